package com.torneno.suite.cfg.adminconsole.administeredproperty;

import com.torneno.security.auth.SecurityContext;
import com.torneno.security.auth.SecurityContextProvider;
import com.torneno.security.auth.SpringSecurityContextHelper;
import com.torneno.services.spring.ServiceContextProvider;
import com.torneno.suite.cfg.adminconsole.AdministeredConfiguration;
import com.torneno.suite.cfg.adminconsole.AdministeredConfigurationCacheManager;
import com.torneno.suite.cfg.adminconsole.PropertyType;
import com.torneno.suiteapi.common.exceptions.AppianRuntimeException;
import com.torneno.suiteapi.common.exceptions.ErrorCode;
import com.torneno.suiteapi.type.TypedValue;
import com.torneno.type.cdt.ConfigurationProperty;
import com.torneno.util.BundleUtils;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;

import java.util.Locale;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Class representing an accessor to an {@link AdministeredConfiguration} property. This class can either be directly used to access {@link AdministeredConfiguration} property,
 * or used as a base class for more specific accessors.
 * </p>
 * This class simplifies the interactions needed to create an accessor. Stores that namespace, key, and default value of the property being represented by this accessor, as well as
 * providing methods to interact with storage and {@link AdministeredConfiguration}.
 *
 * @param <T> type of the property value
 */
public class AdministeredProperty<T> {
  protected final String namespace;
  protected final String key;
  protected Optional<CompositeKeyAndNamespace> composite;
  private final PropertyAccessor<T> accessor;
  private final SecurityContextProvider securityContextProvider;
  private final ServiceContextProvider serviceContextProvider;
  private final PropertyType propertyType;
  private final AdministeredConfigurationCacheManager cacheManager;
  private final AdministeredConfiguration config;
  private final Consumer<T> validationFn;
  private AdministeredPropertyIxHandler<?, ?> administeredPropertyIxHandler;

  public AdministeredProperty(String namespace, String key, PropertyAccessor<T> accessor, AdministeredConfiguration config,
      SecurityContextProvider securityContextProvider, ServiceContextProvider serviceContextProvider, PropertyType propertyType,
      Consumer<T> validationFn, Function<AdministeredProperty, AdministeredPropertyIxHandler> ixHandlerProvider) {
    this.namespace = namespace;
    this.key = key;
    this.accessor = accessor;
    this.securityContextProvider = securityContextProvider;
    this.serviceContextProvider = serviceContextProvider;
    this.propertyType = propertyType;
    this.validationFn = validationFn;
    this.cacheManager = AdministeredConfigurationCacheManager.getInstance();
    this.config = config;
    this.composite = Optional.empty();
    // The handler provider runs last and receives this instance. Every field is already assigned
    // by then, so the handler can read namespace, key and accessor while it is being built.
    this.administeredPropertyIxHandler = ixHandlerProvider.apply(this);
  }

  /**
   * Tests the passed in value against this property's validator.
   * @param value
   */
  public void validate(T value) {
    validationFn.accept(value);
  }

  /**
   * Clears value specified by this property.
   */
  @VisibleForTesting
  public void clear() {
    // The old value is read before anything is cleared, so the log records what was stored. The
    // logged new value is the default.
    T oldValue = accessor.getValue();
    cacheManager.clear(namespace, key);
    accessor.clear();
    // A composite property caches and stores its encoded value under its own namespace and key.
    // That entry must be dropped too, or it would keep serving the old value.
    composite.ifPresent(composite -> {
      cacheManager.clear(composite.getNamespace(), composite.getKey());
      config.clearProperty(composite.getKey());
    });
    config.log(key, oldValue, accessor.getDefaultValue());
  }

  public String getNamespace() {
    return namespace;
  }

  public String getKey() {
    return key;
  }

  /**
   * Gets the properties namespace qualified key. For a an administered configuration property defined in property {@code key} in
   * namespace {@code namespace}, the namespace qualified key is {@code namespace.key}.
   * @return
   */
  public String getNamespaceQualifiedKey() {
    // Example: namespace "ns" and key "k" give "ns.k".
    return String.join(".", getNamespace(), getKey());
  }

