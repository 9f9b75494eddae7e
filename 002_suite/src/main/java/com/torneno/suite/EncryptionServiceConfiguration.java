package com.torneno.suite;

import com.torneno.common.config.AbstractConfiguration;
import com.google.common.annotations.VisibleForTesting;

import java.net.URL;
import java.util.Set;

/**
 * Configuration class for the encryption service.
 */
@Deprecated
public class EncryptionServiceConfiguration extends AbstractConfiguration {

  public static final String KEY_PREFIX =  "conf.security";
  public static final String PLUGIN_LIST_KEY = "ENCRYPTION_API_ACCESS_LIST";
  
  public EncryptionServiceConfiguration() {
    super(KEY_PREFIX, true);
  }
  
  @VisibleForTesting
  EncryptionServiceConfiguration(URL aeHome, String encryptionPropertiesFile) {
    super(aeHome, encryptionPropertiesFile);
  }
  
  /**
   * Returns a set of wildcard patterns for plugins that are permitted to access encrypted secrets in this Appian node.
   * Such wildcard patterns should represent the fully-qualified package and classnames of
   * classes for each plugin that should be sanctioned for access in such a fashion, as well as wildcard (*) patterns.
   * 
   * For example, the value of this configuration might contain a pattern like com.example.storage.* in order to permit
   * all code in the com.example.storage package to use the encryption component.
   *
   * @return A set of String wildcard patterns, or null if none are configured.
   */
  public Set<String> getPluginList() {
    // The default is null, not an empty set, so callers must treat null as "no plugins
    // configured".
    return getSet(PLUGIN_LIST_KEY, null);
  }
}
