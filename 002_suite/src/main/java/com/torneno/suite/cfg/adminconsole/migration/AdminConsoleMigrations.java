/*
 * Copies settings from legacy property sources and Spring beans into administered console
 * configuration, so that each migration, once it succeeds, does not run again. The constructor
 * builds an insertion-ordered map from migration key to a Supplier of a Runnable. finish walks
 * that map in order and, for each key, checks a MigrationFlag stored through the ContentService
 * under the base name plus the key. An unflagged migration runs as administrator, is timed and
 * reported as a metric, and only then is flagged. A failure therefore stops the run, and the
 * failed migration is retried on the next call.
 */
package com.torneno.suite.cfg.adminconsole.migration;

import com.torneno.common.config.ApplicationContextHolder;
import com.torneno.common.config.ConfigObject;
import com.torneno.common.config.FatalConfigurationException;
import com.torneno.common.initialize.MigrationFlag;
import com.torneno.common.monitoring.ProductMetricsAggregatedDataCollector;
import com.torneno.exceptions.InsufficientPrivilegesException;
import com.torneno.exceptions.ObjectNotFoundException;
import com.torneno.security.SecurityConfiguration;
import com.torneno.security.auth.SpringSecurityContextHelper;
import com.torneno.security.auth.rememberme.RememberMeConfiguration;
import com.torneno.security.external.ExternalSystem;
import com.torneno.security.external.config.ExternalSystemConfiguration;
import com.torneno.security.external.service.ExternalSystemService;
import com.torneno.suite.EncryptionServiceConfiguration;
import com.torneno.suite.SuiteConfiguration;
import com.torneno.suite.cfg.AdminSecurityConfiguration;
import com.torneno.suite.cfg.ConfigurationFactory;
import com.torneno.suite.cfg.CustomBrandingConfiguration;
import com.torneno.suite.cfg.LandingPageConfiguration;
import com.torneno.suite.cfg.LdapConfiguration;
import com.torneno.suite.cfg.MobileConfiguration;
import com.torneno.suite.cfg.PluginManagementConfiguration;
import com.torneno.suite.cfg.adminconsole.administeredproperty.AdministeredProperty;
import com.torneno.suiteapi.common.ServiceLocator;
import com.torneno.suiteapi.common.exceptions.AppianException;
import com.torneno.suiteapi.common.exceptions.ErrorCode;
import com.torneno.suiteapi.common.paging.PagingInfo;
import com.torneno.suiteapi.content.ContentService;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Stopwatch;
import com.google.common.collect.ImmutableMap;
import com.google.common.primitives.Ints;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;

/**
 * This class defines the logic that needs to run to migrate the existing settings from custom.properties file into
 * the new configurations in the Admin Console. This migration is done based on a "Migration Flag" Content in the
 * Application Model so this migration is only going to run once.
 */
public class AdminConsoleMigrations extends ConfigObject{

  private static final Logger LOG = Logger.getLogger(AdminConsoleMigrations.class);
  /**
   * Prefix of every flag name; changing it would make existing flags unreachable, and every
   * migration would run again.
   */
  static final String MIGRATION_FLAG_BASE_NAME = "AdminConsoleMigration";
  /**
   * Both the flag check and the flag set pass this value, so they must stay equal for a finished
   * migration to be recognised.
   */
  private static final int MIGRATION_RUN = 1;
  private ExternalSystemConfiguration externalSystemConfiguration;
  private PortalApplicationMigrationConfiguration portalApplicationMigrationConfiguration;
  private EncryptionServiceConfiguration encryptionServiceConfiguration;
  private SecurityConfiguration securityConfiguration;
  /**
   * Built in the full constructor from the LDAP, suite and mobile configurations; the map's
   * suppliers read these fields only when finish calls them.
   */
  private Runnable ldapMigration = null;
  private Runnable ldapMultipleServerUrlMigration = null;
  private Runnable ldapLowercaseUsernameMigration = null;
  private Runnable showMobileMigration = null;
  /**
   * The key is appended to the flag name, so renaming a key makes its migration run again.
   */
  Map<String, Supplier<Runnable>> migrations;
  private SuiteConfiguration suiteConfig;
  private ContentService contentService;

