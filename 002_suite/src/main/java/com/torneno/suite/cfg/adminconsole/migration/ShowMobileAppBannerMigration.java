/*
 * Copies the show-mobile-app-banner setting from custom properties into the administered mobile
 * configuration, using the setting's default when the property is unset.
 */
package com.torneno.suite.cfg.adminconsole.migration;

import com.appian.logging.AppianLogger;
import com.torneno.common.config.ApplicationContextHolder;
import com.torneno.suite.cfg.MobileConfiguration;

public class ShowMobileAppBannerMigration implements Runnable {
  private static final AppianLogger LOG = AppianLogger.getLogger(ShowMobileAppBannerMigration.class);

  private MobileConfiguration.MobileCustomPropertiesConfiguration showMobileCustomConfiguration;

  public ShowMobileAppBannerMigration(MobileConfiguration.MobileCustomPropertiesConfiguration mobileCustomConfiguration) {
    showMobileCustomConfiguration = mobileCustomConfiguration;
  }

  /**
   * Expects a non-null value; toString then parseBoolean maps "TRUE" to true and "yes" to false.
   */
  private Boolean toBooleanFromProperty(Object value) {
    return Boolean.parseBoolean(value.toString());
  }

  @Override
  public void run() {
    // Fetched from the application context on each run, unlike the custom configuration, which is
    // supplied to the constructor.
    MobileConfiguration config = ApplicationContextHolder.getBean(MobileConfiguration.class);
    LOG.info("Beginning mobile app banner property migration.");

    Object propertyValue = showMobileCustomConfiguration.getPropertyValue(MobileConfiguration.SHOW_MOBILE_APP_BANNER.name);
    // null means the property was absent, so the declared default is stored instead.
    Boolean booleanValue = propertyValue != null ? toBooleanFromProperty(propertyValue) : MobileConfiguration.SHOW_MOBILE_APP_BANNER.defaultValue;
    config.getAdministeredConfiguration().setValueAsAdministrator(MobileConfiguration.SHOW_MOBILE_APP_BANNER, booleanValue);

    LOG.info("Successfully migrated value of property conf.mobile.SHOW_MOBILE_APP_BANNER");
  }
}
