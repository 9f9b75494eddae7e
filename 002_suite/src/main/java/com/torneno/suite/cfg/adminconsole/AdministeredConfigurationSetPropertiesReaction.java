/*
 * Exposes a reaction under the key admin_setProperties that takes a namespace string and a
 * dictionary of properties. Each dictionary entry is converted to a TypedValue, and the resulting
 * map goes to the ConfigurationMappingService to update that namespace. All entries are converted
 * before the service is called.
 */
package com.torneno.suite.cfg.adminconsole;

import com.torneno.core.Constants;
import com.torneno.core.data.Dictionary;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.core.expr.reaction.ReactionFunction;
import com.torneno.core.util.FluentDictionary;
import com.torneno.expr.server.ServerAPI;
import com.torneno.suiteapi.type.TypedValue;

import java.util.HashMap;
import java.util.Map;

public class AdministeredConfigurationSetPropertiesReaction implements ReactionFunction {

    private final ConfigurationMappingService configurationMappingService;

    public AdministeredConfigurationSetPropertiesReaction(final ConfigurationMappingService configurationMappingService) {
        this.configurationMappingService = configurationMappingService;
    }

    @Override
    public String getKey() {
        return "admin_setProperties";
    }

    @Override
    public Value activate(Value[] args) {
        // Exactly two arguments are accepted; a null array or any other count throws
        // IllegalArgumentException.
        if (args != null && args.length == 2) {
            String namespace = Type.STRING.castStorage(args[0], null);
            Dictionary properties = Type.DICTIONARY.castStorage(args[1], null);
            FluentDictionary fluentDictionary = FluentDictionary.fromExistingDictionary(properties);
            configurationMappingService.updateConfigurationMapping(namespace, getStringToTypedValueMap(fluentDictionary));
            // Boolean true is returned once the update call finishes; any exception from the
            // service propagates instead of producing a false result.
            return Type.BOOLEAN.valueOf(Constants.BOOLEAN_TRUE);
        } else {
            throw new IllegalArgumentException("Expected two arguments specified: namespace (string) and properties (dictionary).");
        }
    }

    /**
     * Builds a new HashMap with the dictionary's keys, converting each entry's Value through
     * ServerAPI.valueToTypedValue; an empty dictionary gives an empty map.
     */
    private static Map<String, TypedValue> getStringToTypedValueMap(FluentDictionary fluentDictionary) {
        Map<String, FluentDictionary.EntryValue> entries = fluentDictionary.getEntries();
        Map<String, TypedValue> typedValuesByKey = new HashMap<>();
        for (Map.Entry<String, FluentDictionary.EntryValue> entry : entries.entrySet()) {
            typedValuesByKey.put(entry.getKey(), ServerAPI.valueToTypedValue(entry.getValue().getValue()));
        }
        return typedValuesByKey;
    }

}
