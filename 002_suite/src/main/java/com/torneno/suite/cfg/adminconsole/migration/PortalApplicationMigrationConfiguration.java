/*
 * Reads the application name from the resources.appian.ap.application configuration, defaulting to
 * "Appian" when appian.ap.appname is unset.
 */
package com.torneno.suite.cfg.adminconsole.migration;

import com.torneno.common.config.AbstractConfiguration;

public class PortalApplicationMigrationConfiguration extends AbstractConfiguration {

  public PortalApplicationMigrationConfiguration() {
    super("resources.appian.ap.application");
  }

  public String getAppname() {
    return getString("appian.ap.appname", "Appian");
  }

}
