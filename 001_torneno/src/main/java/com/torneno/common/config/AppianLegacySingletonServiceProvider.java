package com.torneno.common.config;

/**
 * Gives the process-wide singletons of legacy services, which are not built by Spring.
 */
public interface AppianLegacySingletonServiceProvider {

  /**
   * Returns the one instance of the given service interface.
   *
   * @throws IllegalStateException when no implementation is registered
   */
  <T> T getLegacyService(Class<T> serviceInterface);
}
