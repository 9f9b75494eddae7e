package com.torneno.security;

import com.torneno.common.config.AbstractConfiguration;

/**
 * The legacy security settings of custom.properties, under "conf.security". The admin console
 * migrations read them once to move them into the administered settings.
 */
public class SecurityConfiguration extends AbstractConfiguration {

  public static final String KEY_PREFIX = "conf.security";

  public SecurityConfiguration() {
    super(KEY_PREFIX);
  }

  /**
   * The raw value under the prefix, e.g. "user.DEFAULT_VISIBILITY" for
   * conf.security.user.DEFAULT_VISIBILITY: a String, a List for a comma-separated value, or null.
   */
  public Object getPropertyValue(String key) {
    return getConfiguration().getProperty(key);
  }
}
