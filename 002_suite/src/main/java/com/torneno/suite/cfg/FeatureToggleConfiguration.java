package com.torneno.suite.cfg;

import com.torneno.common.config.AbstractConfiguration;
import com.torneno.core.configuration.FeatureToggles;
import com.torneno.security.auth.SpringSecurityContextHelper;
import com.torneno.suite.SuiteConfiguration;
import com.torneno.suiteapi.common.ServiceLocator;
import com.torneno.type.ExtendedTypeService;
import com.torneno.util.KougarTimingService;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;

import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Feature toggles read from keys under the "appian.feature" prefix. Each getter passes its own
 * default, which applies when the key is not configured.
 */
public class FeatureToggleConfiguration extends AbstractConfiguration implements FeatureToggles {

  private static final Logger LOG = Logger.getLogger(FeatureToggleConfiguration.class);

  public static final String VIRUS_SCANNING_FEATURE_KEY = "virusScanning.enabled";
  /**
   * Runtime value set through setDataCallTrackingEnabled. It is only the default for
   * "dataCallTracking", so a configured property overrides it.
   */
  private boolean isDataCallTrackingEnabled = false;

  public FeatureToggleConfiguration() {
    super("appian.feature", true);

    // Runs only from the constructor, so obsolete keys are reported at startup and not again on
    // reload.
    warnAboutObsoleteTogglesPresent();

    //Set the kougar timing service to be enabled based on configuration
    KougarTimingService.setDataCallTrackingEnabled(isDataCallTrackingEnabled());
  }

  @Override
  protected void onReload() {
    // Call the parent reload first so the tracking check below sees the reloaded properties.
    super.onReload();

    // Adjust the traffic directed to the profiler service if the data tracking property has been changed
    KougarTimingService.setDataCallTrackingEnabled(isDataCallTrackingEnabled());
  }

  public boolean areHomeFeaturesEnabled() {
    return getBoolean("home.features", false);
  }

  /**
   * @return true if Preview features are enabled; false otherwise.
   */
  boolean previewFeatureToggle() {
    return false;
  }

  /**
   * Returns whether the search server is enabled in this environment.
   *
   * @return true if the search server is enabled in this environment; false otherwise.
   */
  public boolean isSearchServerEnabled() {
    return getBoolean("searchServer", true);
  }

  /**
   * Returns whether active users tracking is enabled
   * @return true if the search server and active user tracking are enabled in this environment;
   * false otherwise.
   */
  public boolean isActiveUsersTrackingEnabled() {
    // The search server acts as a master switch: with "searchServer" off this returns false
    // whatever "activeUsersTracking" says. The rule-evaluation and impact-analysis getters follow
    // the same rule.
    return isSearchServerEnabled() && getBoolean("activeUsersTracking", true);
  }

  /**
   * Returns whether appian-engineering features are enabled
   * @return true if appian-engineering should be enabled
   */
  public boolean enableAppianEngineeringFeatures() {
    return getBoolean("appian-engineering", false);
  }

  /**
   * Returns true if system apps are editable by default; requires appian-engineering to be enabled
   * @return true if system app editing is enabled
   */
    public boolean isSystemAppsEditingEnabledByDefault() {
        return enableAppianEngineeringFeatures() && getBoolean("isSystemAppsEditingEnabledByDefault", false);
    }

    /**
     * @return true if should log out using username, else log out using sessionIndex
     */
    public boolean shouldSamlLogoutUsingUsername() {
        return getBoolean("shouldSamlLogoutUsingUsername", false);
    }

    /**
     * Return whether legacy administration console pages should be enabled
     * False by default
     * @return true if the old administration console (dryer) landing page should be enabled,
     * false otherwise
     */
    public boolean isLegacyEnabled() {
        return getBoolean("legacy.enabled", false);
    }

  /**
   * @return true if appian-data call tracking is enabled; false otherwise.
   *
   * The transient setting is stored in a boolean used as the default when
   * the property is not configured.
   */
  public boolean isDataCallTrackingEnabled() {
    return getBoolean("dataCallTracking", isDataCallTrackingEnabled);
  }

  /**
   * set to true or false to turn on or off data tracking
   * does nothing if the user is not a system administrator
   * @param enabled if true will enable data call tracking, disable if false
   */
  public void setDataCallTrackingEnabled(boolean enabled) {
    // Non-admin callers are silently ignored: no exception is thrown, and neither the field nor
    // the timing service changes.
    if(!SpringSecurityContextHelper.isCurrentUserSystemAdmin()) {
      return;
    }
    isDataCallTrackingEnabled = enabled;
    // Pushes the effective value to the timing service immediately rather than waiting for a
    // reload. If the property is configured, the pushed value is the configured one, not the
    // argument.
    KougarTimingService.setDataCallTrackingEnabled(isDataCallTrackingEnabled());
  }

