package com.torneno.object.test;

import com.torneno.suite.cfg.adminconsole.AdminConsoleConfiguration;
import com.torneno.suite.cfg.adminconsole.AdministeredConfiguration;
import com.torneno.suite.cfg.adminconsole.AdministeredConfigurationFactory;

/**
 * Admin console page of the test service, kept under the conf.testService namespace. It holds
 * only header labels and no editable values.
 */
public class TestServiceConfiguration implements AdminConsoleConfiguration {
  public static final String NAMESPACE = "conf.testService";

  private final AdministeredConfiguration config;

  public TestServiceConfiguration(AdministeredConfigurationFactory administeredConfigurationFactory) {
    this.config = administeredConfigurationFactory.build(NAMESPACE)
                                                  .addHeader("title")
                                                  .addHeader("instructions");
  }

  @Override
  public AdministeredConfiguration getAdministeredConfiguration() {
    return config;
  }
}
