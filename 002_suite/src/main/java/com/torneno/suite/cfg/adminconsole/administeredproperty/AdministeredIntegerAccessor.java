/*
 * Reads and writes an Integer administered property through AdministeredConfiguration under its
 * key, with the default as fallback. In TypedValues it is carried as a long.
 */
package com.torneno.suite.cfg.adminconsole.administeredproperty;

import com.torneno.suite.cfg.adminconsole.AdministeredConfiguration;
import com.torneno.suiteapi.type.TypedValue;
import com.torneno.type.AppianTypeLong;
import com.torneno.type.ExtendedDataTypeProvider;

import javax.annotation.Nonnull;

public class AdministeredIntegerAccessor extends BasePropertyAccessor<Integer> {
  public AdministeredIntegerAccessor(String key, @Nonnull Integer defaultValue, Integer disabledValue, AdministeredConfiguration config,
                                     ExtendedDataTypeProvider extendedDataTypeProvider) {
    super(key, defaultValue, disabledValue, config, extendedDataTypeProvider);
  }

  @Override
  public Integer getValue() {
    return getConfig().getInt(this.key, getDefaultValue());
  }

  @Override
  public void setValue(Integer value) {
    getConfig().setProperty(this.key, value);
  }

  @Override
  public Integer convertString(String value) {
    try {
      return Integer.parseInt(value);
    } catch(NumberFormatException nfe) {
      // Non-numeric or out-of-range text such as "12a" gives null instead of throwing; "42" gives
      // 42.
      return null;
    }
  }

  @Override
  public TypedValue toTypedValue(Integer value) {
    // A null value throws NullPointerException when widened to long.
    return new TypedValue(AppianTypeLong.INTEGER, value.longValue());
  }

  @Override
  public Integer fromTypedValue(TypedValue tv) {
    // The typed value must hold a Long, which is narrowed to int, so 4294967297L becomes 1.
    return ((Long) tv.getValue()).intValue();
  }
}