  /**
   * Returns whether Elasticsearch (ES) is enabled for active users tracking.
   *
   * @return true if Elasticsearch is enabled for active users tracking; false otherwise.
   */
  public boolean useElasticSearchForActiveUsersTracking() {
    return getBoolean("useEsForActiveUsersTracking", true);
  }

  /**
   * Returns the set of endpoints whose SAIL metrics should be forwarded.
   * @return Set of endpoints whose metrics is to be forwarded.
   */
  public Set<String> getSailMetricsEndpoints() {
    // A new default set is built on each call when the key is absent.
    return getSet("sail.metrics.endpoints", Sets.newHashSet("expressionrule", "webapi"));
  }

  /**
   * This umbrella property enables the use of development-only endpoints (e.g. testing endpoints).
   *
   * @return the value - defaults to the preview feature toggle
   */
  public boolean isDevEndpointsEnabled() {
    // previewFeatureToggle always returns false, so dev endpoints are off unless
    // "enable.dev.endpoints" is set.
    return getBoolean("enable.dev.endpoints", previewFeatureToggle());
  }

  public boolean isStatefulUiEnabled() {
    return getBoolean("enable.stateful.ui", true);
  }

  public FeatureToggles.PartialEvaluationMode getPartialEvaluationMode() {
    // The value is upper-cased before the enum lookup, so "whitelisted_only" maps to
    // WHITELISTED_ONLY. An unknown name makes valueOf throw IllegalArgumentException on every
    // call, not at load time.
    String asString = getString("partialEvaluationMode", PartialEvaluationMode.WHITELISTED_ONLY.name()).toUpperCase();
    return PartialEvaluationMode.valueOf(asString);
  }

  // Feature Toggles for Observability

  public boolean prettyPrintSignals() {
    return getBoolean("prettyPrintSignals", false);
  }

  public boolean trackAllSignals() {
    return getBoolean("trackAllSignals", true);
  }

  // END Feature Toggles for Observability

  public boolean isStrictSailSaveValidationEnabled() {
    return getBoolean("strict.sail.save.validation", true);
  }

  /**
   * Returns whether Elasticsearch (ES) for rule evaluation tracking is enabled
   * @return true if Elasticsearch for rule evaluation is enabled; false otherwise.
   */
  public boolean useElasticSearchForRuleEvaluationTracking() {
    return isSearchServerEnabled() && getBoolean("useEsForRuleEvaluationTracking", true);
  }

  /**
   * Returns whether Elasticsearch (ES) should be used for data type impact analysis.
   * @return true if Elasticsearch for data type impact analysis is used; false otherwise.
   */
  public boolean useElasticSearchForDataTypeImpactAnalysis() {
    return isSearchServerEnabled() && getBoolean("ia.useEsForDataTypeImpactAnalysis", true);
  }

  /**
   * Returns whether real-time indexing should be disabled during ix import.
   * @return true if real-time indexing for impact analysis is disabled during ix import; false otherwise.
   */
  public boolean disableImpactAnalysisRealTimeIndexingDuringIxImport() {
    // Disabled by default.
    return getBoolean("ia.disableRealTimeIndexingDuringIxImport", false);
  }


  // Feature Toggle for Appian Internal Testing Application Experience
  public boolean enableInternalTestingApplication(){
    return getBoolean("dx.internalTestingApplication", false);
  }

  /**
   * Returns whether komodo is enabled.
   * @return true if komodo enabled
   */
  public boolean isKomodoEnabled() {
    return getBoolean("komodo.enabled", true);
  }

  /**
   * Returns whether tests should be executed asynchronously
   * @return true if tests should be executed asynchronously
   */
  public boolean isAsynchronousTestExecutionEnabled() {
    return getBoolean("test.asynchronousTestExecution.enabled", true);
  }

  // Attachments and notes deprecation toggle - ON by default.
  public boolean areAttachmentsAndNotesDeprecated() {
    return getBoolean("processmodelerx.attachmentsAndNotesDeprecated", true);
  }

  /**
   * Returns whether DTE is enabled for all custom types.
   * @return true if DTE is enabled for Data Type in DESIGNER
   */
  public boolean isDteEnabledForDataTypes() {
    return getBoolean("dt.dte.enabled", true);
  }

  /**
   * Built on first use, so the extended type service is looked up only when a DTE toggle is read,
   * not during construction.
   */
  private DTEToggleDefaults dteToggleDefaults = null;

  /**
   * Returns whether DTE for Data Stores is enabled.
   * Toggling this false completely disables DTE for Data Stores.
   * The default comes from the extended type service.
   *
   * @return true if DTE is enabled for Data stores in DESIGNER
   */
  public boolean isDTEEnabledForDataStores() {
    return getBoolean("isDTEEnabledForDataStores", getDTEToggleDefaults().isDTEEnabledForDataStores);
  }

