/*
 * Moves the legacy default user visibility setting into the permissions configuration as a single
 * visible-or-hidden choice. getMigration resolves both dependencies when called, which
 * AdminConsoleMigrations does only while this migration's flag is unset. run reads the legacy
 * visibility and notification display-name properties and reduces them to one boolean with
 * getValueToMigrate. It then stores the permissions configuration's stored form of that boolean.
 */
package com.torneno.suite.cfg.adminconsole.migration;

import com.appian.logging.AppianLogger;
import com.torneno.common.config.ApplicationContextHolder;
import com.torneno.security.SecurityConfiguration;
import com.torneno.suite.cfg.ConfigurationFactory;
import com.torneno.suite.cfg.PermissionsConfiguration;
import com.google.common.annotations.VisibleForTesting;

import org.apache.commons.lang3.StringUtils;

/**
 * This class defines the logic that needs to run to migrate from conf.security.user.DEFAULT_VISIBILITY.
 * The logic to be run is a one-time attempt to set the PermissionsConfiguration.DEFAULT_USER_VISIBILITY
 * administered property using the value of conf.security.user.DEFAULT_VISIBILITY.
 */
public class DefaultUserProfileVisibilityMigration implements Runnable{
  private static final AppianLogger LOG = AppianLogger.getLogger(DefaultUserProfileVisibilityMigration.class);

  public static final String MIGRATION_KEY = "DefaultUserProfileVisibility";
  /**
   * Legacy key without the conf.security. prefix, which the log messages add.
   */
  public static final String OLD_NAME_OF_VISIBILITY = "user.DEFAULT_VISIBILITY";
  private SecurityConfiguration securityConfiguration;
  private PermissionsConfiguration permissionsConfig;

  /**
   *
   * @return Runnable migration.
   */
  public static DefaultUserProfileVisibilityMigration getMigration() {
    SecurityConfiguration securityConfig = ConfigurationFactory.getConfiguration(SecurityConfiguration.class);
    PermissionsConfiguration permissionsConfig = ApplicationContextHolder.getBean(PermissionsConfiguration.class);
    return new DefaultUserProfileVisibilityMigration(securityConfig, permissionsConfig);
  }

  @VisibleForTesting
  DefaultUserProfileVisibilityMigration(SecurityConfiguration securityConfiguration, PermissionsConfiguration permissionsConfig) {
    this.securityConfiguration = securityConfiguration;
    this.permissionsConfig = permissionsConfig;
  }

  @Override
  public void run() {
    LOG.info("Beginning default user profile visibility migration");
    // Both reads are cast to String; either may be null, which getValueToMigrate handles like an
    // empty value.
    String defaultVisibility = (String) securityConfiguration.getPropertyValue(OLD_NAME_OF_VISIBILITY);
    String tempoNameVisibility = (String) securityConfiguration.getPropertyValue("user.TEMPO_NOTIF_DISPLAYNAMES");
    boolean valueToMigrate = getValueToMigrate(defaultVisibility, tempoNameVisibility);
    permissionsConfig.getAdministeredConfiguration().setValueAsAdministrator(
        PermissionsConfiguration.DEFAULT_USER_VISIBILITY,
            permissionsConfig.getDefaultUserVisibilityAsStoredValue(valueToMigrate));

    LOG.info("Successfully migrated property conf.security." + OLD_NAME_OF_VISIBILITY +
        ". The property can be safely deleted from custom.properties now.");
      }

  /**
   * The visibility property decides alone: any non-empty value other than the NONE value means
   * visible. The display-name property only triggers a warning, when it is non-empty and its
   * Boolean.parseBoolean result differs. For example, visibility equal to the NONE value with
   * display names "true" gives false plus a warning.
   */
  public boolean getValueToMigrate(String defaultVisibility, String tempoNameVisibility) {
    //defaultVisibility property always has precedence
    if (!StringUtils.isEmpty(defaultVisibility)) {
      boolean defaultVisibilityAsBoolean = !(PermissionsConfiguration.UserVisibility.NONE.getValue().equals(defaultVisibility));
      if(!StringUtils.isEmpty(tempoNameVisibility) && (defaultVisibilityAsBoolean != Boolean.parseBoolean(tempoNameVisibility))) {
        LOG.warn("Properties conf.security." + OLD_NAME_OF_VISIBILITY + " and conf.security.user.TEMPO_NOTIF_DISPLAYNAMES do not match. Migrating preferred property conf.security." +
            OLD_NAME_OF_VISIBILITY + ".");
      }
      return defaultVisibilityAsBoolean;
    } else {
      // Without a value to migrate, profiles default to visible
      return true;
    }
  }
}
