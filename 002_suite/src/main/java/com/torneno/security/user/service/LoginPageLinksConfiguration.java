package com.torneno.security.user.service;

import com.torneno.suite.cfg.adminconsole.AdminConsoleConfiguration;
import com.torneno.suite.cfg.adminconsole.AdministeredConfiguration;
import com.torneno.suite.cfg.adminconsole.AdministeredConfigurationFactory;
import com.torneno.suite.cfg.adminconsole.PropertyType;
import com.torneno.suite.cfg.adminconsole.property.AdministeredConfigurationStringSetProperty;
import com.google.common.collect.Sets;

import java.util.Optional;

/**
 * The links shown on the login page, held in an RDBMS-backed administered configuration under the
 * "conf.loginPageLinks" namespace.
 */
public class LoginPageLinksConfiguration implements AdminConsoleConfiguration {
  public static final String NAMESPACE = "conf.loginPageLinks";

  /**
   * One entry per link, in display order. The set starts empty, so the login page shows no links
   * until some are configured.
   */
  public static final AdministeredConfigurationStringSetProperty LOGIN_PAGE_LINKS =
      new AdministeredConfigurationStringSetProperty("LINKS", Sets.newLinkedHashSet(), Sets.newLinkedHashSet(), PropertyType.LOGIN_PAGE_LINKS);

  private final AdministeredConfiguration config;

  public LoginPageLinksConfiguration(AdministeredConfigurationFactory administeredConfigurationFactory) {
    this.config = administeredConfigurationFactory.buildRdbmsConfig(NAMESPACE)
        .disableListDelimiter()
        .addHeader("title")
        .addHeader("instructions")
        .addHeader("button.saveChanges.label")
        .addHeader("saveMessage")
        .addSetOfStringsProperty(LOGIN_PAGE_LINKS, Optional.empty());
  }

  @Override
  public AdministeredConfiguration getAdministeredConfiguration() {
    return config;
  }
}
