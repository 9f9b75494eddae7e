package com.torneno.suite.cfg.adminconsole.administeredproperty;

import com.torneno.suite.cfg.adminconsole.AdministeredConfiguration;
import com.torneno.type.ExtendedDataTypeProvider;
import com.torneno.type.cdt.ConfigurationProperty;

import java.util.Locale;
import java.util.Objects;
import java.util.Optional;

/**
 * Base of the accessors whose value lives in an {@link AdministeredConfiguration} under one key.
 * It holds the key, the default and disabled values, the configuration and the type provider;
 * subclasses read, write and convert the value.
 *
 * @param <T> type of the property value
 */
public abstract class BasePropertyAccessor<T> implements PropertyAccessor<T> {
  protected final String key;
  private final T defaultValue;
  private final T disabledValue;
  private final AdministeredConfiguration config;
  private final ExtendedDataTypeProvider extendedDataTypeProvider;

  public BasePropertyAccessor(String key, T defaultValue, T disabledValue, AdministeredConfiguration config,
      ExtendedDataTypeProvider extendedDataTypeProvider) {
    this.key = key;
    this.defaultValue = defaultValue;
    this.disabledValue = disabledValue;
    this.config = config;
    this.extendedDataTypeProvider = extendedDataTypeProvider;
  }

  protected AdministeredConfiguration getConfig() {
    return config;
  }

  protected ExtendedDataTypeProvider getExtendedDataTypeProvider() {
    return extendedDataTypeProvider;
  }

  @Override
  public T getDefaultValue() {
    return defaultValue;
  }

  @Override
  public T getDisabledValue() {
    return disabledValue;
  }

  @Override
  public boolean isDefaultValue() {
    return Objects.equals(getValue(), getDefaultValue());
  }

  /**
   * A new configuration property labelled from the bundle entries "namespace.key.label" and
   * "namespace.key.instructions"; the caller fills in the values.
   */
  @Override
  public Optional<ConfigurationProperty> getConfigurationProperty(Locale locale) {
    ConfigurationProperty property = new ConfigurationProperty(getExtendedDataTypeProvider());
    property.setLabel(getConfig().getProperty(key, "label", locale));
    property.setInstruction(getConfig().getProperty(key, "instructions", locale));
    return Optional.of(property);
  }

  /**
   * Removes the stored value, so the property reads as its default again.
   */
  @Override
  public void clear() {
    getConfig().clearProperty(key);
  }
}
