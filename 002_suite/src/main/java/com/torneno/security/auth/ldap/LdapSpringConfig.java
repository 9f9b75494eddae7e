/*
 * Builds the LdapConfiguration bean from four beans: the security and service context providers,
 * the admin console audit logger and the read-write configuration.
 */
package com.torneno.security.auth.ldap;

import com.torneno.common.config.ReadWriteConfiguration;
import com.torneno.security.auth.SecurityContextProvider;
import com.torneno.services.spring.ServiceContextProvider;
import com.torneno.suite.cfg.LdapConfiguration;
import com.torneno.suite.cfg.adminconsole.AdminConsoleAuditLogger;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * The administered LDAP settings.
 */
@Configuration
public class LdapSpringConfig {

  /**
   * Spring fills each parameter by type. The audit logger here is the bean declared in
   * AppianAdminServicesSpringConfig, so the LDAP changes are logged by the same admin console
   * logger.
   */
  @Bean
  public LdapConfiguration ldapConfiguration(SecurityContextProvider securityContextProvider,
                                             ServiceContextProvider serviceContextProvider,
                                             AdminConsoleAuditLogger auditLogger,
                                             ReadWriteConfiguration readWriteConfiguration) {
    return new LdapConfiguration(securityContextProvider, serviceContextProvider, auditLogger, readWriteConfiguration);
  }
}
