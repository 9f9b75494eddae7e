/*
 * Builds the mobile settings in the "conf.mobile" namespace through a factory. Header keys and
 * properties are registered in display order. Then a composite MOBILE_CONFIGURATIONS property is
 * added, backed by a MobilePropertiesAccessor that receives the eight properties already
 * registered. The log function sends changes to the factory's audit logger but skips the composite
 * key. Getters read individual values, turning version strings into AppianVersion objects, and
 * push also depends on a feature toggle.
 */
package com.torneno.suite.cfg;

import com.torneno.common.AppianVersion;
import com.torneno.common.config.AbstractConfiguration;
import com.torneno.common.config.ApplicationContextHolder;
import com.torneno.suite.cfg.adminconsole.AdminConsoleConfiguration;
import com.torneno.suite.cfg.adminconsole.AdministeredConfiguration;
import com.torneno.suite.cfg.adminconsole.AdministeredConfigurationFactory;
import com.torneno.suite.cfg.adminconsole.PropertyType;
import com.torneno.suite.cfg.adminconsole.administeredproperty.AdministeredProperty;
import com.torneno.suite.cfg.adminconsole.administeredproperty.MobilePropertiesAccessor;
import com.torneno.suite.cfg.adminconsole.property.AdministeredConfigurationProperty;
import com.google.common.collect.Lists;

import java.util.List;

public class MobileConfiguration implements AdminConsoleConfiguration {

  private static final String NAMESPACE = "conf.mobile";
  /**
   * Suffix added to a property name to form its header key, e.g. "ios.MIN_APP_VERSION" becomes
   * "ios.MIN_APP_VERSION.validation".
   */
  private static final String VALIDATION = ".validation";

  /**
   * The boolean descriptors pass null as the third value, while the version descriptors pass
   * "0.0.0".
   */
  public static final AdministeredConfigurationProperty<Boolean> OFFLINE_ENABLED = new AdministeredConfigurationProperty<>(
      "OFFLINE_ENABLED", true, null);
  public static final AdministeredConfigurationProperty<Boolean> PUSH_ENABLED =  new AdministeredConfigurationProperty<>(
      "PUSH_ENABLED", true, null);
  public static final AdministeredConfigurationProperty<Boolean> REQUIRE_PASSCODE = new AdministeredConfigurationProperty<>(
      "REQUIRE_PASSCODE", false, null);
  public static final AdministeredConfigurationProperty<String> IOS_MINIMUM_VERSION = new AdministeredConfigurationProperty<>("ios.MIN_APP_VERSION",
      "0.0.0", "0.0.0");
  public static final AdministeredConfigurationProperty<String> ANDROID_MINIMUM_VERSION = new AdministeredConfigurationProperty<>("android.MIN_APP_VERSION",
      "0.0.0", "0.0.0");
  public static final AdministeredConfigurationProperty<String> IOS_MINIMUM_OS  = new AdministeredConfigurationProperty<>("ios.MIN_OS_VERSION", "0.0.0",
      "0.0.0");
  public static final AdministeredConfigurationProperty<String> ANDROID_MINIMUM_OS = new AdministeredConfigurationProperty<>("android.MIN_OS_VERSION",
      "0.0.0", "0.0.0");
  /**
   * The composite descriptor carries PropertyType.MOBILE and is registered separately, with an
   * accessor, in generateConfiguration.
   */
  public static final AdministeredConfigurationProperty<String> MOBILE_CONFIGURATIONS =  new AdministeredConfigurationProperty<>(
      "MOBILE_CONFIGURATIONS", "", null, PropertyType.MOBILE);
  public static final AdministeredConfigurationProperty<Boolean> SHOW_MOBILE_APP_BANNER = new AdministeredConfigurationProperty<>(
      "SHOW_MOBILE_APP_BANNER", true, null);

  /**
   * Evaluates to "conf.mobile.MOBILE_CONFIGURATIONS"; it depends on NAMESPACE being initialized
   * first, which static declaration order ensures.
   */
  public static final String NAMESPACE_QUALIFIED_MOBILE_CONFIGURATIONS = NAMESPACE + "." + MOBILE_CONFIGURATIONS.getName();

  private final AdministeredConfiguration config;

  @Deprecated
  public MobileConfiguration() {
    // Takes the factory from ApplicationContextHolder, so it only works once that application
    // context can supply the bean.
    this(ApplicationContextHolder.getBean(AdministeredConfigurationFactory.class));
  }

  public MobileConfiguration(AdministeredConfigurationFactory administeredConfigurationFactory) {
    config = generateConfiguration(administeredConfigurationFactory);
  }