  /**
   * Production path: each dependency comes from ConfigurationFactory at construction time.
   */
  public AdminConsoleMigrations() {
    this(ConfigurationFactory.getConfiguration(ExternalSystemConfiguration.class),
        ConfigurationFactory.getConfiguration(PortalApplicationMigrationConfiguration.class),
        ConfigurationFactory.getConfiguration(EncryptionServiceConfiguration.class),
        ConfigurationFactory.getConfiguration(SecurityConfiguration.class),
        ConfigurationFactory.getConfiguration(LdapConfiguration.LdapCustomPropertiesConfiguration.class),
        ConfigurationFactory.getConfiguration(SuiteConfiguration.class),
        ConfigurationFactory.getConfiguration(MobileConfiguration.MobileCustomPropertiesConfiguration.class));
  }

  @VisibleForTesting
  AdminConsoleMigrations(ExternalSystemConfiguration externalSystemConfiguration,
      PortalApplicationMigrationConfiguration portalApplicationMigrationConfiguration,
      EncryptionServiceConfiguration encryptionServiceConfiguration,
      SecurityConfiguration securityConfiguration,
      LdapConfiguration.LdapCustomPropertiesConfiguration ldapCustomConfiguration,
      SuiteConfiguration suiteConfig, MobileConfiguration.MobileCustomPropertiesConfiguration showMobileCustomConfiguration) {
    this.externalSystemConfiguration = externalSystemConfiguration;
    this.portalApplicationMigrationConfiguration = portalApplicationMigrationConfiguration;
    this.encryptionServiceConfiguration = encryptionServiceConfiguration;
    this.securityConfiguration = securityConfiguration;
    this.ldapMigration = new LdapMigration(ldapCustomConfiguration);
    this.ldapMultipleServerUrlMigration = new LdapMultipleServerUrlMigration(ldapCustomConfiguration);
    this.ldapLowercaseUsernameMigration = new LdapLowercaseUsernameMigration(suiteConfig);
    this.showMobileMigration = new ShowMobileAppBannerMigration(showMobileCustomConfiguration);
    this.suiteConfig = suiteConfig;
    // All flag lookups and updates in finish go through this service, built with the administrator
    // service context.
    contentService = ServiceLocator.getContentService(ServiceLocator.getAdministratorServiceContext());
    // Suppliers defer work. The field-backed entries return runnables already built by the field
    // initializers, which run before this constructor body. The static getMigration entries build
    // their migration, including its bean lookups, only if its flag is unset.
    migrations = new ImmutableMap.Builder<String, Supplier<Runnable>>()
        .put("", () -> externalSystemsMigration)
        .put("CustomBrandingSitename", () -> customBrandingSitenameMigration)
        .put("EncryptionApiAccessList", () -> encryptionApiAccessListMigration)
        .put("PasswordComplexityProperties", () -> passwordComplexityMigration)
        .put("DefaultEnvironment", () -> defaultLandingPageMigration)
        .put("LdapConfigurationProperties", () -> ldapMigration)
        .put("LdapMultipleServerUrls", () -> ldapMultipleServerUrlMigration)
        .put(LdapLowercaseUsernameMigration.MIGRATION_KEY, () -> ldapLowercaseUsernameMigration)
        .put("ShowMobileAppBannerProperty", () -> showMobileMigration)
        .put("RememberMeProperties", () -> rememberMeMigration)
        .put(SamlMigration.MIGRATION_KEY, SamlMigration::getMigration)
        .put(DefaultUserProfileVisibilityMigration.MIGRATION_KEY, DefaultUserProfileVisibilityMigration::getMigration)
        .put(SessionTimeoutMigration.MIGRATION_KEY, SessionTimeoutMigration::getMigration)
        .put(LdapPasswordResetMigration.MIGRATION_KEY, LdapPasswordResetMigration::getMigration)
        .build();
  }

  /**
   * Test-only: every field besides these two stays null, so the built-in runnables that read
   * configuration fields cannot run when built through this constructor.
   */
  @VisibleForTesting
  AdminConsoleMigrations(ContentService contentService, ImmutableMap<String, Supplier<Runnable>> migrations) {
    this.contentService = contentService;
    this.migrations = migrations;
  }

