/*
 * Serves stored configs from a ConfigDao. Reads pass straight through, and the map-returning reads
 * turn the DAO's key-ordered list into a map. Each write is rebuilt with the current time and user
 * before the DAO stores it.
 */
package com.torneno.common.config.persistence;

import com.torneno.security.auth.SecurityContext;
import com.torneno.security.auth.SpringSecurityContextHelper;

import java.sql.Timestamp;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The config service over a {@link ConfigDao}. Writes are stamped with the current time and the
 * name of the current security context's user.
 */
public class ConfigServiceImpl implements ConfigService {

  private final ConfigDao configDao;

  public ConfigServiceImpl(ConfigDao configDao) {
    this.configDao = configDao;
  }

  @Override
  public void createOrUpdate(Config config) {
    // The timestamp and author on the incoming config are dropped. The stored row gets the current
    // time and the context user's name, or null when no security context is set.
    SecurityContext context = SpringSecurityContextHelper.getContext();
    String user = context == null ? null : context.getName();
    configDao.save(new Config(config.getKey(), config.getValue(),
        new Timestamp(System.currentTimeMillis()), user));
  }

  @Override
  public Map<String, Config> getConfigsForAllProperties() {
    return byKey(configDao.getAll());
  }

  @Override
  public Map<String, Config> getConfigsForProperties(Set<String> keys) {
    // A null or empty key set returns a new empty map without calling the DAO.
    if (keys == null || keys.isEmpty()) {
      return new LinkedHashMap<>();
    }
    return byKey(configDao.get(keys));
  }

  @Override
  public Config getConfig(String key) {
    return configDao.get(key);
  }

  @Override
  public void delete(String key) {
    configDao.delete(key);
  }

  /**
   * The LinkedHashMap keeps the DAO's key order. If a key appears twice, the later row wins.
   */
  private static Map<String, Config> byKey(List<Config> configs) {
    Map<String, Config> map = new LinkedHashMap<>();
    for (Config config : configs) {
      map.put(config.getKey(), config);
    }
    return map;
  }
}
