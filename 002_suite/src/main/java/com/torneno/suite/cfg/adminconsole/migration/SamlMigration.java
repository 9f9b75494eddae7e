/*
 * Copies two SAML settings from custom properties into the administered SAML configuration, but
 * only when the old-cloud flag is true. getMigration gathers the collaborators from the service
 * locator and the configuration factory. run then reads the flag, parses the group id and checks
 * that the group exists. Only after those checks does it write LowercaseUsername, derived from
 * whether the suite is a cloud site, followed by the group id. Bad input throws
 * FatalConfigurationException before any value is written.
 */
package com.torneno.suite.cfg.adminconsole.migration;

import com.appian.logging.AppianLogger;
import com.torneno.common.config.FatalConfigurationException;
import com.torneno.services.ServiceContext;
import com.torneno.suite.SuiteConfiguration;
import com.torneno.suite.cfg.ConfigurationFactory;
import com.torneno.suite.cfg.SamlConfiguration;
import com.torneno.suite.cfg.adminconsole.AdministeredConfiguration;
import com.torneno.suiteapi.common.ServiceLocator;
import com.torneno.suiteapi.common.exceptions.ErrorCode;
import com.torneno.suiteapi.personalization.GroupService;
import com.google.common.annotations.VisibleForTesting;

public class SamlMigration implements Runnable {

  /**
   * Read through customPropertiesConfiguration and passed to Boolean.parseBoolean, so only the
   * text "true", in any letter case, enables the migration.
   */
  private static final String OLDCLOUD_ENABLED_KEY = "oldcloud.enabled";

  public static final String MIGRATION_KEY = "SamlProperties";

  private static final AppianLogger LOG = AppianLogger.getLogger(SamlMigration.class);

  private final SamlConfiguration samlConfig;
  private final SamlConfiguration.SamlCustomPropertiesConfiguration customPropertiesConfiguration;
  private final GroupService groupService;
  private SuiteConfiguration suiteConfiguration;

  /**
   * Format for the success log of each property; %s is filled with the SamlProperty name, giving
   * conf.saml.<name>.
   */
  private static final String SUCCESS_MIGRATION_FORMAT = "Successfully set property conf.saml.%s";

  /**
   * Package-private, so code outside this package goes through getMigration, while tests in the
   * package can supply their own collaborators.
   */
  @VisibleForTesting
  SamlMigration(SamlConfiguration samlConfig, SamlConfiguration.SamlCustomPropertiesConfiguration customPropertiesConfiguration, GroupService groupService, SuiteConfiguration suiteConfiguration) {
    this.samlConfig = samlConfig;
    this.customPropertiesConfiguration = customPropertiesConfiguration;
    this.groupService = groupService;
    this.suiteConfiguration = suiteConfiguration;
  }

  /**
   * Resolves the collaborators at call time: a GroupService bound to the administrator service
   * context, plus three configurations from ConfigurationFactory.
   */
  public static SamlMigration getMigration() {
    ServiceContext administratorServiceContext = ServiceLocator.getAdministratorServiceContext();
    GroupService groupService = ServiceLocator.getGroupService(administratorServiceContext);
    SamlConfiguration samlConfig = ConfigurationFactory.getConfiguration(SamlConfiguration.class);
    SuiteConfiguration suiteConfig = ConfigurationFactory.getConfiguration(SuiteConfiguration.class);
    SamlConfiguration.SamlCustomPropertiesConfiguration samlCustomConfiguration =
        ConfigurationFactory.getConfiguration(SamlConfiguration.SamlCustomPropertiesConfiguration.class);

    return new SamlMigration(samlConfig, samlCustomConfiguration, groupService, suiteConfig);
  }

  @Override
  public void run() {
    LOG.info("Beginning SAML property migration.");

    // No need for migration if disabled
    String oldCloudEnabled = (String) customPropertiesConfiguration.getPropertyValue(OLDCLOUD_ENABLED_KEY);
    // Boolean.parseBoolean returns false for null, so a missing property and any value other than
    // "true" make run return normally without writing anything.
    if (!Boolean.parseBoolean(oldCloudEnabled)) {
      LOG.info("conf.saml." + OLDCLOUD_ENABLED_KEY + " is false or not present, SAML migration will be marked as having run, but no properties will be migrated.");
      return;
    }

    // The cast assumes the stored value is a String; any other type would throw ClassCastException
    // here rather than the fatal configuration error.
    String groupIdFromProperty = (String) customPropertiesConfiguration.getPropertyValue(SamlConfiguration.SamlProperty.OldCloudGroupId.getName());

    final int oldCloudGroupId;
    try {
      // parseInt throws for null, empty or non-numeric text such as "12a"; that case is reported
      // with the same error code as a group that does not exist.
      oldCloudGroupId = Integer.parseInt(groupIdFromProperty);
    } catch (NumberFormatException e) {
      throw new FatalConfigurationException(e, ErrorCode.MIGRATION_FAILED_SAML_INVALID_GROUP_ID);
    }

    // Checked before any write, so an unknown group leaves the administered configuration
    // untouched.
    if (!groupService.doesGroupExist(oldCloudGroupId)) {
      throw new FatalConfigurationException(ErrorCode.MIGRATION_FAILED_SAML_INVALID_GROUP_ID);
    }

    AdministeredConfiguration administeredConfiguration = samlConfig.getAdministeredConfiguration();

    // This value does not come from a custom property: it is true exactly when isCloudSite reports
    // a cloud site. It is written before the group id, so if the second write fails, this one has
    // already been applied.
    administeredConfiguration.setValueAsAdministrator(SamlConfiguration.SamlProperty.LowercaseUsername, suiteConfiguration.isCloudSite());

    LOG.info(String.format(SUCCESS_MIGRATION_FORMAT, SamlConfiguration.SamlProperty.LowercaseUsername.getName()));

    // Stores the parsed int, not the original property string.
    administeredConfiguration.setValueAsAdministrator(SamlConfiguration.SamlProperty.OldCloudGroupId, oldCloudGroupId);

    LOG.info(String.format(SUCCESS_MIGRATION_FORMAT, SamlConfiguration.SamlProperty.OldCloudGroupId.getName()));
  }

}