  public boolean isConfigured() {
    return this.config.isConfigured(key);
  }

  public TypedValue getDefaultTypedValue() {
    return accessor.toTypedValue(accessor.getDefaultValue());
  }

  public TypedValue getTypedValue() {
    return accessor.toTypedValue(accessor.getValue());
  }

  public void setTypedValue(TypedValue typedValue) {
    T value = accessor.fromTypedValue(typedValue);
    setValue(value);
  }

  public T getDefaultValue() {
    return accessor.getDefaultValue();
  }

  public boolean isDefaultValue() {
    return accessor.isDefaultValue();
  }

  public T getValue() {
    // A null from the cache means a miss. A property whose accessor returns null is therefore read
    // from the accessor on every call.
    T value = cacheManager.getProperty(namespace, key);
    if (value == null) {
      // Reads may happen with no signed-in user. In that case the accessor call runs as
      // "ANONYMOUS"; an existing context is kept as it is.
      value = SpringSecurityContextHelper.runAsUserIfNoContextSet("ANONYMOUS", new Callable<T>() {
        @Override
        public T call() throws Exception {
          return accessor.getValue();
        }
      });
      cacheManager.updateProperty(namespace, key, value);
    }
    return value;
  }

  public TypedValue getDisabledTypedValue() {
    return accessor.toTypedValue(accessor.getDisabledValue());
  }

  /**
   * Sets value of this property as an administrator.
   *
   * @param value
   */
  public void setValueAsAdministrator(T value) {
    SpringSecurityContextHelper.runAsAdmin(() -> setValue0(value));
  }

  /**
   * Set value from an {@link AdminPropertyValue} objects.
   *
   * @param adminPropertyValue
   *          {@link AdminPropertyValue} storing the property value to be set
   */
  public void setValue(AdminPropertyValue<T> adminPropertyValue) {
    // A null argument and a value flagged as default both reset the property to its default.
    if (adminPropertyValue == null || adminPropertyValue.getIsDefault()) {
      this.setToDefault();
    } else {
      this.setValue(adminPropertyValue.getValue());
    }
  }

  /**
   * Set this property to value from accessor type.
   *
   * @param value
   *          value of property
   */
  public void setValue(T value) {
    SecurityContext securityContext = securityContextProvider.get();
    // Only system administrators may set a value. setValueAsAdministrator does not go through this
    // check.
    if (!securityContext.isSysAdmin()) {
      throw new AppianRuntimeException(ErrorCode.ADMIN_CONSOLE_INSUFFICIENT_PRIVILEGES, String.join(".", namespace, key));
    }

    setValue0(value);
  }

  private void setValue0(T value) {
    // Setting the value already stored does nothing: no cache clear, no composite clear and no log
    // entry.
    T oldValue = accessor.getValue();
    if (Objects.equals(oldValue, value)) {
      return;
    }
    cacheManager.clear(namespace, key);
    // A value equal to the default is cleared instead of stored, so the property reads back as
    // unconfigured. The validator is not run on such a value.
    if (equalsDefaultValue(value)) {
      accessor.clear();
    } else {
      validate(value);
      accessor.setValue(value);
    }
    // Same as in clear(): the composite's cached and stored encoded value must be dropped so it is
    // rebuilt from the new value.
    composite.ifPresent(composite -> {
      cacheManager.clear(composite.getNamespace(), composite.getKey());
      config.clearProperty(composite.getKey());
    });
    config.log(key, oldValue, value);
  }

  // Compares a value to the default value
  public boolean equalsDefaultValue(T value) {
    // The default must be non-null; the accessors declare it @Nonnull.
    T defaultValue = accessor.getDefaultValue();
    return defaultValue.equals(value);
  }

  /**
   * Set value of property from string representation.
   *
   * @param value
   *          string representation
   */
  public void setValueFromString(String value) {
    setValue(accessor.convertString(value));
  }

  /**
   * Sets property to its default value.
   */
  public void setToDefault() {
    // This passes the privilege check in setValue, then clears the stored value unless it already
    // equals the default.
    setValue(accessor.getDefaultValue());
  }

