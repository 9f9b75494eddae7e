/*
 * Fills two admin console fields of an entity's dictionary from the PropertyType derived from the
 * constructor's Type, and passes every other field to the parent transformer. The display type is
 * computed on each call against the current service context. The type key is fixed per instance.
 */
package com.torneno.suite.cfg.adminconsole;

import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.expr.server.fn.object.ObjectPropertyName;
import com.torneno.object.transform.PropertiesToDictionaryTransformer;
import com.torneno.services.spring.ServiceContextProvider;

import java.util.Map;
import java.util.Optional;

public final class AdminConsolePropertiesToDictionaryTransformer extends PropertiesToDictionaryTransformer {

    private final PropertyType propertyType;
    private final ServiceContextProvider serviceContextProvider;

    public AdminConsolePropertiesToDictionaryTransformer(final Type type,
        final ServiceContextProvider serviceContextProvider) {
        // Only the type is given to the parent; its four other arguments are null.
        super(type, null, null, null, null);
        propertyType = PropertyType.fromType(type);
        this.serviceContextProvider = serviceContextProvider;
    }

    @Override
    protected Optional<Value<?>> getForKey(Map<ObjectPropertyName, Object> processedPropertiesData,
                    ObjectPropertyName objectPropertyName, PropertiesToDictionaryTransformer.ResultsHelper resultsHelper) {
        switch(objectPropertyName) {
            case ADMIN_CONSOLE_PROPERTY_DISPLAY_TYPE:
                return Optional.of(Type.STRING.valueOf(propertyType.getDisplayType(serviceContextProvider.get())));
            case ADMIN_CONSOLE_PROPERTY_TYPE:
                return Optional.of(Type.STRING.valueOf(propertyType.getKey()));
            default:
                return super.getForKey(processedPropertiesData, objectPropertyName, resultsHelper);
        }
    }
}
