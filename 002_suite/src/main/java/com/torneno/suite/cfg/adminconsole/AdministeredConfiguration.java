package com.torneno.suite.cfg.adminconsole;

import com.torneno.common.config.ApplicationContextHolder;
import com.torneno.common.config.ReadWriteConfiguration;
import com.torneno.security.auth.SecurityContextProvider;
import com.torneno.services.spring.ServiceContextProvider;
import com.torneno.suite.cfg.adminconsole.administeredproperty.AdministeredAccessorFactory;
import com.torneno.suite.cfg.adminconsole.administeredproperty.AdministeredProperty;
import com.torneno.suite.cfg.adminconsole.administeredproperty.AdministeredPropertyIxHandler;
import com.torneno.suite.cfg.adminconsole.administeredproperty.BaseAdministeredPropertyIxHandler;
import com.torneno.suite.cfg.adminconsole.administeredproperty.PropertyAccessor;
import com.torneno.suite.cfg.adminconsole.administeredproperty.QuickAppsDataSource;
import com.torneno.suite.cfg.adminconsole.property.AdministeredConfigurationProperty;
import com.torneno.suite.cfg.adminconsole.property.AdministeredConfigurationStringSetProperty;
import com.torneno.suiteapi.content.ContentService;
import com.torneno.suiteapi.type.TypedValue;
import com.torneno.type.ExtendedDataTypeProvider;
import com.torneno.type.refs.EncryptedText;
import com.torneno.util.BundleUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

import org.apache.commons.configuration.CompositeConfiguration;
import org.apache.commons.configuration.Configuration;

/**
 * The administered settings of one namespace (e.g. "conf.ldap"): the properties registered by a
 * settings group, their accessors, the header labels of its admin console page, and the storage the
 * accessors read and write.
 *
 * <p>Values are written to the shared configuration store under "namespace.key"; reads see the
 * stored values layered over the properties-file values of the namespace. Nothing is cached per
 * instance, so several instances over the same namespace see each other's writes.
 *
 * <p>The builder methods change this object and return it, so calls may be chained or not.
 */
public class AdministeredConfiguration implements Iterable<AdministeredProperty<?>> {

  /**
   * Receives every change of a property of this configuration.
   */
  @FunctionalInterface
  public interface LogFunction {
    void log(String key, Object oldValue, Object newValue);
  }

  private static final Function<AdministeredProperty, AdministeredPropertyIxHandler> DEFAULT_IX_HANDLER =
      property -> new BaseAdministeredPropertyIxHandler<>(property);

  /**
   * The stored values of this namespace, with keys relative to the namespace.
   */
  protected final Configuration rdbmsConfiguration;

  private final String namespace;
  private final SecurityContextProvider securityContextProvider;
  private final ServiceContextProvider serviceContextProvider;
  private final AdministeredAccessorFactory accessorFactory = new AdministeredAccessorFactory();
  private final Map<String, AdministeredProperty<?>> properties = new LinkedHashMap<>();
  private final List<String> headers = new ArrayList<>();
  private volatile LogFunction logFunction;
  private volatile PropertiesFileValues propertiesFileValues;

  public AdministeredConfiguration(String namespace, SecurityContextProvider securityContextProvider,
      ServiceContextProvider serviceContextProvider, AdminConsoleAuditLogger auditLogger,
      ReadWriteConfiguration readWriteConfiguration) {
    this.namespace = namespace;
    this.securityContextProvider = securityContextProvider;
    this.serviceContextProvider = serviceContextProvider;
    this.rdbmsConfiguration = readWriteConfiguration.subset(namespace);
    this.logFunction = (key, oldValue, newValue) -> auditLogger.log(namespace, key, oldValue, newValue);
  }

  /**
   * The values the accessors read: the stored values first, then the properties-file values of the
   * namespace.
   */
  protected Configuration getConfiguration() {
    PropertiesFileValues fileValues = propertiesFileValues;
    if (fileValues == null) {
      fileValues = new PropertiesFileValues(namespace);
      propertiesFileValues = fileValues;
    }
    CompositeConfiguration layered = new CompositeConfiguration();
    layered.addConfiguration(rdbmsConfiguration);
    layered.addConfiguration(fileValues.values());
    return layered;
  }

  /* ---------------------------------------------------------------------------------------------
   * Builders
   * ------------------------------------------------------------------------------------------- */

