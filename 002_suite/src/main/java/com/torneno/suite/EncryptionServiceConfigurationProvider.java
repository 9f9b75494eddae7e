package com.torneno.suite;

import com.torneno.common.config.ApplicationContextHolder;
import com.torneno.suite.cfg.PluginManagementConfiguration;

public interface EncryptionServiceConfigurationProvider
{
  /**
   * @return The plugin management configuration for the encryption service
   */
  PluginManagementConfiguration get();

  /**
   * Resolves the encryption service's plugin management configuration: the bean of the
   * application context.
   */
  class EncryptionApiConfigurationProviderImpl implements EncryptionServiceConfigurationProvider
  {
    
    @Override
    public PluginManagementConfiguration get()
    {
      // The lookup runs on every call; this provider keeps no reference of its own.
      return ApplicationContextHolder.getBean(PluginManagementConfiguration.class);
    }
    
  }
}
