package com.torneno.suite.cfg.adminconsole.administeredproperty;

import com.torneno.suite.cfg.SamlConfiguration;
import com.torneno.suite.cfg.adminconsole.AdministeredConfiguration;
import com.torneno.type.ExtendedDataTypeProvider;

/**
 * Special boolean accessor for SAML.enabled configuration property since it needs to deactivate the Cloud groups property whenever it is set to TRUE.
 */
public class SamlEnabledBooleanAccessor extends AdministeredBooleanAccessor {

    public SamlEnabledBooleanAccessor(String key, Boolean defaultValue, Boolean disabledValue,
                                           AdministeredConfiguration administeredConfiguration, ExtendedDataTypeProvider extendedDataTypeProvider) {
        super(key, defaultValue, disabledValue, administeredConfiguration, extendedDataTypeProvider);
    }

    @Override
    public void setValue(Boolean value) {
        // if SAML is enabled, then Cloud configuration must be disabled
        if(Boolean.TRUE.equals(value)) {
            // Only TRUE resets the old cloud group id to its disabled value, and this happens
            // before the SAML flag itself is written; false or null leave the cloud group id as
            // is.
            getConfig().setValue(SamlConfiguration.SamlProperty.OldCloudGroupId, SamlConfiguration.SamlProperty.OldCloudGroupId.getDisabledValue());
        }
        super.setValue(value);
    }
}
