/*
 * Reads and writes a Boolean administered property through AdministeredConfiguration under its
 * key, falling back to the default when the key is unset. It converts between Boolean and the
 * platform's long-encoded boolean TypedValue.
 */
package com.torneno.suite.cfg.adminconsole.administeredproperty;

import com.torneno.suite.cfg.adminconsole.AdministeredConfiguration;
import com.torneno.suiteapi.type.TypedValue;
import com.torneno.type.AppianTypeLong;
import com.torneno.type.ExtendedDataTypeProvider;
import com.google.common.base.Objects;

import javax.annotation.Nonnull;

public class AdministeredBooleanAccessor extends BasePropertyAccessor<Boolean> {
    public AdministeredBooleanAccessor(String key, @Nonnull Boolean defaultValue, Boolean disabledValue, AdministeredConfiguration config,
            ExtendedDataTypeProvider extendedDataTypeProvider) {
        super(key, defaultValue, disabledValue, config, extendedDataTypeProvider);
    }

    @Override
    public Boolean getValue() {
        return getConfig().getBoolean(this.key, getDefaultValue());
    }

    @Override
    public void setValue(Boolean value) {
        getConfig().setProperty(this.key, value);
    }

    @Override
    public TypedValue toTypedValue(Boolean value) {
        // A null value is written as false, so toTypedValue(null) gives 0L.
        return new TypedValue(AppianTypeLong.BOOLEAN, Objects.firstNonNull(value, false) ? 1L : 0L);
    }

    @Override
    public Boolean fromTypedValue(TypedValue tv) {
        // Only a Long equal to 1 reads as true. Integer 1, 2L or null all give false.
        return Long.valueOf(1L).equals(tv.getValue());
    }

    @Override
    public Boolean convertString(String value) {
        // Only "true" in any letter case gives true; "yes" or null give false.
        return Boolean.parseBoolean(value);
    }
}
