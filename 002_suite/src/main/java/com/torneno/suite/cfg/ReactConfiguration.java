/*
 * Reads React-related boolean switches under the "conf.react.internal" namespace, with true passed
 * as the fallback for both the JS cache and the modern UI keys.
 */
package com.torneno.suite.cfg;

import com.torneno.common.config.AbstractConfiguration;
import com.torneno.core.configuration.PortableReactConfiguration;

public class ReactConfiguration extends AbstractConfiguration implements PortableReactConfiguration {

    public ReactConfiguration() {
        super("conf.react.internal", true);
    }

    private FeatureToggleConfiguration getFeatureConfiguration() {
        return ConfigurationFactory.getConfiguration(FeatureToggleConfiguration.class);
    }

    private boolean isReactEnabled(FeatureToggleConfiguration toggles, boolean isFeatureEnabledForHome, boolean isFeatureEnabled) {
        // True when the feature is enabled outright, or when home features are on and the feature
        // is enabled for home.
        return (toggles.areHomeFeaturesEnabled() && isFeatureEnabledForHome) || isFeatureEnabled;
    }

    public boolean isJsCacheEnabled() {
        // Reads the "jsCache" key, with true as the default.
        return getBoolean("jsCache",true);
    }

    public boolean isModernUiEnabled() {
        return getBoolean("MODERN_UI",true);
    }
}