  /**
   * Stored values are kept whole instead of being split at list delimiters. The flag belongs to
   * the store behind the namespace view, so it holds for every namespace of a shared store.
   */
  public AdministeredConfiguration disableListDelimiter() {
    if (rdbmsConfiguration instanceof org.apache.commons.configuration.AbstractConfiguration) {
      ((org.apache.commons.configuration.AbstractConfiguration) rdbmsConfiguration).setDelimiterParsingDisabled(true);
    }
    return this;
  }

  public AdministeredConfiguration addHeader(String header) {
    headers.add(header);
    return this;
  }

  /**
   * Adds a property whose accessor is chosen by its type: String, Boolean, Integer or
   * QuickAppsDataSource.
   */
  public <T> AdministeredConfiguration addProperty(AdministeredConfigurationProperty<T> property) {
    return register(property, this.<T>accessorByType(property), noValidation(), DEFAULT_IX_HANDLER);
  }

  public <T> AdministeredConfiguration addProperty(AdministeredConfigurationProperty<T> property, Consumer<T> validator) {
    return register(property, this.<T>accessorByType(property), validator, DEFAULT_IX_HANDLER);
  }

  public <T> AdministeredConfiguration addProperty(AdministeredConfigurationProperty<T> property,
      Function<AdministeredProperty, AdministeredPropertyIxHandler> ixHandlerProvider) {
    return register(property, this.<T>accessorByType(property), noValidation(), ixHandlerProvider);
  }

  public <T> AdministeredConfiguration addProperty(AdministeredConfigurationProperty<?> property, PropertyAccessor<T> accessor) {
    return register(property, accessor, noValidation(), DEFAULT_IX_HANDLER);
  }

  public <T> AdministeredConfiguration addProperty(AdministeredConfigurationProperty<?> property, PropertyAccessor<T> accessor,
      Function<AdministeredProperty, AdministeredPropertyIxHandler> ixHandlerProvider) {
    return register(property, accessor, noValidation(), ixHandlerProvider);
  }

  /**
   * Adds a string property whose value is held by the given legacy config service.
   */
  public AdministeredConfiguration addProperty(AdministeredConfigurationProperty<String> property,
      com.torneno.suite.cfg.ConfigService configService,
      com.torneno.common.config.persistence.ConfigService persistenceConfigService) {
    return register(property, accessorFactory.createServiceBackedStringAccessor(property.getName(), property.getDefaultValue(),
        property.getDisabledValue(), configService, this, getExtendedDataTypeProvider(), persistenceConfigService));
  }

  public AdministeredConfiguration addEncryptedStringProperty(AdministeredConfigurationProperty<EncryptedText> property) {
    return register(property, accessorFactory.createEncryptedTextAccessor(property.getName(), property.getDefaultValue(),
        property.getDisabledValue(), this, getExtendedDataTypeProvider()));
  }

  public AdministeredConfiguration addSamlEnabledProperty(AdministeredConfigurationProperty<Boolean> property) {
    return register(property, accessorFactory.createSamlEnabledBooleanAccessor(property, this, getExtendedDataTypeProvider()));
  }

  public AdministeredConfiguration addVirusScanningEnabledProperty(AdministeredConfigurationProperty<Boolean> property) {
    return register(property, accessorFactory.createVirusScanningEnabledBooleanAccessor(property, this, getExtendedDataTypeProvider()));
  }

  public AdministeredConfiguration addExtensionBlockingModeProperty(AdministeredConfigurationProperty<String> property) {
    return register(property, accessorFactory.createExtensionBlockingModeStringAccessor(property, this, getExtendedDataTypeProvider()));
  }

  public AdministeredConfiguration addExtensionBlockingListProperty(AdministeredConfigurationProperty<String> property) {
    return register(property, accessorFactory.createExtensionBlockingListStringAccessor(property, this, getExtendedDataTypeProvider()));
  }

  /**
   * Adds a property whose value is the current version of the document with the given uuid.
   */
  public AdministeredConfiguration addImageDocumentProperty(String key, String documentUuid) {
    return register(new AdministeredConfigurationProperty<>(key, null, null, Long.class),
        accessorFactory.createImageDocumentAccessor(key, documentUuid, this, getExtendedDataTypeProvider(),
            ApplicationContextHolder.getBean(ContentService.class)));
  }

