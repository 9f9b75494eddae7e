/*
 * Puts the static ConfigurationFactory lookup of SuiteConfiguration behind a single-method
 * interface.
 */
package com.torneno.suite;

import com.torneno.suite.cfg.ConfigurationFactory;

/**
 * Provides access to SuiteConfiguration.
 */
public interface SuiteConfigurationProvider {
  SuiteConfiguration get();

  class SuiteConfigurationProviderImpl implements SuiteConfigurationProvider {
    @Override
    public SuiteConfiguration get() {
      // Asks the factory again on every call; this class keeps no instance.
      return ConfigurationFactory.getConfiguration(SuiteConfiguration.class);
    }
  }
}
