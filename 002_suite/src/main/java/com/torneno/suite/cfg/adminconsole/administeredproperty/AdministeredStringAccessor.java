/*
 * Stores a property as a raw string in the administered configuration, falling back to the default
 * when the key has no stored value, and converts values to and from string-typed values.
 */
package com.torneno.suite.cfg.adminconsole.administeredproperty;

import com.torneno.suite.cfg.adminconsole.AdministeredConfiguration;
import com.torneno.suiteapi.type.TypedValue;
import com.torneno.type.AppianTypeLong;
import com.torneno.type.ExtendedDataTypeProvider;

import javax.annotation.Nonnull;

public class AdministeredStringAccessor extends BasePropertyAccessor<String> {

  public AdministeredStringAccessor(String key, @Nonnull String defaultValue, String disabledValue, AdministeredConfiguration config,
      ExtendedDataTypeProvider extendedDataTypeProvider) {
    super(key, defaultValue, disabledValue, config, extendedDataTypeProvider);
  }

  @Override
  public String getValue() {
    return getConfig().getString(key, getDefaultValue());
  }

  @Override
  public void setValue(String value) {
    getConfig().setProperty(key, value);
  }

  @Override
  public TypedValue toTypedValue(String value) {
    return new TypedValue(AppianTypeLong.STRING, value);
  }

  /**
   * Nested typed values are unwrapped recursively until a String is found. Any other non-string
   * value fails the TypedValue cast with a ClassCastException.
   */
  @Override
  public String fromTypedValue(TypedValue tv) {
    Object value = tv.getValue();
    if (value instanceof String) {
      return (String) value;
    }
    return fromTypedValue((TypedValue) value);
  }

  /**
   * Strings need no parsing, so the input is returned as is.
   */
  @Override
  public String convertString(String value) {
    return value;
  }
}
