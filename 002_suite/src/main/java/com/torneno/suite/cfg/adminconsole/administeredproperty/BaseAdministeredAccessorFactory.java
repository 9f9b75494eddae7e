/*
 * Builds the property accessor for each supported value kind (String, set of Strings, Integer,
 * Boolean, image document, encrypted text) by constructing the matching administered accessor and
 * returning it as a BasePropertyAccessor. Arguments pass through unchanged in the order received.
 * The factory holds no fields, so one instance can serve every caller, and because the class is
 * not final and its methods are instance methods, a subclass can replace any single creation
 * method.
 */
package com.torneno.suite.cfg.adminconsole.administeredproperty;

import com.torneno.suite.cfg.adminconsole.AdministeredConfiguration;
import com.torneno.suiteapi.content.ContentService;
import com.torneno.type.ExtendedDataTypeProvider;
import com.torneno.type.refs.EncryptedText;

import java.util.Set;

public class BaseAdministeredAccessorFactory {

    /**
     * The key, default value and disabled value reach the accessor in the same order; the
     * string-set, integer, boolean and encrypted-text methods follow this same shape.
     */
    public BasePropertyAccessor createStringAccessor(String key, String defaultValue, String disabledValue,
            AdministeredConfiguration administeredConfiguration,
            ExtendedDataTypeProvider extendedDataTypeProvider) {
        return new AdministeredStringAccessor(key, defaultValue,
                disabledValue, administeredConfiguration, extendedDataTypeProvider);
    }

    public BasePropertyAccessor createStringSetAccessor(String key, Set<String> defaultValue,
            Set<String> disabledValue, AdministeredConfiguration administeredConfiguration,
            ExtendedDataTypeProvider extendedDataTypeProvider) {
        return new AdministeredStringSetAccessor(key, defaultValue,
                disabledValue, administeredConfiguration, extendedDataTypeProvider);
    }

    public BasePropertyAccessor createIntegerAccessor(String key, Integer defaultValue, Integer disabledValue,
            AdministeredConfiguration administeredConfiguration,
            ExtendedDataTypeProvider extendedDataTypeProvider) {
        return new AdministeredIntegerAccessor(key, defaultValue,
                disabledValue, administeredConfiguration, extendedDataTypeProvider);
    }

    public BasePropertyAccessor createBooleanAccessor(String key, Boolean defaultValue, Boolean disabledValue,
            AdministeredConfiguration administeredConfiguration,
            ExtendedDataTypeProvider extendedDataTypeProvider) {
        return new AdministeredBooleanAccessor(key, defaultValue,
                disabledValue, administeredConfiguration, extendedDataTypeProvider);
    }

    /**
     * The one method with a different shape: it takes a uuid in place of a default and disabled
     * value and also passes a ContentService to the accessor.
     */
    public BasePropertyAccessor createImageDocumentAccessor(String key, String uuid,
            AdministeredConfiguration administeredConfiguration,
            ExtendedDataTypeProvider extendedDataTypeProvider,
            ContentService contentService) {
        return new AdministeredImageDocumentAccessor(key, uuid,
                administeredConfiguration, extendedDataTypeProvider, contentService);
    }

    public BasePropertyAccessor createEncryptedTextAccessor(String key, EncryptedText defaultValue,
            EncryptedText disabledValue, AdministeredConfiguration administeredConfiguration,
            ExtendedDataTypeProvider extendedDataTypeProvider) {
        return new AdministeredEncryptedTextAccessor(key, defaultValue,
                disabledValue, administeredConfiguration, extendedDataTypeProvider);
    }
}
