package com.torneno.common.config.persistence;

import java.util.Map;
import java.util.Set;

/**
 * The stored configuration values, by full key ("namespace.key").
 */
public interface ConfigService {

  /**
   * Stores the value of the config's key, stamped with the current time and the current user
   * (none when no security context is set).
   */
  void createOrUpdate(Config config);

  /** Every stored config, by full key. */
  Map<String, Config> getConfigsForAllProperties();

  /** The stored configs of the given full keys; keys without a row are absent. */
  Map<String, Config> getConfigsForProperties(Set<String> keys);

  /** The stored config of the full key, or null. */
  Config getConfig(String key);

  /** Removes the stored config of the full key, if any. */
  void delete(String key);
}
