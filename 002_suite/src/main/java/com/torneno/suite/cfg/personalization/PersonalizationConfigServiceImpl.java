package com.torneno.suite.cfg.personalization;

import com.torneno.common.config.ApplicationContextHolder;
import com.torneno.common.config.persistence.Config;
import com.torneno.common.config.persistence.ConfigService;
import com.torneno.suite.cfg.PermissionsConfiguration;
import com.google.common.collect.ImmutableMap;

import java.util.Collections;
import java.util.Map;

/**
 * Keeps the legacy personalization settings in the configuration store, each under
 * "conf.personalization.&lt;key&gt;", so they outlive a restart. The store is looked up in the
 * application context on each call, because this class is created through java.util.ServiceLoader
 * and holds no state of its own.
 */
public class PersonalizationConfigServiceImpl implements PersonalizationConfigService {
  public static final String NAMESPACE = "conf.personalization";

  /**
   * Values returned for keys that have no stored row.
   */
  private static final Map<String, String> DEFAULTS = ImmutableMap.of(
      PermissionsConfiguration.DEFAULT_USER_VISIBILITY.getName(), PermissionsConfiguration.UserVisibility.VIEWER_DETAILS.getValue());

  public PersonalizationConfigServiceImpl() {
  }

  @Override
  public String getPropertyValue(String key) {
    String fullKey = fullKey(key);
    Config config = store().getConfigsForProperties(Collections.singleton(fullKey)).get(fullKey);
    return config == null ? DEFAULTS.get(key) : config.getValue();
  }

  @Override
  public void setPropertyValue(String key, String value) {
    store().createOrUpdate(new Config(fullKey(key), value));
  }

  private static String fullKey(String key) {
    return NAMESPACE + "." + key;
  }

  private static ConfigService store() {
    return ApplicationContextHolder.getBean(ConfigService.class);
  }
}
