/*
 * Spring configuration that imports the shared services, admin services, security and read-write
 * configuration contexts. It builds the AdministeredConfigurationFactory from beans those contexts
 * supply, and turns on AspectJ proxying and annotation-driven transactions for this context.
 */
package com.torneno.suite.cfg.adminconsole;

import com.torneno.common.config.AppianAdminServicesSpringConfig;
import com.torneno.common.config.AppianServicesSpringConfig;
import com.torneno.common.config.AppianSharedSpringConfig;
import com.torneno.common.config.ReadWriteConfiguration;
import com.torneno.security.SecuritySpringConfig;
import com.torneno.security.auth.SecurityContextProvider;
import com.torneno.services.spring.ServiceContextProvider;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.EnableAspectJAutoProxy;
import org.springframework.context.annotation.Import;
import org.springframework.transaction.annotation.EnableTransactionManagement;

@Configuration
@EnableAspectJAutoProxy
@EnableTransactionManagement
@Import({
        AppianAdminServicesSpringConfig.class,
        AppianServicesSpringConfig.class,
        AppianSharedSpringConfig.class,
        SecuritySpringConfig.class,
        ReadWriteConfigurationSpringConfig.class
})
public class AdminConsoleBaseSpringConfig {

    // All four arguments are resolved from the application context, so an AdminConsoleAuditLogger
    // bean must be available before this factory can be created. The factory receives the same
    // audit logger that records property changes.
    @Bean
    public AdministeredConfigurationFactory administeredConfigurationFactory(
            final SecurityContextProvider securityContextProvider,
            final ServiceContextProvider serviceContextProvider,
            final AdminConsoleAuditLogger auditLogger,
            final ReadWriteConfiguration readWriteConfiguration) {
        return new AdministeredConfigurationFactory(
                securityContextProvider,
                serviceContextProvider,
                auditLogger,
                readWriteConfiguration);
    }
}
