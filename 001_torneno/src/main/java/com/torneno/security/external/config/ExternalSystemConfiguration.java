package com.torneno.security.external.config;

import com.torneno.common.config.AbstractConfiguration;

import java.util.Collections;
import java.util.Set;

/**
 * The legacy settings of the secure credential store in custom.properties, under
 * "conf.credentialstore":
 * <ul>
 *   <li>{@code PER_USER_SYSTEMS}: comma-separated keys of the external systems with per-user
 *   credentials;</li>
 *   <li>{@code <system key>.ALLOWED_PLUGINS}: comma-separated plugins allowed to read the
 *   credentials of that system.</li>
 * </ul>
 */
public class ExternalSystemConfiguration extends AbstractConfiguration {

  public static final String KEY_PREFIX = "conf.credentialstore";
  public static final String PER_USER_SYSTEMS_KEY = "PER_USER_SYSTEMS";
  public static final String ALLOWED_PLUGINS_SUFFIX = ".ALLOWED_PLUGINS";

  public ExternalSystemConfiguration() {
    super(KEY_PREFIX);
  }

  /** The keys of the systems with per-user credentials; empty when none are configured. */
  public Set<String> getPerUserExternalSystemKeys() {
    return getSet(PER_USER_SYSTEMS_KEY, Collections.<String>emptySet());
  }

  /** The plugins allowed to read the credentials of the system; empty when none are configured. */
  public Set<String> getPluginListFor(String systemKey) {
    return getSet(systemKey + ALLOWED_PLUGINS_SUFFIX, Collections.<String>emptySet());
  }
}
