/*
 * Builds the property accessors used by the admin console and returns each one as a raw
 * BasePropertyAccessor. Most methods take a key, a default and a disabled value, either as
 * separate arguments or unpacked from an AdministeredConfigurationProperty. They pass these on
 * together with the shared AdministeredConfiguration and ExtendedDataTypeProvider. The two
 * service-backed methods delegate to static helpers in ServiceBackedPropertyAccessors instead of
 * calling a constructor. No fields are declared here, so the calls do not depend on each other or
 * on their order.
 */
package com.torneno.suite.cfg.adminconsole.administeredproperty;

import com.torneno.suite.cfg.ConfigService;
import com.torneno.suite.cfg.LdapConfiguration;
import com.torneno.suite.cfg.SamlConfiguration;
import com.torneno.suite.cfg.adminconsole.AdministeredConfiguration;
import com.torneno.suite.cfg.adminconsole.property.AdministeredConfigurationProperty;
import com.torneno.type.ExtendedDataTypeProvider;

import java.util.Map;

public class AdministeredAccessorFactory extends BaseAdministeredAccessorFactory {
    /**
     * Passes the options map through unchanged with the key and default. This accessor receives no
     * disabled value.
     */
    public BasePropertyAccessor createSelectableStringAccessor(String key, String defaultValue, Map<String, String> options,
            AdministeredConfiguration administeredConfiguration, ExtendedDataTypeProvider extendedDataTypeProvider) {
        return new AdministeredSelectableStringAccessor(
                key,defaultValue, options, administeredConfiguration, extendedDataTypeProvider
        );
    }

    /**
     * Takes the key, default and disabled value as plain arguments rather than from a property
     * descriptor.
     */
    public BasePropertyAccessor createStringAccessorWithRememberMeClear(String key,
            String defaultValue, String disabledValue,
            AdministeredConfiguration administeredConfiguration, ExtendedDataTypeProvider extendedDataTypeProvider) {
        return new AdministeredStringAccessorWithRememberMeClear(key, defaultValue, disabledValue, administeredConfiguration, extendedDataTypeProvider);
    }

    /**
     * Uses the same argument shape as the remember-me method and yields the SAML IdP metadata
     * accessor.
     */
    public BasePropertyAccessor createSamlIdpMetadataAccessor(String key, String defaultValue, String disabledValue,
                                                              AdministeredConfiguration administeredConfiguration,
                                                              ExtendedDataTypeProvider extendedDataTypeProvider) {
        return new AdministeredSamlIdpMetadataAccessor(key, defaultValue, disabledValue, administeredConfiguration,
                extendedDataTypeProvider);
    }

    /**
     * Two different ConfigService types take part: the suite cfg ConfigService and the fully
     * qualified persistence ConfigService. Both are forwarded, in that order, to
     * ServiceBackedPropertyAccessors.integerProperty along with the key, default and disabled
     * value.
     */
    public BasePropertyAccessor createServiceBackedIntegerAccessor(String key, Integer defaultValue, Integer disabledValue,
                                                                   ConfigService configService,
                                                                   AdministeredConfiguration administeredConfiguration,
                                                                   ExtendedDataTypeProvider extendedDataTypeProvider,
                                                                   com.torneno.common.config.persistence.ConfigService persistenceConfigService) {
        return ServiceBackedPropertyAccessors.integerProperty(key, defaultValue, disabledValue,
            configService, administeredConfiguration, extendedDataTypeProvider, persistenceConfigService);
    }

    /**
     * The String counterpart of the integer method above. It forwards the same arguments to
     * stringProperty.
     */
    public BasePropertyAccessor createServiceBackedStringAccessor(String key, String defaultValue, String disabledValue,
                                                                  ConfigService configService,
                                                                  AdministeredConfiguration administeredConfiguration,
                                                                  ExtendedDataTypeProvider extendedDataTypeProvider,
                                                                  com.torneno.common.config.persistence.ConfigService persistenceConfigService) {
        return ServiceBackedPropertyAccessors.stringProperty(key, defaultValue, disabledValue,
            configService, administeredConfiguration, extendedDataTypeProvider, persistenceConfigService);
    }

    /**
     * Unpacks the name, default and disabled value from the descriptor in constructor order. The
     * descriptor itself is not passed on.
     */
    public BasePropertyAccessor createSamlEnabledBooleanAccessor(
        AdministeredConfigurationProperty<Boolean> property,
        AdministeredConfiguration administeredConfiguration,
        ExtendedDataTypeProvider extendedDataTypeProvider) {
      return new SamlEnabledBooleanAccessor(
          property.getName(),
          property.getDefaultValue(),
          property.getDisabledValue(),
          administeredConfiguration,
          extendedDataTypeProvider);
    }

