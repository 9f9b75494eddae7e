/*
 * Implements the mapping service over administered configurations looked up by namespace. Reading
 * clears the shared configuration cache, then builds two dictionaries of string-keyed TypedValues:
 * one from each property's localized ConfigurationProperty and one from the namespace's header
 * labels. Writing from a mapping stores only properties flagged as updated, while writing from a
 * plain map stores every entry. Lookups use static AdminConsoleConfigObject methods, except the
 * map-based update, which uses the injected instance.
 */
package com.torneno.suite.cfg.adminconsole;

import com.torneno.suite.cfg.adminconsole.administeredproperty.AdministeredProperty;
import com.torneno.suiteapi.type.TypedValue;
import com.torneno.type.AppianTypeLong;
import com.torneno.type.ExtendedDataTypeProvider;
import com.torneno.type.cdt.ConfigurationMapping;
import com.torneno.type.cdt.ConfigurationProperty;
import com.google.common.annotations.VisibleForTesting;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

public class ConfigurationMappingServiceImpl implements ConfigurationMappingService {

    private final AdminConsoleConfigObject adminConsoleConfigObject;
    private final ExtendedDataTypeProvider extendedDataTypeProvider;

    public ConfigurationMappingServiceImpl(ExtendedDataTypeProvider extendedDataTypeProvider,
            AdminConsoleConfigObject adminConsoleConfigObject) {
        this.extendedDataTypeProvider = extendedDataTypeProvider;
        this.adminConsoleConfigObject = adminConsoleConfigObject;
    }

    @Override
    public ConfigurationMapping getConfigurationMapping(String namespace, Locale locale) {
        // The whole shared cache is cleared on every read, not only this namespace's entry.
        AdministeredConfigurationCacheManager.getInstance().clearCache();
        AdministeredConfiguration config = AdminConsoleConfigObject.getConfiguration(namespace);

        ConfigurationMapping configurationMapping = new ConfigurationMapping(extendedDataTypeProvider);
        LinkedHashMap<TypedValue, TypedValue> properties = new LinkedHashMap<>();
        LinkedHashMap<TypedValue, TypedValue> headers = new LinkedHashMap<>();
        // Properties whose getConfigurationProperty is empty for the locale are left out; the rest
        // are keyed by property key and valued with the datatype id and value, and LinkedHashMap
        // keeps the configuration's iteration order.
        for (AdministeredProperty property : config) {
            Optional<ConfigurationProperty> configurationPropertyOptional = property.getConfigurationProperty(locale);
            configurationPropertyOptional.ifPresent(configProperty -> {
                TypedValue confPropertyTv = new TypedValue(configProperty.datatype().getId(),
                        configProperty.value());
                properties.put(new TypedValue(AppianTypeLong.STRING, property.getKey()), confPropertyTv);
            });
        }
        // Header labels are copied as string-to-string TypedValues in the order the returned map
        // iterates.
        for (Map.Entry<String, String> entry : config.getHeaderLabels(locale).entrySet()) {
            headers.put(new TypedValue(AppianTypeLong.STRING, entry.getKey()),
                    new TypedValue(AppianTypeLong.STRING, entry.getValue()));
        }
        // Both maps are wrapped as DICTIONARY TypedValues before being set on the mapping.
        TypedValue propertyDictionary = new TypedValue(AppianTypeLong.DICTIONARY, properties);
        TypedValue headerDictionary = new TypedValue(AppianTypeLong.DICTIONARY, headers);
        configurationMapping.setProperties(propertyDictionary);
        configurationMapping.setNamespace(namespace);
        configurationMapping.setHeaders(headerDictionary);
        return configurationMapping;
    }

    @Override
    public void updateConfigurationMapping(ConfigurationMapping configurationMapping) {
        // The properties value must be a LinkedHashMap, otherwise the cast throws
        // ClassCastException; only its values are read, and each key is taken from the
        // ConfigurationProperty built from that value.
        LinkedHashMap<TypedValue, TypedValue> propertiesDictionary = (LinkedHashMap<TypedValue, TypedValue>) configurationMapping
                .getProperties().getValue();
        String namespace = configurationMapping.getNamespace();
        AdministeredConfiguration config = AdminConsoleConfigObject.getConfiguration(namespace);
        for (TypedValue propertyTv : propertiesDictionary.values()) {
            ConfigurationProperty property = new ConfigurationProperty(propertyTv, extendedDataTypeProvider);
            String key = property.getKey();

            // Unchanged properties are skipped, so one call may write nothing.
            if (property.isUpdated()) {
                config.setTypedValue(key, property.getValue());
            }
        }
    }

    @Override
    @VisibleForTesting
    public void clearConfiguration(String namespace) {
        // A namespace with no configuration is left alone instead of being looked up and cleared.
        if (AdminConsoleConfigObject.doesConfigurationExist(namespace)) {
            AdministeredConfiguration config = AdminConsoleConfigObject.getConfiguration(namespace);
            config.clear();
        }
    }

    @Override
    public void updateConfigurationMapping(String namespace, Map<String, TypedValue> propertyDictionary) {
        AdministeredConfiguration config = adminConsoleConfigObject.getConfigurationByNamespace(namespace);
        // Every entry is written, in map iteration order, with no updated check; an empty map
        // writes nothing.
        propertyDictionary.forEach((k, v) -> config.setTypedValue(k, v));
    }
}
