package com.torneno.suite.cfg.adminconsole.migration;

import com.appian.logging.AppianLogger;
import com.torneno.common.config.ApplicationContextHolder;
import com.torneno.suite.SuiteConfiguration;
import com.torneno.suite.cfg.LdapConfiguration;

/**
 * Sets the LDAP lowercase-username flag from whether the site is a cloud site, as SamlMigration
 * does for its own flag.
 */
public class LdapLowercaseUsernameMigration implements Runnable {

  public static final String MIGRATION_KEY = "LdapLowercaseUsername";

  private static final AppianLogger LOG = AppianLogger.getLogger(LdapLowercaseUsernameMigration.class);

  private final SuiteConfiguration suiteConfiguration;

  /**
   * Runs inside AdminConsoleMigrations' constructor, so it only stores the configuration; the LDAP
   * bean is fetched when the migration runs.
   */
  public LdapLowercaseUsernameMigration(SuiteConfiguration suiteConfiguration) {
    this.suiteConfiguration = suiteConfiguration;
  }

  @Override
  public void run() {
    LOG.info("Beginning LDAP lowercase username migration.");
    LdapConfiguration config = ApplicationContextHolder.getBean(LdapConfiguration.class);
    config.getAdministeredConfiguration()
        .setValueAsAdministrator(LdapConfiguration.LOWERCASE_USERNAME, suiteConfiguration.isCloudSite());
    LOG.info("Successfully set property " + LdapConfiguration.NAMESPACE + "." + LdapConfiguration.LOWERCASE_USERNAME.getName());
  }
}
