package com.torneno.suite.cfg.adminconsole;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Process-wide, thread-safe cache of administered property values, keyed by namespace and key.
 * A null value is never held, so {@link #getProperty} returning null always means a miss.
 */
public final class AdministeredConfigurationCacheManager {
  private static final AdministeredConfigurationCacheManager INSTANCE = new AdministeredConfigurationCacheManager();

  private final ConcurrentMap<String, Object> values = new ConcurrentHashMap<>();

  private AdministeredConfigurationCacheManager() {
  }

  public static AdministeredConfigurationCacheManager getInstance() {
    return INSTANCE;
  }

  /**
   * Returns the cached value, or null on a miss.
   */
  @SuppressWarnings("unchecked")
  public <T> T getProperty(String namespace, String key) {
    return (T) values.get(cacheKey(namespace, key));
  }

  /**
   * Caches the value; a null value drops the entry.
   */
  public void updateProperty(String namespace, String key, Object value) {
    if (value == null) {
      values.remove(cacheKey(namespace, key));
    } else {
      values.put(cacheKey(namespace, key), value);
    }
  }

  public void clear(String namespace, String key) {
    values.remove(cacheKey(namespace, key));
  }

  public void clearCache() {
    values.clear();
  }

  private static String cacheKey(String namespace, String key) {
    return namespace + "." + key;
  }
}