  /**
   * Runs each pending migration in map order. It throws FatalConfigurationException on the first
   * failure, leaving later migrations unrun and unflagged.
   */
  public void finish() throws Exception {
    for (Map.Entry<String, Supplier<Runnable>> migrationEntry : migrations.entrySet()) {
      String name = migrationEntry.getKey();
      MigrationFlag flag = createFlag(name);
      if (!hasMigrationOccurred(flag)) {
        String displayName = name;

        // The migration with the empty key is the external systems migration.
        if ("".equals(name)) {
          displayName = "ExternalSystems";
        }
        if (LOG.isInfoEnabled()) {
          LOG.info("Starting migration [" + displayName + "]");
        }
        Stopwatch sw = Stopwatch.createStarted();
        try {
          // The supplier is called inside the try, so a failure while building the migration is
          // reported the same way as a failure while running it.
          Runnable migration = migrationEntry.getValue().get();
          SpringSecurityContextHelper.runAsAdmin(migration);
        } catch (Exception e) {
          LOG.error("Migration [" + displayName + "] failed", e);
          throw new FatalConfigurationException(e, ErrorCode.ADMIN_CONSOLE_MIGRATION_FAILED_GENERIC_ERROR);
        } finally {
          sw.stop();
        }

        if (LOG.isInfoEnabled()) {
          LOG.info("Migration [" + displayName + "] completed in " + sw.elapsed(TimeUnit.SECONDS) + " seconds");
        }
        // The metric name uses the display name and records milliseconds, while the log line above
        // reports whole seconds.
        ProductMetricsAggregatedDataCollector.recordData("startup.migration." + displayName + ".totalTimeMs",
            sw.elapsed(TimeUnit.MILLISECONDS));
        // Reached only after a successful run; an exception anywhere earlier leaves the flag
        // unset, so the migration repeats on the next call to finish.
        flag.setMigrationOccurred(MIGRATION_RUN);
      }
    }
  }

  /**
   * Returns the map's key view, in the same insertion order that finish uses.
   */
  @VisibleForTesting
  Set<String> getMigrationKeys() {
    return migrations.keySet();
  }

  private MigrationFlag createFlag(String name) {
    return new MigrationFlag(contentService, MIGRATION_FLAG_BASE_NAME + name);
  }

  /**
   * Builds a fresh flag for one key, so a single migration can be checked without running finish.
   */
  @VisibleForTesting
  boolean hasMigrationOccurred(String name) throws AppianException {
    MigrationFlag flag = createFlag(name);
    return flag.hasMigrationOccurred(MIGRATION_RUN);
  }

  private boolean hasMigrationOccurred(MigrationFlag flag) throws AppianException {
    return flag.hasMigrationOccurred(MIGRATION_RUN);
  }

  @VisibleForTesting
  Runnable rememberMeMigration = () -> {
    try {
      LOG.debug("Migrating Remember Me settings into RDBMS...");

      RememberMeConfiguration config = ApplicationContextHolder.getBean(RememberMeConfiguration.class);
      // Seconds become whole days, truncated and clamped to the int range; for example, 1,300,000
      // seconds gives 15 days.
      int rememberMeValidityLength = Ints.saturatedCast(TimeUnit.SECONDS.toDays(config.getLifespanSec()));

      // A disabled feature is stored as an expiration of 0 days, whatever lifespan is configured.
      if (!config.isEnabled()) {
        rememberMeValidityLength = 0;
      }

      ApplicationContextHolder.getBean(AdminSecurityConfiguration.class)
          .getAdministeredConfiguration()
          .setValueAsAdministrator(AdminSecurityConfiguration.SecurityProperty.RememberMeTokenExpiration,
              rememberMeValidityLength);

      LOG.info("Successfully migrated the Remember Me Spring configruation to the Appian Administration Console. "
          + "The RememberMeConfiguration bean can now be safely removed from spring configruation files.");
    } catch (NoSuchBeanDefinitionException e) {
      // Remember Me was already removed from spring configruation
    }

    LOG.debug("Remember Me migration complete");
  };

