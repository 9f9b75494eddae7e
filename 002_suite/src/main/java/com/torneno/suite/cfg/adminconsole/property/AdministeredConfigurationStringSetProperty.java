package com.torneno.suite.cfg.adminconsole.property;

import com.torneno.suite.cfg.adminconsole.PropertyType;

import java.util.Set;

/**
 * A property whose value is a set of strings; its type is {@code Set}, whatever set class the
 * default is.
 */
public class AdministeredConfigurationStringSetProperty extends AdministeredConfigurationProperty<Set<String>> {

  @SuppressWarnings("unchecked")
  public AdministeredConfigurationStringSetProperty(String name, Set<String> defaultValue, Set<String> disabledValue,
      PropertyType propertyType) {
    super(name, defaultValue, disabledValue, (Class<Set<String>>) (Class<?>) Set.class, propertyType);
  }
}
