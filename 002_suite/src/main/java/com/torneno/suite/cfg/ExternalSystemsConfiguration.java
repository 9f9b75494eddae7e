/*
 * Builds the administered configuration for the external systems admin page in the conf.scs
 * namespace and hands it out through getAdministeredConfiguration. Only header keys are
 * registered, with no editable properties, so this configuration carries just the page's labels
 * and messages. These cover the grid text, the create and edit titles, the identity, plugin,
 * credential and connection sections, the attribute deletion confirmation, the action buttons and
 * the validation messages. The object is built once in the constructor, and this class does not
 * change it afterwards.
 */
package com.torneno.suite.cfg;

import com.torneno.suite.cfg.adminconsole.AdminConsoleConfiguration;
import com.torneno.suite.cfg.adminconsole.AdministeredConfiguration;
import com.torneno.suite.cfg.adminconsole.AdministeredConfigurationFactory;

/**
 * Class for accessing administered configuration properties related to the
 * External Systems admin console page
 */
public class ExternalSystemsConfiguration implements AdminConsoleConfiguration {
  /**
   * Every header registered in the constructor belongs to this namespace, and the constant is
   * public so other classes can refer to it.
   */
  public static final String NAMESPACE = "conf.scs";

  /**
   * Set once in the constructor and returned as is, so all callers share this one configuration
   * instance.
   */
  private final AdministeredConfiguration config;

  public ExternalSystemsConfiguration(AdministeredConfigurationFactory administeredConfigurationFactory) {
    // The result of each addHeader call feeds the next, and the final result is what gets stored.
    // The headers are grouped by page area, in this order: the systems grid and its delete
    // confirmation, the create and edit titles, and the identity fields including the system key.
    // Next come the plugin picker, the credential fields with masking and per-user options, the
    // connection test with its three outcomes, and the attribute delete confirmation. Last are the
    // delete, cancel and save actions and the validation messages for name, description,
    // expression and site-wide value.
    this.config = administeredConfigurationFactory.build(NAMESPACE)
                                                  .addHeader("gridLabel")
                                                  .addHeader("gridInstructions")
                                                  .addHeader("gridNoSystems")
                                                  .addHeader("gridCreateButton")
                                                  .addHeader("gridDeleteButton")
                                                  .addHeader("gridColumnName")
                                                  .addHeader("gridColumnDescription")
                                                  .addHeader("gridDeleteConfirmationHeader")
                                                  .addHeader("gridDeleteConfirmationBody")
                                                  .addHeader("createExternalSystem")
                                                  .addHeader("editExternalSystem")
                                                  .addHeader("identityLabel")
                                                  .addHeader("identitySystemName")
                                                  .addHeader("identitySystemKey")
                                                  .addHeader("identitySystemKeyInstructions")
                                                  .addHeader("identitySystemKeyNotConfigured")
                                                  .addHeader("identitySystemDescription")
                                                  .addHeader("pluginsLabel")
                                                  .addHeader("pluginsInstructions")
                                                  .addHeader("pluginsPickerLabel")
                                                  .addHeader("pluginsPickerInstructions")
                                                  .addHeader("pluginsUndeployedMessage")
                                                  .addHeader("credentialsLabel")
                                                  .addHeader("credentialsFieldName")
                                                  .addHeader("credentialsSystemValue")
                                                  .addHeader("credentialsMaskForUser")
                                                  .addHeader("credentialsRemoveLink")
                                                  .addHeader("credentialsAddField")
                                                  .addHeader("credentialsShowPerUser")
                                                  .addHeader("credentialsFieldMasked")
                                                  .addHeader("credentialsFieldUnmasked")
                                                  .addHeader("connectionLabel")
                                                  .addHeader("connectionInstructions")
                                                  .addHeader("connectionBoxLabel")
                                                  .addHeader("connectionButtonLabel")
                                                  .addHeader("connectionResultLabel")
                                                  .addHeader("connectionSuccess")
                                                  .addHeader("connectionFailure")
                                                  .addHeader("connectionError")
                                                  .addHeader("deleteAttributeConfirmationHeader")
                                                  .addHeader("deleteAttributeConfirmationBody")
                                                  .addHeader("actionDelete")
                                                  .addHeader("actionCancel")
                                                  .addHeader("actionSave")
                                                  .addHeader("validationNameLength")
                                                  .addHeader("validationNameNotNull")
                                                  .addHeader("validationNameUniqueness")
                                                  .addHeader("validationDescriptionLength")
                                                  .addHeader("validationExpressionLength")
                                                  .addHeader("validationSiteWideValueLength");
  }

  /**
   * Returns the same instance on every call, with no copy made.
   */
  @Override
  public AdministeredConfiguration getAdministeredConfiguration() {
    return config;
  }
}
