/*
 * Spring configuration that imports the persistence configuration. It provides a ConfigService
 * built on the ConfigDao and a ReadWriteConfiguration backed by that service.
 */
package com.torneno.suite.cfg.adminconsole;

import com.torneno.common.config.AppianPersistenceSpringConfig;
import com.torneno.common.config.ReadWriteConfiguration;
import com.torneno.common.config.persistence.ConfigDao;
import com.torneno.common.config.persistence.ConfigService;
import com.torneno.common.config.persistence.ConfigServiceImpl;
import com.torneno.common.config.persistence.ReadWriteConfigurationDaoImpl;

import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.context.annotation.Scope;

@Configuration
@Import(AppianPersistenceSpringConfig.class)
public class ReadWriteConfigurationSpringConfig {

    /**
     * Prototype scope gives each injection point or lookup its own ReadWriteConfigurationDaoImpl,
     * while all of them share the singleton ConfigService.
     */
    @Bean
    @Scope(value = ConfigurableBeanFactory.SCOPE_PROTOTYPE)
    public ReadWriteConfiguration readWriteConfiguration(ConfigService configService) {
        return new ReadWriteConfigurationDaoImpl(configService);
    }

    /**
     * Default singleton scope; the ConfigDao parameter is resolved from the context, which
     * includes the imported persistence configuration.
     */
    @Bean
    public ConfigService configService(ConfigDao configDao) {
        return new ConfigServiceImpl(configDao);
    }

}