    /**
     * Uses the same unpacking as the SAML method, here for the virus scanning toggle.
     */
    public BasePropertyAccessor createVirusScanningEnabledBooleanAccessor(
        AdministeredConfigurationProperty<Boolean> property,
        AdministeredConfiguration administeredConfiguration,
        ExtendedDataTypeProvider extendedDataTypeProvider) {
      return new VirusScanningEnabledBooleanAccessor(
          property.getName(),
          property.getDefaultValue(),
          property.getDisabledValue(),
          administeredConfiguration,
          extendedDataTypeProvider);
    }

  /**
   * Uses the same descriptor unpacking, typed as String, for the extension blocking mode.
   */
  public BasePropertyAccessor createExtensionBlockingModeStringAccessor(
          AdministeredConfigurationProperty<String> property,
          AdministeredConfiguration administeredConfiguration,
          ExtendedDataTypeProvider extendedDataTypeProvider) {
      return new ExtensionBlockingModeStringAccessor(
          property.getName(),
          property.getDefaultValue(),
          property.getDisabledValue(),
          administeredConfiguration,
          extendedDataTypeProvider);
  }

  /**
   * Uses the same String unpacking, for the extension blocking list.
   */
  public BasePropertyAccessor createExtensionBlockingListStringAccessor(
      AdministeredConfigurationProperty<String> property,
      AdministeredConfiguration administeredConfiguration,
      ExtendedDataTypeProvider extendedDataTypeProvider) {
    return new ExtensionBlockingListStringAccessor(
        property.getName(),
        property.getDefaultValue(),
        property.getDisabledValue(),
        administeredConfiguration,
        extendedDataTypeProvider);
  }

  /**
   * Passes the SAML and LDAP configurations to the accessor after the usual five arguments.
   */
  public BasePropertyAccessor createForgotPasswordEnabledBooleanAccessor(
      AdministeredConfigurationProperty<Boolean> property,
      AdministeredConfiguration administeredConfiguration,
      ExtendedDataTypeProvider extendedDataTypeProvider,
      SamlConfiguration samlConfig,
      LdapConfiguration ldapConfig) {
    return new ForgotPasswordEnabledBooleanAccessor(
            property.getName(),
            property.getDefaultValue(),
            property.getDisabledValue(),
            administeredConfiguration,
            extendedDataTypeProvider,
            samlConfig,
            ldapConfig);
  }

  /**
   * The Integer counterpart of the forgot-password method. It takes the same SAML and LDAP
   * configurations.
   */
  public BasePropertyAccessor createForgotPasswordTokenDurationIntegerAccessor(
      AdministeredConfigurationProperty<Integer> property,
      AdministeredConfiguration administeredConfiguration,
      ExtendedDataTypeProvider extendedDataTypeProvider,
      SamlConfiguration samlConfig,
      LdapConfiguration ldapConfig) {

    return new ForgotPasswordTokenDurationIntegerAccessor(
            property.getName(),
            property.getDefaultValue(),
            property.getDisabledValue(),
            administeredConfiguration,
            extendedDataTypeProvider,
            samlConfig,
            ldapConfig);
  }

  /**
   * Unlike the other descriptor-based methods, this one hands the whole property descriptor to
   * QuickAppsAccessor instead of unpacking its name and values.
   */
  public BasePropertyAccessor createQuickAppsAccessor(AdministeredConfigurationProperty<QuickAppsDataSource> property,
                                                      AdministeredConfiguration administeredConfiguration,
                                                      ExtendedDataTypeProvider extendedDataTypeProvider) {
      return new QuickAppsAccessor(property, administeredConfiguration, extendedDataTypeProvider);
  }

    /**
     * Uses the same unpacking pattern, for the Outlook integration toggle.
     */
    public BasePropertyAccessor createOutlookIntegrationBooleanAccessor(
            AdministeredConfigurationProperty<Boolean> property,
            AdministeredConfiguration administeredConfiguration,
            ExtendedDataTypeProvider extendedDataTypeProvider) {
        return new OutlookIntegrationEnabledBooleanAccessor(
                property.getName(),
                property.getDefaultValue(),
                property.getDisabledValue(),
                administeredConfiguration,
                extendedDataTypeProvider);
    }

}
