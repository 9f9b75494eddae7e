/*
 * Declares one Spring bean, the plugin configuration service, backed by an in-memory
 * implementation that the factory method creates.
 */
package com.torneno.plugins;

import com.torneno.plugins.cfg.InMemoryPluginConfigurationService;
import com.torneno.plugins.cfg.PluginConfigurationService;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Beans of the deployed plugins.
 */
@Configuration
public class DeployPluginSpringConfig {

  @Bean
  public PluginConfigurationService pluginConfigurationService() {
    return new InMemoryPluginConfigurationService();
  }
}
