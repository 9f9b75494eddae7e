/*
 * Stores an EncryptedText property as its inner string in AdministeredConfiguration and rewraps
 * that string on read. When the key is unset, the default's string is used. Typed values carry the
 * same string under the encrypted-text type.
 */
package com.torneno.suite.cfg.adminconsole.administeredproperty;

import com.torneno.suite.cfg.adminconsole.AdministeredConfiguration;
import com.torneno.suiteapi.type.TypedValue;
import com.torneno.type.AppianTypeLong;
import com.torneno.type.ExtendedDataTypeProvider;
import com.torneno.type.refs.EncryptedText;

import javax.annotation.Nonnull;

public class AdministeredEncryptedTextAccessor extends BasePropertyAccessor<EncryptedText> {
    public AdministeredEncryptedTextAccessor(String key, @Nonnull EncryptedText defaultValue, EncryptedText disabledValue, AdministeredConfiguration config, ExtendedDataTypeProvider extendedDataTypeProvider) {
        super(key, defaultValue, disabledValue, config, extendedDataTypeProvider);
    }

    @Override
    public EncryptedText getValue() {
        return new EncryptedText(getConfig().getString(this.key, getDefaultValue().getValue()));
    }

    @Override
    public void setValue(EncryptedText value) {
        // value must not be null, because its string is read before storing.
        getConfig().setProperty(this.key, value.getValue());
    }
    
    @Override
    public EncryptedText convertString(String value) {
        return new EncryptedText(value);
    }

    @Override
    public TypedValue toTypedValue(EncryptedText value) {
        return new TypedValue(AppianTypeLong.ENCRYPTED_TEXT, value.getValue());
    }

    @Override
    public EncryptedText fromTypedValue(TypedValue tv) {
        // The typed value must hold a String, or the cast throws ClassCastException.
        return new EncryptedText((String) tv.getValue());
    }
}
