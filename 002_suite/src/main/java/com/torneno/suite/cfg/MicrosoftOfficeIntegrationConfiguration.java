package com.torneno.suite.cfg;

import com.torneno.suite.cfg.adminconsole.AdminConsoleConfiguration;
import com.torneno.suite.cfg.adminconsole.AdministeredConfiguration;
import com.torneno.suite.cfg.adminconsole.AdministeredConfigurationFactory;
import com.torneno.suite.cfg.adminconsole.PropertyType;
import com.torneno.suite.cfg.adminconsole.property.AdministeredConfigurationProperty;

/**
 * Office integration settings held in an RDBMS-backed administered configuration under the
 * "conf.office" namespace.
 */
public class MicrosoftOfficeIntegrationConfiguration implements AdminConsoleConfiguration {
  public static final String NAMESPACE = "conf.office";

  /**
   * Off by default. Turning it on also adds the mail add-in host to the allowed origins of
   * embedded interfaces (see OutlookIntegrationEnabledBooleanAccessor).
   */
  public static final AdministeredConfigurationProperty<Boolean> MAIL_ADD_IN_ENABLED =
      new AdministeredConfigurationProperty<>("MAIL_ADD_IN_ENABLED", false, false, PropertyType.MICROSOFT_OFFICE);

  private final AdministeredConfiguration config;

  public MicrosoftOfficeIntegrationConfiguration(AdministeredConfigurationFactory factory) {
    AdministeredConfiguration officeConfig = factory.buildRdbmsConfig(NAMESPACE)
        .disableListDelimiter()
        .addHeader("title")
        .addHeader("button.saveChanges.label")
        .addHeader("saveMessage");
    // The accessor needs the configuration it belongs to, so it is built after the configuration.
    this.config = officeConfig.addProperty(MAIL_ADD_IN_ENABLED,
        officeConfig.getAccessorFactory().createOutlookIntegrationBooleanAccessor(
            MAIL_ADD_IN_ENABLED, officeConfig, officeConfig.getExtendedDataTypeProvider()));
  }

  @Override
  public AdministeredConfiguration getAdministeredConfiguration() {
    return config;
  }
}
