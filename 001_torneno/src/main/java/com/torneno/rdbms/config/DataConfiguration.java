package com.torneno.rdbms.config;

import com.torneno.common.config.AbstractConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Data source settings, under the prefix "conf.data".
 */
public class DataConfiguration extends AbstractConfiguration {

  public DataConfiguration() {
    super("conf.data");
  }

  /** The key (JNDI name) of the primary data source. */
  public String getPrimaryDataSourceKey() {
    return getString("PRIMARY_DATA_SOURCE", "jdbc/primary");
  }

  /** The primary data source key first, then the keys listed in DATA_SOURCES. */
  public List<String> getDataSourceKeys() {
    List<String> keys = new ArrayList<String>();
    keys.add(getPrimaryDataSourceKey());
    for (String key : Arrays.asList(getConfiguration().getStringArray("DATA_SOURCES"))) {
      if (!key.isEmpty() && !keys.contains(key)) {
        keys.add(key);
      }
    }
    return keys;
  }
}
