/*
 * Registers the admin console's two audit loggers as Spring beans. Spring passes the same
 * SecurityContextProvider bean into both constructors.
 */
package com.torneno.common.config;

import com.torneno.security.auth.SecurityContextProvider;
import com.torneno.suite.cfg.adminconsole.AdminConsoleAuditLogger;
import com.torneno.suite.cfg.adminconsole.AdminConsoleUserStartPagesAuditLogger;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * The admin console's audit loggers. Both name the current user through the SecurityContextProvider
 * bean.
 */
@Configuration
public class AppianAdminServicesSpringConfig {

  /**
   * LdapSpringConfig takes this logger as a dependency of the LDAP configuration.
   */
  @Bean
  public AdminConsoleAuditLogger adminConsoleAuditLogger(SecurityContextProvider securityContextProvider) {
    return new AdminConsoleAuditLogger(securityContextProvider);
  }

  /**
   * A separate logger type for user start page changes, built from the same provider.
   */
  @Bean
  public AdminConsoleUserStartPagesAuditLogger adminConsoleUserStartPagesAuditLogger(SecurityContextProvider securityContextProvider) {
    return new AdminConsoleUserStartPagesAuditLogger(securityContextProvider);
  }
}
