package com.torneno.suite.cfg;

/**
 * A flat store of settings that live outside the administered configurations. Keys are plain
 * names without a namespace: the service-backed accessors pass the last "."-segment of their key.
 */
public interface ConfigService {

  /**
   * Returns the stored value of the key, or null when none is stored and the service knows no
   * default for it.
   */
  String getPropertyValue(String key);

  void setPropertyValue(String key, String value);
}
