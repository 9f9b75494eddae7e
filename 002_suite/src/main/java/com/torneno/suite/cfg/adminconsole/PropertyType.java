/*
 * Lists the kinds of administered properties. Each constant pairs a resource-bundle key, used for
 * its localized display name, with the expression Type it corresponds to. A static map built at
 * class initialization lets callers go from a Type back to a PropertyType.
 */
package com.torneno.suite.cfg.adminconsole;

import com.torneno.core.expr.portable.Type;
import com.torneno.services.ServiceContext;
import com.torneno.util.BundleUtils;
import com.google.common.collect.Maps;

import java.util.Locale;
import java.util.Map;

public enum PropertyType {

    /**
     * ALLOWED_ORIGINS and EMBEDDED_SAIL_THEME share the embeddedInterfaces key, so both show the
     * same display text.
     */
    ALLOWED_ORIGINS("embeddedInterfaces", Type.ADMINISTERED_PROPERTY),
    AUTHENTICATION("authentication", Type.ADMINISTERED_PROPERTY),
    BRANDING("branding", Type.ADMINISTERED_PROPERTY),
    DATA_RETENTION("dataRetention", Type.ADMINISTERED_PROPERTY),
    DATA_SOURCE("dataSource", Type.DATA_SOURCE),
    DEPLOYMENT("deployment", Type.ADMINISTERED_PROPERTY),
    EMAIL("email", Type.ADMINISTERED_PROPERTY),
    EMBEDDED_SAIL_THEME("embeddedInterfaces", Type.EMBEDDED_SAIL_THEME_ID),
    EXTERNAL_SYSTEM("externalSystem", Type.EXTERNAL_SYSTEM_ID),
    FILE_UPLOAD("fileUpload", Type.ADMINISTERED_PROPERTY),
    MOBILE("mobile", Type.ADMINISTERED_PROPERTY),
    PERMISSIONS("permissions", Type.ADMINISTERED_PROPERTY),
    PLUGINS("plugins", Type.ADMINISTERED_PROPERTY),
    QUICK_APPS("quickApps", Type.ADMINISTERED_PROPERTY),
    USER_START_PAGES("userStartPages", Type.ADMINISTERED_PROPERTY),
    LOGIN_PAGE_LINKS("loginPageLinks", Type.ADMINISTERED_PROPERTY),
    MICROSOFT_OFFICE("office", Type.ADMINISTERED_PROPERTY);

    private final String key;
    private final Type type;

    PropertyType(final String key, final Type type) {
        this.key = key;
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public Type getType() {
        return type;
    }

    public String getDisplayType(final ServiceContext serviceContext) {
        return getDisplayType(serviceContext.getLocale());
    }

    public String getDisplayType(final Locale locale) {
        // Looks up the key in the bundle tied to PropertyType for the given locale.
        return BundleUtils.getText(PropertyType.class, locale, key);
    }

    /**
     * Returns null for a Type that no constant carries.
     */
    public static PropertyType fromType(final Type type) {
        return coreTypeToPropertyType.get(type);
    }

    private static final Map<Type, PropertyType> coreTypeToPropertyType;
    static {
        coreTypeToPropertyType = Maps.newHashMapWithExpectedSize(PropertyType.values().length);
        // Many constants share Type.ADMINISTERED_PROPERTY, and later puts overwrite earlier ones,
        // so fromType(ADMINISTERED_PROPERTY) returns the last such constant, MICROSOFT_OFFICE.
        for (final PropertyType propertyType : PropertyType.values()) {
            coreTypeToPropertyType.put(propertyType.type, propertyType);
        }
    }
}
