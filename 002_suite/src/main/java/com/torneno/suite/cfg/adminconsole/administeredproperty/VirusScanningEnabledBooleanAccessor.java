package com.torneno.suite.cfg.adminconsole.administeredproperty;

import com.torneno.suite.cfg.ConfigurationFactory;
import com.torneno.suite.cfg.FeatureToggleConfiguration;
import com.torneno.suite.cfg.adminconsole.AdministeredConfiguration;
import com.torneno.type.ExtendedDataTypeProvider;

/**
 * The virus scanning switch of the file upload settings. It reads as off while the virus scanning
 * feature toggle is off; the stored setting is kept and applies again once the toggle is on.
 */
public class VirusScanningEnabledBooleanAccessor extends AdministeredBooleanAccessor {

  public VirusScanningEnabledBooleanAccessor(String key, Boolean defaultValue, Boolean disabledValue,
      AdministeredConfiguration config, ExtendedDataTypeProvider extendedDataTypeProvider) {
    super(key, defaultValue, disabledValue, config, extendedDataTypeProvider);
  }

  @Override
  public Boolean getValue() {
    if (!ConfigurationFactory.getConfiguration(FeatureToggleConfiguration.class).isVirusScanningEnabled()) {
      return false;
    }
    return super.getValue();
  }
}
