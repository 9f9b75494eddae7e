/*
 * Factory methods build property accessors whose values live in a ConfigService rather than in the
 * administered configuration, addressed by the last dot-separated segment of the property key. A
 * shared abstract base derives that service key and a bundle-qualified key and holds both
 * services. After each write it records an entry under the qualified key in the persistence config
 * service. Strings pass through unchanged, while integers are stored as text and read back with a
 * default for blank or too-small values.
 */
package com.torneno.suite.cfg.adminconsole.administeredproperty;

import com.torneno.common.config.persistence.Config;
import com.torneno.suite.cfg.ConfigService;
import com.torneno.suite.cfg.adminconsole.AdministeredConfiguration;
import com.torneno.suiteapi.type.TypedValue;
import com.torneno.type.AppianTypeLong;
import com.torneno.type.ExtendedDataTypeProvider;
import com.google.common.base.Splitter;
import com.google.common.collect.Iterators;

import javax.annotation.Nonnull;

public class ServiceBackedPropertyAccessors {

    /**
     * defaultValue must be non-null because getValue returns it for blank or below-disabled stored
     * values. disabledValue is compared against every non-blank stored value, so reads also need
     * it non-null.
     */
    public static ServiceBackedIntegerPropertyAccessor integerProperty(String key, @Nonnull Integer defaultValue, Integer disabledValue, ConfigService configService,
        AdministeredConfiguration config, ExtendedDataTypeProvider extendedDataTypeProvider, com.torneno.common.config.persistence.ConfigService persistenceConfigService) {
        return new ServiceBackedIntegerPropertyAccessor(key, defaultValue, disabledValue, configService, config, extendedDataTypeProvider, persistenceConfigService);
    }

    public static BasePropertyAccessor<?> stringProperty(String key, String defaultValue, String disabledValue, ConfigService configService,
                                                     AdministeredConfiguration config, ExtendedDataTypeProvider extendedDataTypeProvider, com.torneno.common.config.persistence.ConfigService persistenceConfigService) {
        return new ServiceBackedStringPropertyAccessor(key, defaultValue, disabledValue, configService, config, extendedDataTypeProvider, persistenceConfigService);
    }

    private static abstract class ServiceBackedPropertyAccessor<T> extends BasePropertyAccessor<T> {

        /**
         * Last segment of the key, for example "a.b.timeout" gives "timeout". A key with no dot is
         * used whole.
         */
        String servicePropertyKey;
        /**
         * Resource bundle name joined to the key, for example bundle "admin" and key "a.b" give
         * "admin.a.b". Used only for the persistence record written after each set.
         */
        String fullyQualifiedKeyName;
        ConfigService configService;
        com.torneno.common.config.persistence.ConfigService persistenceConfigService;

        public ServiceBackedPropertyAccessor(String key, T defaultValue, T disabledValue, ConfigService configService, AdministeredConfiguration config,
                                             ExtendedDataTypeProvider extendedDataTypeProvider, com.torneno.common.config.persistence.ConfigService persistenceConfigService) {
            super(key, defaultValue, disabledValue, config, extendedDataTypeProvider);
            //We use the last segment of the key as the service property key.
            this.servicePropertyKey = Iterators.getLast(Splitter.on('.').split(key).iterator(), key);
            this.fullyQualifiedKeyName = config.getResourceBundleName() + "." + key;
            this.configService = configService;
            this.persistenceConfigService = persistenceConfigService;
        }

        /**
         * Resets this property to its default value.
         */
        @Override
        public void clear() {
            // Goes through setValue, so clearing also writes the service value and the persistence
            // record.
            setValue(getDefaultValue());
        }


        void updateAuditInformation() {
           // The record carries the qualified name with a null value, while the setting itself
           // stays in the ConfigService.
           persistenceConfigService.createOrUpdate(new Config(this.fullyQualifiedKeyName, null));
        }
    }

    private static class ServiceBackedStringPropertyAccessor extends ServiceBackedPropertyAccessor<String> {

        public ServiceBackedStringPropertyAccessor(String key, String defaultValue, String disabledValue,
                                                   ConfigService configService, AdministeredConfiguration config, ExtendedDataTypeProvider extendedDataTypeProvider,
                                                   com.torneno.common.config.persistence.ConfigService persistenceConfigService) {
            super(key, defaultValue, disabledValue, configService, config, extendedDataTypeProvider, persistenceConfigService);
        }

        @Override
        public String getValue() {
            // Returns whatever the service holds, including null. Unlike the integer accessor,
            // there is no fallback to the default.
            return configService.getPropertyValue(servicePropertyKey);
        }

        @Override
        public void setValue(String value) {
            configService.setPropertyValue(servicePropertyKey, value);
            // Runs after the service write, so the record is written only when setPropertyValue
            // returns without throwing.
            updateAuditInformation();
        }

        @Override
        public String convertString(String value) {
            return value;
        }

        @Override
        public TypedValue toTypedValue(String value) {
            return new TypedValue(AppianTypeLong.STRING, value);
        }

        @Override
        public String fromTypedValue(TypedValue tv) {
            return (String) tv.getValue();
        }
    }

    private static class ServiceBackedIntegerPropertyAccessor extends ServiceBackedPropertyAccessor<Integer> {

        public ServiceBackedIntegerPropertyAccessor(String key, Integer defaultValue, Integer disabledValue,
                                                    ConfigService configService, AdministeredConfiguration config, ExtendedDataTypeProvider extendedDataTypeProvider,
                                                    com.torneno.common.config.persistence.ConfigService persistenceConfigService) {
            super(key, defaultValue, disabledValue, configService, config, extendedDataTypeProvider, persistenceConfigService);
        }

        @Override
        public Integer getValue() {
            String storedValue = configService.getPropertyValue(servicePropertyKey);
            // Missing or empty text means unset and yields the default.
            if (storedValue == null || storedValue.length() == 0) {
                return getDefaultValue();
            }
            // Non-numeric stored text is not caught here, so the NumberFormatException reaches the
            // caller.
            Integer value = Integer.parseInt(storedValue);
            // Values below the disabled value fall back to the default. With default 30 and
            // disabled 0, stored "-5" reads as 30, while "0" and "10" are kept.
            if (value.intValue() < getDisabledValue().intValue()) {
                value = getDefaultValue();
            }
            return value;
        }

        @Override
        public void setValue(Integer value) {
            // A null value is stored as an empty string, which getValue reads back as the default.
            configService.setPropertyValue(servicePropertyKey, value != null ? value.toString() : "");
            updateAuditInformation();
        }

        @Override
        public Integer convertString(String value) {
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException nfe) {
                // Unparseable input such as "abc", "" or null returns null instead of throwing.
                return null;
            }
        }

        @Override
        public TypedValue toTypedValue(Integer value) {
            // The integer is widened to a long for the integer TypedValue, and the value must be
            // non-null.
            return new TypedValue(AppianTypeLong.INTEGER, value.longValue());
        }

        @Override
        public Integer fromTypedValue(TypedValue tv) {
            // Expects the payload to be a Long, as toTypedValue produces, and narrows it back to
            // int.
            return ((Long) tv.getValue()).intValue();
        }
    }

}
