/*
 * Builds the settings behind the deployment tab of the admin console. The constructor creates one
 * RDBMS-backed administered configuration in the conf.deployment namespace, adds three header
 * labels and one boolean property to it, and keeps it. getAdministeredConfiguration then hands
 * that same instance to the console.
 */
package com.torneno.suite.cfg;

import com.torneno.common.config.ReadWriteConfiguration;
import com.torneno.security.auth.SecurityContextProvider;
import com.torneno.services.spring.ServiceContextProvider;
import com.torneno.suite.cfg.adminconsole.AdminConsoleAuditLogger;
import com.torneno.suite.cfg.adminconsole.AdminConsoleConfiguration;
import com.torneno.suite.cfg.adminconsole.AdministeredConfiguration;
import com.torneno.suite.cfg.adminconsole.AdministeredRdbmsConfiguration;
import com.torneno.suite.cfg.adminconsole.PropertyType;
import com.torneno.suite.cfg.adminconsole.property.AdministeredConfigurationProperty;

/**
 * Class for accessing administered configuration properties from the deployment tab in Admin Console
 */
public class DeploymentConfiguration implements AdminConsoleConfiguration {
  /**
   * Prefixes every key of this tab. The header labels are looked up as conf.deployment.title and
   * so on, and the property is stored as conf.deployment.ALLOW_INCOMING_DEPLOYMENTS.
   */
  private static final String NAMESPACE = "conf.deployment";

  /**
   * Defaults to false, so this environment accepts no incoming deployment until an administrator
   * turns it on.
   */
  public static final AdministeredConfigurationProperty<Boolean> ALLOW_INCOMING_DEPLOYMENTS =
    new AdministeredConfigurationProperty<Boolean>("ALLOW_INCOMING_DEPLOYMENTS", false, null, PropertyType.DEPLOYMENT);

  /**
   * Assigned once in the constructor, so every caller shares the same registered property and
   * header list.
   */
  private final AdministeredConfiguration config;

  /**
   * The addHeader calls fix the order in which getHeaderLabels returns the labels.
   * disableListDelimiter acts on the store behind the namespace view, so it also affects other
   * namespaces that share that store.
   */
  public DeploymentConfiguration(SecurityContextProvider securityContextProvider,
                                 ServiceContextProvider serviceContextProvider,
                                 AdminConsoleAuditLogger auditLogger,
                                 ReadWriteConfiguration readWriteConfiguration) {
    // Backed by RDBMS storage under the conf.deployment namespace.
    this.config = new AdministeredRdbmsConfiguration(
                            NAMESPACE, securityContextProvider, serviceContextProvider, auditLogger, readWriteConfiguration)
                        .disableListDelimiter()
                        .addHeader("title")
                        .addHeader("button.saveChanges.label")
                        .addHeader("saveMessage")
                        .addProperty(ALLOW_INCOMING_DEPLOYMENTS);
  }

  @Override
  public AdministeredConfiguration getAdministeredConfiguration() {
    // Returns the live instance, not a copy; builder calls made on it by any caller change it for
    // all callers.
    return this.config;
  }
}
