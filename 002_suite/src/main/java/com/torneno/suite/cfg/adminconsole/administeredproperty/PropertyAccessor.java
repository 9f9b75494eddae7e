package com.torneno.suite.cfg.adminconsole.administeredproperty;

import com.torneno.suiteapi.type.TypedValue;
import com.torneno.type.cdt.ConfigurationProperty;

import java.util.Locale;
import java.util.Optional;

/**
 * Reads, writes and converts one administered property of type T; each implementation decides
 * where the value is stored.
 */
public interface PropertyAccessor<T> {

    /**
     * Returns the value for this property.
     *
     * @return the current property value.
     */
    T getValue();

    /**
     * Default value for this property.
     *
     * @return the default value.
     */
    T getDefaultValue();

    T getDisabledValue();

    /**
     * Update the property value.
     *
     * @param value the new property value.
     */
    void setValue( T value);

    boolean isDefaultValue();

    /**
     * Parses a property value from a String.
     *
     * @param value the String which the property should be set to.
     * @return the parsed property value.
     */
    T convertString(String value);

    TypedValue toTypedValue(T value);

    T fromTypedValue(TypedValue value);

    Optional<ConfigurationProperty> getConfigurationProperty(Locale locale);

    /**
     * Implementations define what clearing means; the service-backed accessors reset to the
     * default value.
     */
    void clear();
}
