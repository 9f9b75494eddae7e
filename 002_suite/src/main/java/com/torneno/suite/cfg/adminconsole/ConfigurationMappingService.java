/*
 * Declares how to read a namespace as a localized ConfigurationMapping, write it back from a
 * mapping or from a key-to-TypedValue map, and clear a namespace.
 */
package com.torneno.suite.cfg.adminconsole;

import com.torneno.suiteapi.type.TypedValue;
import com.torneno.type.cdt.ConfigurationMapping;

import java.util.Locale;
import java.util.Map;

public interface ConfigurationMappingService {

    public ConfigurationMapping getConfigurationMapping(String namespace, Locale locale);

    public void updateConfigurationMapping(ConfigurationMapping configurationMapping);

    void updateConfigurationMapping(String namespace, Map<String, TypedValue> propertyDictionary);

    public void clearConfiguration(String namespace);

}
