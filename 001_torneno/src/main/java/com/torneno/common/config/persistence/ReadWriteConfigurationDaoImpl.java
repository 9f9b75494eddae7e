package com.torneno.common.config.persistence;

import com.torneno.common.config.ReadWriteConfiguration;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The read-write configuration over the stored config rows, with full keys. Every read and
 * write goes to the {@link ConfigService}; nothing is cached. A key holds one value, stored as
 * text: setting a value replaces the row, clearing deletes it, and rows whose value is null
 * (audit-only rows) count as absent. List delimiter parsing is disabled, so a value with commas
 * reads back unchanged.
 */
public class ReadWriteConfigurationDaoImpl extends org.apache.commons.configuration.AbstractConfiguration
    implements ReadWriteConfiguration {

  private final ConfigService configService;

  public ReadWriteConfigurationDaoImpl(ConfigService configService) {
    this.configService = configService;
    setDelimiterParsingDisabled(true);
  }

  @Override
  public boolean isEmpty() {
    return !getKeys().hasNext();
  }

  @Override
  public boolean containsKey(String key) {
    return getProperty(key) != null;
  }

  /** The stored text of the key, or null. */
  @Override
  public Object getProperty(String key) {
    Config config = configService.getConfig(key);
    return config == null ? null : config.getValue();
  }

  /** The keys with a stored value, in key order. */
  @Override
  public Iterator getKeys() {
    List<String> keys = configService.getConfigsForAllProperties().values().stream()
        .filter(config -> config.getValue() != null)
        .map(Config::getKey)
        .collect(Collectors.toList());
    return keys.iterator();
  }

  /** Stores the value as the only value of the key; null clears the key. */
  @Override
  public void setProperty(String key, Object value) {
    fireEvent(EVENT_SET_PROPERTY, key, value, true);
    if (value == null) {
      configService.delete(key);
    } else {
      configService.createOrUpdate(new Config(key, toText(value)));
    }
    fireEvent(EVENT_SET_PROPERTY, key, value, false);
  }

  /** Replaces the value of the key: a row holds one value. */
  @Override
  protected void addPropertyDirect(String key, Object value) {
    configService.createOrUpdate(new Config(key, toText(value)));
  }

  @Override
  protected void clearPropertyDirect(String key) {
    configService.delete(key);
  }

  private static String toText(Object value) {
    if (value instanceof Collection || value instanceof Object[]) {
      throw new IllegalArgumentException("A stored setting holds a single value, not " + value);
    }
    return String.valueOf(value);
  }
}