  private AdministeredConfiguration generateConfiguration(AdministeredConfigurationFactory factory) {
    // Headers and properties are interleaved, so each version property follows its ".validation"
    // header in registration order.
    AdministeredConfiguration mobileConfig = factory.buildRdbmsConfig(NAMESPACE)
        .disableListDelimiter()
        .addHeader("title")
        .addHeader("button.saveChanges.label")
        .addHeader("instructions")
        .addHeader("saveMessage")
        .addProperty(OFFLINE_ENABLED)
        .addProperty(PUSH_ENABLED)
        .addProperty(REQUIRE_PASSCODE)
        .addHeader(IOS_MINIMUM_VERSION.getName() + VALIDATION)
        .addProperty(IOS_MINIMUM_VERSION)
        .addHeader(ANDROID_MINIMUM_VERSION.getName() + VALIDATION)
        .addProperty(ANDROID_MINIMUM_VERSION)
        .addHeader(IOS_MINIMUM_OS.getName() + VALIDATION)
        .addProperty(IOS_MINIMUM_OS)
        .addHeader(ANDROID_MINIMUM_OS.getName() + VALIDATION)
        .addProperty(ANDROID_MINIMUM_OS)
        .addHeader(SHOW_MOBILE_APP_BANNER.getName() + VALIDATION)
        .addProperty(SHOW_MOBILE_APP_BANNER);

    // The accessor receives the eight property objects returned by mobileConfig.get, so it can
    // only be built after the chain above has registered them; that is why the composite property
    // is added in a second step.
    MobilePropertiesAccessor mobilePropertiesAccessor = new MobilePropertiesAccessor(NAMESPACE, MOBILE_CONFIGURATIONS.getName(), mobileConfig.get(OFFLINE_ENABLED),
        mobileConfig.get(PUSH_ENABLED), mobileConfig.get(REQUIRE_PASSCODE), mobileConfig.get(IOS_MINIMUM_VERSION), mobileConfig.get(ANDROID_MINIMUM_VERSION),
        mobileConfig.get(IOS_MINIMUM_OS), mobileConfig.get(ANDROID_MINIMUM_OS), mobileConfig.get(SHOW_MOBILE_APP_BANNER));

    // Adding the composite property and setting the log function both return the configuration,
    // and that result is stored in config.
    return mobileConfig.addProperty(MOBILE_CONFIGURATIONS, mobilePropertiesAccessor).setLogFunction((key, oldValue, newValue) -> {
      // The key is compared with the unqualified name, so a change to "MOBILE_CONFIGURATIONS"
      // returns early and writes no audit entry.
      if (MOBILE_CONFIGURATIONS.getName().equals(key)) {
        return;
      }
      // Every other change is logged with this namespace and its old and new values.
      factory.getAuditLogger().log(NAMESPACE, key, oldValue, newValue);
    });
  }

  /**
   * Returns only the key strings, unlike the LDAP configuration, which returns the property
   * objects.
   */
  public List<String> getAllSupportedProperties() {
    List<String> supportedProperties = Lists.newArrayList();
    for (AdministeredProperty<?> property : config) {
      supportedProperties.add(property.getKey());
    }
    return supportedProperties;
  }

  public Boolean isPushEnabled() {
    // Both conditions must hold, and && skips reading PUSH_ENABLED when the feature toggle is off;
    // the stored Boolean is unboxed, so null throws NullPointerException.
    return ConfigurationFactory.getConfiguration(FeatureToggleConfiguration.class).isPushEnabled() && config.getValue(PUSH_ENABLED);
  }

  public Boolean isMobileOfflineEnabled() {
    return config.getValue(OFFLINE_ENABLED);
  }

  public Boolean showMobileAppBanner() {
    return config.getValue(SHOW_MOBILE_APP_BANNER);
  }

  public Boolean getMobileRequiresPasscode() {
    return config.getValue(REQUIRE_PASSCODE);
  }

  public AppianVersion getAndroidMinVersion() {
    // Parses the stored string at each call; the default "0.0.0" gives the version 0.0.0.
    return new AppianVersion(config.getValue(ANDROID_MINIMUM_VERSION));
  }

  public AppianVersion getIosMinVersion() {
    return new AppianVersion(config.getValue(IOS_MINIMUM_VERSION));
  }

  public AppianVersion getIosMinOS() {
    return new AppianVersion(config.getValue(IOS_MINIMUM_OS));
  }

  public AppianVersion getAndroidMinOS() {
    return new AppianVersion(config.getValue(ANDROID_MINIMUM_OS));
  }

  @Override
  public AdministeredConfiguration getAdministeredConfiguration() {
    return config;
  }

  public static class MobileCustomPropertiesConfiguration extends AbstractConfiguration {
    public MobileCustomPropertiesConfiguration() {
      // Reads raw keys from the same conf.mobile namespace through AbstractConfiguration.
      super(MobileConfiguration.NAMESPACE, true);
    }

    public Object getPropertyValue(String key) {
      return getConfiguration().getProperty(key);
    }
  }
}