  /**
   * Returns whether DTE for process models is enabled.
   * Toggling this false completely disables DTE for process models.
   * The default comes from the extended type service.
   *
   * @return true if DTE is enabled for process models in DESIGNER
   */
  public boolean isDTEEnabledForProcessModels() {
    return getBoolean("isDTEEnabledForProcessModels", getDTEToggleDefaults().isDTEEnabledForProcessModels);
  }

  /**
   * Returns whether DTE for rules is enabled.
   * Toggling this false completely disables DTE for rules.
   * The default comes from the extended type service.
   *
   * @return true if DTE is enabled for rules in DESIGNER
   */
  public boolean isDTEEnabledForRules() {
    return getBoolean("isDTEEnabledForRules", getDTEToggleDefaults().isDTEEnabledForRules);
  }

  public boolean isVirusScanningEnabled() {
      SuiteConfiguration suiteConfiguration = ConfigurationFactory.getConfiguration(SuiteConfiguration.class);
      // When the key is unset, virus scanning defaults to on for cloud sites and off otherwise.
      // isPushEnabled uses the same default.
      return getBoolean(VIRUS_SCANNING_FEATURE_KEY, suiteConfiguration.isCloudSite());
  }

  public boolean isUserLoginTrackingEnabled() {
      return getBoolean("ads.userLoginTracking.enabled", false);
  }

  public boolean isAggregatedLogsEnabled() {
      return getBoolean("aggregatedLogs.enabled", false);
  }

  public boolean areDecisionDesignerWorkInProgressFeaturesEnabled() {
    return getBoolean("decisionDesigner.wip.enabled", false);
  }

    /**
     * These keys are never read as toggles. They exist only so warnAboutObsoleteTogglesPresent can
     * flag leftovers in the properties.
     */
    private static final ImmutableSet<String> OBSOLETE_TOGGLES = ImmutableSet.of(
      "rest.pm.start",
      "data.dashboards",
      "data.listviewmapping",
      "authz.escalation",
      "news.queryRdbmsDirectly",
      "formattedText",
      "rules.formatter",
      "expression.index.union"
  );

  /**
   * Iterate over any of our obsolete flags to see if they are in the properties file and warn about them.
   * This is a convenience to indicate these flags have already been removed.
   */
  private void warnAboutObsoleteTogglesPresent() {
    for (String obsoleteToggle : OBSOLETE_TOGGLES) {
      Iterator<Object> keys = super.getKeys(obsoleteToggle);
      // A null iterator counts the same as no matching keys.
      if (keys != null && keys.hasNext()) {
        LOG.warn("Obsolete FeatureToggle [appian.feature." + obsoleteToggle + "] defined as [" + getString(obsoleteToggle) + "] is no longer referenced and should be removed from custom.properties.");
      }
    }
  }

  public boolean shouldSendCustomDatatypesToWebClientOnLogin() {
    return getBoolean("sendCustomDatatypesToWebClientOnLogin", false);
  }

  private static final class DTEToggleDefaults {
    private final boolean isDTEEnabledForDataStores;
    private final boolean isDTEEnabledForProcessModels;
    private final boolean isDTEEnabledForRules;

    private DTEToggleDefaults() {
      ExtendedTypeService ets = (ExtendedTypeService) ServiceLocator.getService("extended-type-service");
      isDTEEnabledForDataStores = ets.isDTEEnabledForDataStores();
      isDTEEnabledForProcessModels = ets.isDTEEnabledForProcessModels();
      isDTEEnabledForRules = ets.isDTEEnabledForRules();
    }
  }

  /**
   * The service values are captured once and then cached. Later changes in the extended type
   * service do not change these defaults.
   */
  private DTEToggleDefaults getDTEToggleDefaults() {
    if(dteToggleDefaults == null) {
      dteToggleDefaults = new DTEToggleDefaults();
    }
    return dteToggleDefaults;
  }

  public boolean isPluginDTEEnabled() {
    return getBoolean("dte.plugin.enabled", true);
  }

  public boolean isPushEnabled() {
      SuiteConfiguration suiteConfiguration = ConfigurationFactory.getConfiguration(SuiteConfiguration.class);
      return getBoolean("notifications.pushEnabled", suiteConfiguration.isCloudSite());
  }

  // JTA Transaction Flag
  public boolean isJtaTransactionEnabled() {
    return getBoolean("jtaTransaction.enabled", false);
  }

  public boolean isPhpMyAdminAuthEnabled() {
    return getBoolean("phpmyadmin.auth.enabled", false);
  }

  public boolean isReactGridFieldEnabled() {
    return getBoolean("react.gridField.enabled", false);
  }
}
