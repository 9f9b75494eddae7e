package com.torneno.rules.util;

import com.torneno.suite.cfg.adminconsole.AdminConsoleConfiguration;
import com.torneno.suite.cfg.adminconsole.AdministeredConfiguration;
import com.torneno.suite.cfg.adminconsole.AdministeredConfigurationFactory;

/**
 * Admin console page of the engineering tools, kept under the conf.engineering namespace. It holds
 * only header labels and no editable values.
 */
public class AppianEngineeringConfiguration implements AdminConsoleConfiguration {
  public static final String NAMESPACE = "conf.engineering";

  private final AdministeredConfiguration config;

  public AppianEngineeringConfiguration(AdministeredConfigurationFactory administeredConfigurationFactory) {
    this.config = administeredConfigurationFactory.build(NAMESPACE)
                                                  .addHeader("title")
                                                  .addHeader("instructions");
  }

  @Override
  public AdministeredConfiguration getAdministeredConfiguration() {
    return config;
  }
}
