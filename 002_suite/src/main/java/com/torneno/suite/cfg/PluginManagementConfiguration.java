/*
 * Holds the admin-console configuration for the "conf.plugins" namespace. It has one
 * set-of-strings property of plugin entries stored under ENCRYPTION_API_ACCESS_LIST, plus the
 * header labels for the plugin grid page. The constructor builds the AdministeredConfiguration
 * directly from the security, service-context, audit and read-write collaborators. It attaches a
 * factory that gives each administered property a PluginListIxHandler backed by the plugin
 * configuration service. getPluginList reads the stored set back through that configuration.
 */
package com.torneno.suite.cfg;

import com.torneno.common.config.ReadWriteConfiguration;
import com.torneno.plugins.cfg.PluginConfigurationService;
import com.torneno.security.auth.SecurityContextProvider;
import com.torneno.services.spring.ServiceContextProvider;
import com.torneno.suite.cfg.adminconsole.AdminConsoleAuditLogger;
import com.torneno.suite.cfg.adminconsole.AdminConsoleConfiguration;
import com.torneno.suite.cfg.adminconsole.AdministeredConfiguration;
import com.torneno.suite.cfg.adminconsole.PropertyType;
import com.torneno.suite.cfg.adminconsole.administeredproperty.AdministeredProperty;
import com.torneno.suite.cfg.adminconsole.administeredproperty.AdministeredPropertyIxHandler;
import com.torneno.suite.cfg.adminconsole.administeredproperty.PluginListIxHandler;
import com.torneno.suite.cfg.adminconsole.property.AdministeredConfigurationStringSetProperty;
import com.google.common.collect.Sets;

import java.util.Optional;
import java.util.Set;
import java.util.function.Function;

public class PluginManagementConfiguration implements AdminConsoleConfiguration {

  public static final String NAMESPACE = "conf.plugins";

  public static final String KEY_PLUGIN_LIST = "ENCRYPTION_API_ACCESS_LIST";

  public static final String NAMESPACE_QUALIFIED_KEY = NAMESPACE + "." + KEY_PLUGIN_LIST;
  /**
   * The default is an empty, insertion-ordered set, so nothing is listed until an entry is saved.
   */
  public static final Set<String> DEFAULT_PLUGIN_LIST = Sets.newLinkedHashSet();
  public static final String DELIMITER = ";";

  private final AdministeredConfiguration config;

  /**
   * Property carrying the plugin set, with the empty default and the PLUGINS type.
   */
  public static final AdministeredConfigurationStringSetProperty PLUGIN_LIST_PROPERTY = new AdministeredConfigurationStringSetProperty(KEY_PLUGIN_LIST,
      DEFAULT_PLUGIN_LIST, null, PropertyType.PLUGINS);
  public PluginManagementConfiguration(
      SecurityContextProvider securityContextProvider, ServiceContextProvider serviceContextProvider, AdminConsoleAuditLogger auditLogger,
      ReadWriteConfiguration readWriteConfiguration, PluginConfigurationService pluginConfigurationService) {
    // Built directly from the passed collaborators rather than through a factory. The header keys
    // name the page title, grid columns, buttons, plugin kinds and save or reset banners.
    config = new AdministeredConfiguration(NAMESPACE, securityContextProvider, serviceContextProvider, auditLogger, readWriteConfiguration)
        .addHeader("title")
        .addHeader("pluginGridLabel")
        .addHeader("columnHeaderPlugin")
        .addHeader("columnHeaderDescription")
        .addHeader("columnHeaderVendor")
        .addHeader("columnHeaderModule")
        .addHeader("columnHeaderEncryptService")
        .addHeader("saveChangesLabel")
        .addHeader("resetChangesLabel")
        .addHeader("functionLabel")
        .addHeader("functionCategoryLabel")
        .addHeader("smartServiceLabel")
        .addHeader("servletLabel")
        .addHeader("datatypeLabel")
        .addHeader("allowLabel")
        .addHeader("changesSavedBannerLabel")
        .addHeader("changesResetBannerLabel")
        .addSetOfStringsProperty(PLUGIN_LIST_PROPERTY, Optional.of(
              new Function<AdministeredProperty, AdministeredPropertyIxHandler>(){
                // Runs for an administered property and pairs it with the plugin configuration
                // service through a new PluginListIxHandler.
                @Override public AdministeredPropertyIxHandler apply(AdministeredProperty adminProperty) {
                  return new PluginListIxHandler(pluginConfigurationService, adminProperty);
                }
              }
          ));
  }

  public Set<String> getPluginList() {
    // Returns the set held for ENCRYPTION_API_ACCESS_LIST, or the empty default when nothing has
    // been stored.
    return config.getValue(PLUGIN_LIST_PROPERTY);
  }

  @Override
  public AdministeredConfiguration getAdministeredConfiguration() {
    return config;
  }
}