  public AdministeredConfiguration addSelectableStringProperty(AdministeredConfigurationProperty<String> property,
      Map<String, String> options) {
    return register(property, accessorFactory.createSelectableStringAccessor(property.getName(), property.getDefaultValue(),
        options, this, getExtendedDataTypeProvider()));
  }

  /**
   * Adds a string property (without a property type) whose writes in "conf.saml" also allow the
   * identity provider's origin.
   */
  public AdministeredConfiguration addStringPropertyWithUpdateAllowedOrigins(String key, String defaultValue,
      String disabledValue) {
    return register(new AdministeredConfigurationProperty<>(key, defaultValue, disabledValue),
        accessorFactory.createSamlIdpMetadataAccessor(key, defaultValue, disabledValue, this, getExtendedDataTypeProvider()));
  }

  /**
   * An empty ixHandlerProvider means the default handler.
   */
  public AdministeredConfiguration addSetOfStringsProperty(AdministeredConfigurationStringSetProperty property,
      Optional<Function<AdministeredProperty, AdministeredPropertyIxHandler>> ixHandlerProvider) {
    return register(property, accessorFactory.createStringSetAccessor(property.getName(), property.getDefaultValue(),
        property.getDisabledValue(), this, getExtendedDataTypeProvider()), noValidation(),
        ixHandlerProvider.orElse(DEFAULT_IX_HANDLER));
  }

  /**
   * Replaces the function every property change is logged with (by default the audit logger).
   */
  public AdministeredConfiguration setLogFunction(LogFunction logFunction) {
    this.logFunction = logFunction;
    return this;
  }

  @SuppressWarnings("unchecked")
  private <T> PropertyAccessor<T> accessorByType(AdministeredConfigurationProperty<?> property) {
    Class<?> type = property.getType();
    String name = property.getName();
    PropertyAccessor<?> accessor;
    if (type == String.class) {
      accessor = accessorFactory.createStringAccessor(name, (String) property.getDefaultValue(),
          (String) property.getDisabledValue(), this, getExtendedDataTypeProvider());
    } else if (type == Boolean.class) {
      accessor = accessorFactory.createBooleanAccessor(name, (Boolean) property.getDefaultValue(),
          (Boolean) property.getDisabledValue(), this, getExtendedDataTypeProvider());
    } else if (type == Integer.class) {
      accessor = accessorFactory.createIntegerAccessor(name, (Integer) property.getDefaultValue(),
          (Integer) property.getDisabledValue(), this, getExtendedDataTypeProvider());
    } else if (type == QuickAppsDataSource.class) {
      accessor = accessorFactory.createQuickAppsAccessor((AdministeredConfigurationProperty<QuickAppsDataSource>) property,
          this, getExtendedDataTypeProvider());
    } else {
      throw new IllegalArgumentException("No accessor for property " + namespace + "." + name + " of type " + type);
    }
    return (PropertyAccessor<T>) accessor;
  }

  @SuppressWarnings("unchecked")
  private AdministeredConfiguration register(AdministeredConfigurationProperty<?> property, PropertyAccessor accessor) {
    return register(property, (PropertyAccessor<Object>) accessor, noValidation(), DEFAULT_IX_HANDLER);
  }

  private <T> AdministeredConfiguration register(AdministeredConfigurationProperty<?> property, PropertyAccessor<T> accessor,
      Consumer<T> validator, Function<AdministeredProperty, AdministeredPropertyIxHandler> ixHandlerProvider) {
    properties.put(property.getName(), new AdministeredProperty<>(namespace, property.getName(), accessor, this,
        securityContextProvider, serviceContextProvider, property.getPropertyType(), validator, ixHandlerProvider));
    return this;
  }

  private static <T> Consumer<T> noValidation() {
    return value -> { };
  }

  /* ---------------------------------------------------------------------------------------------
   * Access to the properties
   * ------------------------------------------------------------------------------------------- */

  /**
   * The registered property of the same name.
   *
   * @throws IllegalArgumentException when no property of that name is registered
   */
  @SuppressWarnings("unchecked")
  public <T> AdministeredProperty<T> get(AdministeredConfigurationProperty<T> property) {
    return (AdministeredProperty<T>) getByName(property.getName());
  }

