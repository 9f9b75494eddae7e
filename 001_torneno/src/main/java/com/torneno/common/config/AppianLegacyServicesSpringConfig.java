package com.torneno.common.config;

import com.torneno.suiteapi.common.ServiceLocator;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Beans that give access to the legacy (non-Spring) services.
 */
@Configuration
public class AppianLegacyServicesSpringConfig {

  @Bean
  public AppianLegacySingletonServiceProvider appianLegacySingletonServiceProvider() {
    return new ServiceLoaderLegacySingletonServiceProvider();
  }

  /** The content service is the one store held by ServiceLocator. */
  @Bean
  public LegacyServiceProvider legacyServiceProvider() {
    return () -> ServiceLocator.getContentService(ServiceLocator.getAdministratorServiceContext());
  }
}
