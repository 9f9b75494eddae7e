/*
 * Holds the admin-console setting for the default landing page as one string key under
 * conf.defaultLandingPage, defaulting to /tempo; the getter and setter read and write that key
 * through one shared AdministeredConfiguration.
 */
package com.torneno.suite.cfg;

import com.torneno.suite.cfg.adminconsole.AdminConsoleConfiguration;
import com.torneno.suite.cfg.adminconsole.AdministeredConfiguration;

public class DefaultLandingPageConfiguration implements AdminConsoleConfiguration
{
  public static final String DEFAULT_VALUE = "/tempo";

  private static final String NAMESPACE = "conf.defaultLandingPage";

  // KEYS
  private static final String DEFAULT_LANDING_PAGE = "DEFAULT_LANDING_PAGE";

  private final AdministeredConfiguration config = new AdministeredConfiguration(NAMESPACE)
      .addStringProperty(DEFAULT_LANDING_PAGE, DEFAULT_VALUE);

  @Override
  public AdministeredConfiguration getAdministeredConfiguration()
  {
    return config;
  }

  public String getDefaultLandingPage()
  {
    // The cast assumes a string is stored under this key, since it was registered with
    // addStringProperty.
    return (String) config.getValue(DEFAULT_LANDING_PAGE);
  }

  public void setDefaultLandingPage(String defaultPage)
  {
    config.setValue(DEFAULT_LANDING_PAGE, defaultPage);
  }

}