  /**
   * Returns whether property is supported for Aos, i.e. whether it has a property type.
   *
   * @return boolean whether property is supported for Aos
   */
  public boolean supportsAos() {
    // getPropertyTypeKey and getDisplayType dereference propertyType, so call them only when this
    // returns true.
    return propertyType != null;
  }

  /**
   * Gets the configuration property, if present.
   *
   * @param locale
   *          Locale used for the property's labels
   * @return configuration property corresponding to this property
   */
  public Optional<ConfigurationProperty> getConfigurationProperty(Locale locale) {
    // Values are read from the accessor directly, not from the cache. The updated flag always
    // starts as false.
    return accessor.getConfigurationProperty(locale).map(configurationProperty -> {
      T value = accessor.getValue();
      T defaultValue = accessor.getDefaultValue();
      T disabledValue = accessor.getDisabledValue();

      configurationProperty.setKey(this.key);
      configurationProperty.setValue(accessor.toTypedValue(value));
      configurationProperty.setDefaultValue(accessor.toTypedValue(defaultValue));
      configurationProperty.setDisabledValue(accessor.toTypedValue(disabledValue));
      configurationProperty.setUpdated(false);

      return configurationProperty;
    });
  }

  /**
   * Get the property accessor of this property.
   *
   * @return PropertyAccessor<T> of property
   */
  public PropertyAccessor getAccessor() {
    return accessor;
  }

  /**
   * Sets property from string representation type of the property, always as administrator.
   *
   * @param value
   *          value of property
   */
  public void setValueFromStringAsAdministrator(String value) {
    setValueAsAdministrator(accessor.convertString(value));
  }

  /**
   * Returns display name.
   *
   * @return String display name.
   */
  public String getDisplayName() {
    // The bundle key is the qualified key plus ".displayName", e.g. "ns.k.displayName".
    return BundleUtils.getText(AdministeredConfiguration.class, serviceContextProvider.get().getLocale(),
        String.join(".", getNamespaceQualifiedKey(), "displayName"));
  }

  /**
   * Return a string specifying the data stored within this property. Strings defined in {@link PropertyType}
   *
   * @return String description of data type of property
   */
  public String getPropertyTypeKey() {
    return propertyType.getKey();
  }

  /**
   * Return display type of this property. Display types are defined in {@link PropertyType}
   *
   * @return String description of display type of property
   */
  public String getDisplayType() {
    return propertyType.getDisplayType(serviceContextProvider.get());
  }

  /**
   * Optional used to set the key to use when getting or setting this property's values to and from the configuration system.
   *
   * @param compositeKey
   *          The key used when getting and setting this composite properties encoded value.
   */
  public void setCompositeKeyAndNamespace(String compositeNamespace, String compositeKey) {
    // Both parts must be non-null. After this, every set or clear also drops the composite's
    // cached and stored value.
    Preconditions.checkNotNull(compositeKey);
    Preconditions.checkNotNull(compositeNamespace);
    this.composite = Optional.of(new CompositeKeyAndNamespace(compositeNamespace, compositeKey));
  }

  public AdministeredPropertyIxHandler getAdministeredPropertyIxHandler() {
    return administeredPropertyIxHandler;
  }

  @VisibleForTesting
  public void setAdministeredPropertyIxHandler(AdministeredPropertyIxHandler administeredPropertyIxHandler) {
    this.administeredPropertyIxHandler = administeredPropertyIxHandler;
  }

  /**
   * Create an AdminPropertyValue object holding the value in this instance's AdministeredProperty object.
   *
   * @return AdminPropertyValue object holding the value in this instance's AdministeredProperty object
   */
  public AdminPropertyValue<T> getAdminPropertyValue() {
    return new AdminPropertyValue<>(this);
  }

  protected final class CompositeKeyAndNamespace {
    private final String key;
    private final String namespace;

    private CompositeKeyAndNamespace(String namespace, String key) {
      this.namespace = namespace;
      this.key = key;
    }

    public String getKey() {
      return key;
    }

    public String getNamespace() {
      return namespace;
    }
  }

}