  public <T> T getValue(AdministeredConfigurationProperty<T> property) {
    return get(property).getValue();
  }

  /**
   * Sets the value as the current user, who must be a system administrator.
   */
  public <T> void setValue(AdministeredConfigurationProperty<T> property, T value) {
    get(property).setValue(value);
  }

  public <T> void setValueAsAdministrator(AdministeredConfigurationProperty<T> property, T value) {
    get(property).setValueAsAdministrator(value);
  }

  public void setValueFromStringAsAdministrator(AdministeredConfigurationProperty<?> property, String value) {
    getByName(property.getName()).setValueFromStringAsAdministrator(value);
  }

  public void setTypedValue(String key, TypedValue typedValue) {
    getByName(key).setTypedValue(typedValue);
  }

  /**
   * Clears every property.
   */
  public void clear() {
    for (AdministeredProperty<?> property : properties.values()) {
      property.clear();
    }
  }

  /**
   * The localized label of each header ("namespace.header" in the bundle), in the order the headers
   * were added.
   */
  public Map<String, String> getHeaderLabels(Locale locale) {
    Map<String, String> labels = new LinkedHashMap<>();
    for (String header : headers) {
      labels.put(header, BundleUtils.getText(AdministeredConfiguration.class, locale, namespace + "." + header));
    }
    return labels;
  }

  public String getNamespace() {
    return namespace;
  }

  /**
   * Equals the namespace.
   */
  public String getResourceBundleName() {
    return namespace;
  }

  /**
   * The properties in the order they were added; headers are not included.
   */
  @Override
  public Iterator<AdministeredProperty<?>> iterator() {
    return Collections.unmodifiableCollection(properties.values()).iterator();
  }

  /**
   * The factory the add methods build their accessors with.
   */
  public AdministeredAccessorFactory getAccessorFactory() {
    return accessorFactory;
  }

  /**
   * The type provider handed to the accessors.
   */
  public ExtendedDataTypeProvider getExtendedDataTypeProvider() {
    return ApplicationContextHolder.getBean(ExtendedDataTypeProvider.class);
  }

  private AdministeredProperty<?> getByName(String name) {
    AdministeredProperty<?> property = properties.get(name);
    if (property == null) {
      throw new IllegalArgumentException("No property " + name + " in configuration " + namespace);
    }
    return property;
  }

  /* ---------------------------------------------------------------------------------------------
   * Storage, for the accessors and AdministeredProperty
   * ------------------------------------------------------------------------------------------- */

  public String getString(String key, String defaultValue) {
    // A comma-separated value of the properties file comes back whole, as stored values do.
    String[] values = getConfiguration().getStringArray(key);
    return values.length == 0 ? defaultValue : String.join(",", values);
  }

  public Boolean getBoolean(String key, Boolean defaultValue) {
    return getConfiguration().getBoolean(key, defaultValue);
  }

  public Integer getInt(String key, Integer defaultValue) {
    return getConfiguration().getInteger(key, defaultValue);
  }

  /**
   * Stores the value under "namespace.key"; a null value removes the stored value.
   */
  public void setProperty(String key, Object value) {
    rdbmsConfiguration.setProperty(key, value);
  }

  public void clearProperty(String key) {
    rdbmsConfiguration.clearProperty(key);
  }

  /**
   * Whether a value is stored for the key.
   */
  public boolean isConfigured(String key) {
    return rdbmsConfiguration.containsKey(key);
  }

  /**
   * The localized text "namespace.key.subKey", e.g. a property's label or instructions.
   */
  public String getProperty(String key, String subKey, Locale locale) {
    return BundleUtils.getText(AdministeredConfiguration.class, locale, String.join(".", namespace, key, subKey));
  }

  /**
   * Logs a change through the log function set at the time of the call.
   */
  public void log(String key, Object oldValue, Object newValue) {
    logFunction.log(key, oldValue, newValue);
  }

  /* ---------------------------------------------------------------------------------------------
   * Helpers
   * ------------------------------------------------------------------------------------------- */

  /**
   * The properties-file values under the namespace prefix.
   */
  private static final class PropertiesFileValues extends com.torneno.common.config.AbstractConfiguration {
    PropertiesFileValues(String namespace) {
      super(namespace);
    }

    Configuration values() {
      return getWholeValues();
    }
  }
}
