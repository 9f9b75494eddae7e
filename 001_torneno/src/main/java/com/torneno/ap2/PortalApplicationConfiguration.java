package com.torneno.ap2;

import com.torneno.common.config.AbstractConfiguration;

import java.time.Year;

/**
 * The portal application's settings, under the prefix "resources.appian.ap.application" (keys
 * such as "appian.ap.appname").
 */
public class PortalApplicationConfiguration extends AbstractConfiguration {

  public PortalApplicationConfiguration() {
    super("resources.appian.ap.application");
  }

  /** The product name shown to users; the application name when unset. */
  public String getAppianName() {
    return getString("appian.ap.name", getAppname());
  }

  public String getAppname() {
    return getString("appian.ap.appname", "Suite");
  }

  public String getCopyright() {
    return getString("appian.ap.copyright", "");
  }

  /** The current year when unset. */
  public String getCopyrightYear() {
    return getString("appian.ap.copyright.year", String.valueOf(Year.now().getValue()));
  }

  public String getVersion() {
    return getString("appian.ap.version", "");
  }
}
