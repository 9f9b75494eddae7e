/*
 * Wraps a database-backed administered configuration for the data retention namespace and exposes
 * its single flag, which controls whether entries may be deleted. The constructor builds and
 * registers everything once, so the getter and getAdministeredConfiguration both work on the same
 * configured instance.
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
 * Class for accessing administered configuration properties from the data retention tab in Admin Console
 */
public class DataRetentionConfiguration implements AdminConsoleConfiguration {
  private static final String NAMESPACE = "conf.dataRetention";

  /**
   * The same property object is registered in the constructor and used as the lookup key in the
   * getter, so both must refer to this constant.
   */
  public static final AdministeredConfigurationProperty<Boolean> ALLOW_NEWS_ENTRY_DELETION =
    new AdministeredConfigurationProperty<Boolean>("ALLOW_NEWS_ENTRY_DELETION", true, null, PropertyType.DATA_RETENTION);

  private final AdministeredConfiguration config;

  public DataRetentionConfiguration(SecurityContextProvider securityContextProvider,
                                    ServiceContextProvider serviceContextProvider,
                                    AdminConsoleAuditLogger auditLogger,
                                    ReadWriteConfiguration readWriteConfiguration) {
    // Each builder step's result feeds the next, and the last result is stored. List delimiter
    // splitting is turned off, the header keys title, button.saveChanges.label and saveMessage are
    // added, and the deletion flag is registered last.
    this.config = new AdministeredRdbmsConfiguration(
                            NAMESPACE, securityContextProvider, serviceContextProvider, auditLogger, readWriteConfiguration)
                        .disableListDelimiter()
                        .addHeader("title")
                        .addHeader("button.saveChanges.label")
                        .addHeader("saveMessage")
                        .addProperty(ALLOW_NEWS_ENTRY_DELETION);
  }

  public Boolean getDataRetentionEntryDeletionEnabled() {
    return this.config.getValue(ALLOW_NEWS_ENTRY_DELETION);
  }

  @Override
  public AdministeredConfiguration getAdministeredConfiguration() {
    return this.config;
  }
}
