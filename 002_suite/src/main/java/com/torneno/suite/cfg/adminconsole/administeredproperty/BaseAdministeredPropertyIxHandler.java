/*
 * Import/export handler for an administered property whose exported and imported values share one
 * type T. populateAndGetValue returns the property's current value, and update writes an imported
 * value straight back. The protected helpers let subclasses apply an optional string parameter to
 * an AdminPropertyValue: when the parameter is absent nothing changes, an empty string only sets
 * the default flag, and any other string is parsed, stored and clears the flag.
 */
package com.torneno.suite.cfg.adminconsole.administeredproperty;

import com.torneno.ix.ExportDriver;
import com.google.common.primitives.Ints;

import java.util.Optional;
import java.util.function.Function;

public class BaseAdministeredPropertyIxHandler<T> extends AdministeredPropertyIxHandler<T,T> {

    public BaseAdministeredPropertyIxHandler(AdministeredProperty<T> administeredProperty) {
        super(administeredProperty);
    }

    @Override
    public T populateAndGetValue(ExportDriver driver) {
        return administeredProperty.getValue();
    }

    @Override
    public void update(T value) {
        administeredProperty.setValue(value);
    }

    /**
     * The method's own type parameter hides the class's T, so these helpers work for String,
     * Integer and Boolean values whatever type the handler holds.
     */
    private <T> void overrideParameterValue(Optional<String> optionalParameterValue, AdminPropertyValue<T> propertyValue, Function<String, T> parseValueFunction ) {
        if(optionalParameterValue.isPresent()) {
            String parameterValueStr = optionalParameterValue.get();
            // Only an exactly empty string counts here; a string of spaces goes to the parser, and
            // the stored value is left as it was.
            if (parameterValueStr.isEmpty()){
                propertyValue.setIsDefault(true);
            } else {
                T parameterValue = parseValueFunction.apply(parameterValueStr);
                propertyValue.setValue(parameterValue);
                propertyValue.setIsDefault(false);
            }
        }
    }

    protected void overrideParameterValue(Optional<String> optionalParameterValue, AdminPropertyValue<String> propertyValue) {
        overrideParameterValue(optionalParameterValue, propertyValue, Function.identity());
    }

    protected void overrideIntegerParameterValue(Optional<String> optionalParameterValue, AdminPropertyValue<Integer> propertyValue) {
        // Trims first, so " 42 " stores 42; Ints.tryParse returns null for text like "4x" or
        // numbers beyond int range, and that null is stored with the default flag cleared.
        overrideParameterValue(optionalParameterValue, propertyValue, strValue -> Ints.tryParse(strValue.trim()));
    }

    protected void overrideBooleanParameterValue(Optional<String> optionalParameterValue, AdminPropertyValue<Boolean> propertyValue) {
        // Reads the same string as strValue, since this lambda runs only when a non-empty value is
        // present. " TRUE " gives true in any case; any other word, such as "yes", gives null.
        overrideParameterValue(optionalParameterValue, propertyValue, strValue -> {
            String booleanString = optionalParameterValue.get().trim();
            if (Boolean.TRUE.toString().equalsIgnoreCase(booleanString)) {
                return Boolean.TRUE;
            }
            if (Boolean.FALSE.toString().equalsIgnoreCase(booleanString)) {
                return Boolean.FALSE;
            }
            return null;
        });
    }
}
