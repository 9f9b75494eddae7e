/*
 * Bridges a quick apps data source value and the administered configuration, where only the data
 * source name is stored, as a plain string under this accessor's key. Reads and writes wrap and
 * unwrap that name, and TypedValue conversions use the string type.
 */
package com.torneno.suite.cfg.adminconsole.administeredproperty;

import com.torneno.suite.cfg.adminconsole.AdministeredConfiguration;
import com.torneno.suite.cfg.adminconsole.property.AdministeredConfigurationProperty;
import com.torneno.suiteapi.type.TypedValue;
import com.torneno.type.AppianTypeLong;
import com.torneno.type.ExtendedDataTypeProvider;

/**
 * Handles getting and setting the quick apps data source property stored in the administered configuration.
 */
public class QuickAppsAccessor extends BasePropertyAccessor<QuickAppsDataSource> {

    public QuickAppsAccessor( AdministeredConfigurationProperty<QuickAppsDataSource> administeredProperty,
                                 AdministeredConfiguration administeredConfiguration,
                                 ExtendedDataTypeProvider extendedDataTypeProvider) {
        super(administeredProperty.getName(),
              administeredProperty.getDefaultValue(),
              administeredProperty.getDisabledValue(),
              administeredConfiguration,
              extendedDataTypeProvider);
    }

    @Override
    public QuickAppsDataSource getValue() {
        // When nothing is stored under the key, the default data source's name is the fallback, so
        // an empty configuration yields an object equal to the default.
        return new QuickAppsDataSource(getConfig().getString(key, getDefaultValue().getDataSourceName()));
    }

    @Override
    public void setValue(QuickAppsDataSource value){
        getConfig().setProperty(key, value.getDataSourceName());
    }

    @Override
    public TypedValue toTypedValue(QuickAppsDataSource value){
        // A null data source becomes a string TypedValue holding null rather than failing.
        return new TypedValue(AppianTypeLong.STRING, value == null ? null : value.getDataSourceName());
    }

    @Override
    public QuickAppsDataSource fromTypedValue(TypedValue tv) {
        Object value = tv.getValue();
        if (value instanceof String) {
            return new QuickAppsDataSource((String) value);
        }
        // A payload that is not a String is treated as a nested TypedValue and unwrapped
        // recursively until a String is reached.
        return fromTypedValue((TypedValue) value);
    }

    @Override
    public QuickAppsDataSource convertString(String value) {
        return new QuickAppsDataSource(value);
    }
}
