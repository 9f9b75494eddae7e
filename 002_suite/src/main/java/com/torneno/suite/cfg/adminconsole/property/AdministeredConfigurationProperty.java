package com.torneno.suite.cfg.adminconsole.property;

import com.torneno.suite.cfg.adminconsole.PropertyType;

/**
 * Immutable description of one administered setting: its key name within the namespace, its
 * default value and its disabled value. The constructors only store their arguments, because the
 * settings groups declare these as constants whose static initializers read earlier constants back.
 *
 * @param <T> type of the setting's value
 */
public class AdministeredConfigurationProperty<T> {
  public final String name;
  public final T defaultValue;
  public final T disabledValue;
  private final Class<T> type;
  private final PropertyType propertyType;

  public AdministeredConfigurationProperty(String name, T defaultValue, T disabledValue) {
    this(name, defaultValue, disabledValue, null, null);
  }

  public AdministeredConfigurationProperty(String name, T defaultValue, T disabledValue, PropertyType propertyType) {
    this(name, defaultValue, disabledValue, null, propertyType);
  }

  public AdministeredConfigurationProperty(String name, T defaultValue, T disabledValue, Class<T> type) {
    this(name, defaultValue, disabledValue, type, null);
  }

  public AdministeredConfigurationProperty(String name, T defaultValue, T disabledValue, Class<T> type,
      PropertyType propertyType) {
    this.name = name;
    this.defaultValue = defaultValue;
    this.disabledValue = disabledValue;
    this.type = type;
    this.propertyType = propertyType;
  }

  public String getName() {
    return name;
  }

  public T getDefaultValue() {
    return defaultValue;
  }

  public T getDisabledValue() {
    return disabledValue;
  }

  /**
   * The class given to the constructor, else the class of the default value (null when neither is
   * known).
   */
  public Class<?> getType() {
    if (type != null) {
      return type;
    }
    return defaultValue == null ? null : defaultValue.getClass();
  }

  /**
   * Null means the property is not queryable.
   */
  public PropertyType getPropertyType() {
    return propertyType;
  }
}