  /**
   * Makes two passes through the external system service; neither pass stops on a per-system
   * privilege failure.
   */
  private final Runnable externalSystemsMigration = new Runnable() {
    @Override
    public void run() {
      ExternalSystemService service = ApplicationContextHolder.getBean(ExternalSystemService.class);

      LOG.debug("Migrating secure credentials store properties into RDBMS...");

      // Pass one marks each configured per-user key as shown per user; a key with no matching
      // system, or without privilege, is logged and skipped.
      final Set<String> perUserKeys = externalSystemConfiguration.getPerUserExternalSystemKeys();
      for (final String perUserKey : perUserKeys) {
        try {
          ExternalSystem perUserSystem = service.getByKey(perUserKey);
          perUserSystem.setShowPerUser(true);
          service.updateAllowAdministrator(perUserSystem);
        } catch (ObjectNotFoundException | InsufficientPrivilegesException e) {
          LOG.error("Could not migrate per-user flag for system with key [" + perUserKey + "]");
        }
      }

      // Pass two gives each system returned by getAll, with default paging, its allowed plugin
      // list from configuration. Only privilege errors are caught here, so any other exception
      // reaches finish and aborts the run.
      final List<ExternalSystem> allSystems = service.getAll(new PagingInfo());
      for (final ExternalSystem system : allSystems) {
        try {
          final Set<String> allowedPlugins = externalSystemConfiguration.getPluginListFor(system.getKey());
          system.setAllowedPlugins(allowedPlugins);
          service.updateAllowAdministrator(system);
        } catch (InsufficientPrivilegesException e) {
          LOG.error("Could not migrate allowed plugins list for system with key [" + system.getKey() + "]");
        }
      }
      LOG.debug("Secure credentials store migration complete");
    }
  };

  private final Runnable customBrandingSitenameMigration = new Runnable() {
    @Override
    public void run() { 
      CustomBrandingConfiguration config = ApplicationContextHolder.getBean(CustomBrandingConfiguration.class);
      // The legacy application name is stored as the site name unchanged.
      String sitename = portalApplicationMigrationConfiguration.getAppname();

      config.getAdministeredConfiguration().setValueAsAdministrator(CustomBrandingConfiguration.SITE_NAME, sitename);

      if (LOG.isDebugEnabled()) {
        LOG.debug("Set Custom Branding Sitename to: " + sitename);
      }
    }
  };

  private final Runnable defaultLandingPageMigration = new Runnable() {
    @Override
    public void run() { 
      // Lower-casing uses Locale.ENGLISH, so the result does not depend on the server locale; for
      // example, a value whose string form is HOME becomes the landing page /home.
      String defaultEnvironment = suiteConfig.getDefaultEnvironmentFromCustomProperties()
          .toString()
          .toLowerCase(Locale.ENGLISH);

      LandingPageConfiguration landingPageConfiguration = ApplicationContextHolder.getBean(LandingPageConfiguration.class);
      landingPageConfiguration.getAdministeredConfiguration().setValueAsAdministrator(LandingPageConfiguration.DEFAULT_LANDING_PAGE,
        "/" + defaultEnvironment);

      LOG.info("Successfully migrated value of property conf.suite.DEFAULT_ENVIRONMENT" +
        " to the Appian Administration Console. The property can be safely deleted from custom.properties now.");
    }
  };

  private final Runnable encryptionApiAccessListMigration = new Runnable() {
    @Override
    public void run() { 
      PluginManagementConfiguration config = ApplicationContextHolder.getBean(PluginManagementConfiguration.class);
      // The whole plugin set is stored as the administered list in one call.
      Set<String> pluginList = encryptionServiceConfiguration.getPluginList();

      config.getAdministeredConfiguration().setValueAsAdministrator(PluginManagementConfiguration.PLUGIN_LIST_PROPERTY, pluginList);

      if (LOG.isDebugEnabled()) {
        LOG.debug("Set API Encryption Plugin Access List to: " + StringUtils.join(pluginList, ","));
      }
      LOG.info("Successfully migrated value of property conf.security.ENCRYPTION_API_ACCESS_LIST" +
        " to the Appian Administration Console. The property can be safely deleted from custom.properties now.");
    }
  };

  private final Runnable passwordComplexityMigration = new Runnable() {
    @Override public void run() {
      AdminSecurityConfiguration config = ApplicationContextHolder.getBean(AdminSecurityConfiguration.class);

      // Each supported admin property is looked up in the legacy security configuration by the
      // same key; only non-null values are copied, and the rest keep their administered values.
      List<AdministeredProperty<?>> supportedProperties = config.getAllSupportedProperties();
      for (AdministeredProperty property : supportedProperties) {
        Object value = securityConfiguration.getPropertyValue(property.getKey());
        if (value != null) {
          // The legacy value is cast to String and parsed by the property itself, so each property
          // applies its own conversion.
          property.setValueFromStringAsAdministrator((String)value);
          if(LOG.isInfoEnabled()) {
            LOG.info("Successfully migrated value of property conf.security." + property +
                   " to the Appian Administration Console. The property can be safely deleted from custom.properties now.");
          }
        }
      }
    }
  };
}
