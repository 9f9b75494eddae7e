package com.torneno.suite.cfg.adminconsole;

import com.torneno.common.config.ReadWriteConfiguration;
import com.torneno.security.auth.SecurityContextProvider;
import com.torneno.services.spring.ServiceContextProvider;

/**
 * Builds administered configurations that share one audit logger, the security and service
 * context providers and the configuration store. Every call returns a new configuration.
 */
public class AdministeredConfigurationFactory {
  private final SecurityContextProvider securityContextProvider;
  private final ServiceContextProvider serviceContextProvider;
  private final AdminConsoleAuditLogger auditLogger;
  private final ReadWriteConfiguration readWriteConfiguration;

  public AdministeredConfigurationFactory(SecurityContextProvider securityContextProvider,
      ServiceContextProvider serviceContextProvider, AdminConsoleAuditLogger auditLogger,
      ReadWriteConfiguration readWriteConfiguration) {
    this.securityContextProvider = securityContextProvider;
    this.serviceContextProvider = serviceContextProvider;
    this.auditLogger = auditLogger;
    this.readWriteConfiguration = readWriteConfiguration;
  }

  /**
   * A configuration whose stored values are layered over the properties-file values of the
   * namespace.
   */
  public AdministeredConfiguration build(String namespace) {
    return new AdministeredConfiguration(namespace, securityContextProvider, serviceContextProvider, auditLogger,
        readWriteConfiguration);
  }

  /**
   * A configuration that reads the stored values only.
   */
  public AdministeredConfiguration buildRdbmsConfig(String namespace) {
    return new AdministeredRdbmsConfiguration(namespace, securityContextProvider, serviceContextProvider, auditLogger,
        readWriteConfiguration);
  }

  public AdminConsoleAuditLogger getAuditLogger() {
    return auditLogger;
  }
}
