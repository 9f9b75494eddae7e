/*
 * Builds and exposes the admin-console settings for the "conf.permissions" namespace: the
 * quick-apps data source, six profile-field edit flags, a derived list of editable profile fields
 * and the default user visibility. The constructor calls generateConfiguration once, and every
 * getter and setter afterwards goes through the single AdministeredConfiguration it returns.
 * Visibility is stored as a string and turned into a Boolean by the accessors. A log function
 * sends each change to the factory's audit logger, skipping the derived field list and logging
 * quick-apps values by data source name.
 */
package com.torneno.suite.cfg;

import com.torneno.common.config.ApplicationContextHolder;
import com.torneno.common.config.persistence.ConfigService;
import com.torneno.services.ExtendedServiceLocator;
import com.torneno.services.ServiceContextFactory;
import com.torneno.suite.cfg.adminconsole.AdminConsoleConfiguration;
import com.torneno.suite.cfg.adminconsole.AdministeredConfiguration;
import com.torneno.suite.cfg.adminconsole.AdministeredConfigurationFactory;
import com.torneno.suite.cfg.adminconsole.PropertyType;
import com.torneno.suite.cfg.adminconsole.administeredproperty.AdministeredProperty;
import com.torneno.suite.cfg.adminconsole.administeredproperty.AdministeredPropertyIxHandler;
import com.torneno.suite.cfg.adminconsole.administeredproperty.EditableFieldsPropertiesAccessor;
import com.torneno.suite.cfg.adminconsole.administeredproperty.QuickAppsDataSource;
import com.torneno.suite.cfg.adminconsole.administeredproperty.QuickAppsIxHandler;
import com.torneno.suite.cfg.adminconsole.property.AdministeredConfigurationProperty;
import com.torneno.suite.cfg.personalization.PersonalizationConfigService;

import java.util.function.Function;

public class PermissionsConfiguration implements AdminConsoleConfiguration {

  /**
   * Built once in the constructor and never replaced, so every getter and setter below reads and
   * writes this one object.
   */
  private final AdministeredConfiguration config;


  static public final String NAMESPACE = "conf.permissions";

  /**
   * Each constant carries the string kept in storage; getDefaultUserVisibility treats only
   * VIEWER_DETAILS as true.
   */
  public enum UserVisibility {
      VIEWER_DETAILS("viewer-details"),
      NONE("none");

      String value;

      private UserVisibility(String value) {
          this.value = value;
      }

      public String getValue() {
          return value;
      }
  }

  /**
   * Unlike the flags, this property holds a QuickAppsDataSource object, which is why the log
   * function and getQuickAppsDataSourceKey reduce it to its data source name.
   */
  public static final AdministeredConfigurationProperty<QuickAppsDataSource> QUICK_APPS_DATA_SOURCE_KEY = new AdministeredConfigurationProperty<>(
      "QUICK_APPS_DATA_SOURCE_KEY", new QuickAppsDataSource(), null, QuickAppsDataSource.class,
      PropertyType.QUICK_APPS);
  /**
   * Name, email, phone numbers and location default to editable (true); title and supervisor
   * default to false.
   */
  public static final AdministeredConfigurationProperty<Boolean> EDIT_NAME = new AdministeredConfigurationProperty<>("EDIT_NAME", true, null);
  public static final AdministeredConfigurationProperty<Boolean> EDIT_EMAIL = new AdministeredConfigurationProperty<>("EDIT_EMAIL", true, null);
  public static final AdministeredConfigurationProperty<Boolean> EDIT_PHONE_NUMBERS = new AdministeredConfigurationProperty<>("EDIT_PHONE_NUMBERS", true, null);
  public static final AdministeredConfigurationProperty<Boolean> EDIT_LOCATION = new AdministeredConfigurationProperty<>("EDIT_LOCATION", true, null);
  public static final AdministeredConfigurationProperty<Boolean> EDIT_TITLE = new AdministeredConfigurationProperty<>("EDIT_TITLE", false, null);
  public static final AdministeredConfigurationProperty<Boolean> EDIT_SUPERVISOR = new AdministeredConfigurationProperty<>("EDIT_SUPERVISOR", false, null);
  /**
   * Defaults to an empty string; its value comes from the EditableFieldsPropertiesAccessor built
   * from the six edit flags in generateConfiguration.
   */
  public static final AdministeredConfigurationProperty<String> EDITABLE_USER_PROFILE_FIELDS = new AdministeredConfigurationProperty<>("EDITABLE_USER_PROFILE_FIELDS", "", null, PropertyType.PERMISSIONS);

  /**
   * Both default arguments are "viewer-details", so an unset value reads as true from
   * getDefaultUserVisibility.
   */
  public static final AdministeredConfigurationProperty<String> DEFAULT_USER_VISIBILITY = new AdministeredConfigurationProperty<>("DEFAULT_USER_VISIBILITY", UserVisibility.VIEWER_DETAILS.getValue(), UserVisibility.VIEWER_DETAILS.getValue(), PropertyType.PERMISSIONS);

  /**
   * Each qualified key is the namespace, a dot and the property name, e.g.
   * "conf.permissions.EDITABLE_USER_PROFILE_FIELDS".
   */
  public static final String NAMESPACE_QUALIFIED_EDITABLE_USER_PROFILE_FIELDS = NAMESPACE + "." + EDITABLE_USER_PROFILE_FIELDS.getName();
  public static final String NAMESPACE_QUALIFIED_PROFILE_VISIBILITY = NAMESPACE + "." + DEFAULT_USER_VISIBILITY.getName();

  public static final String NAMESPACE_QUALIFIED_QUICK_APPS_DATA_SOURCE = NAMESPACE + "." + QUICK_APPS_DATA_SOURCE_KEY.getName();

  /**
   * Fetches the three collaborators itself: the personalization service through the locator with
   * an administrator service context, the other two as beans from the application context.
   */
  @Deprecated
  public PermissionsConfiguration() {
    this(ExtendedServiceLocator.getPersonalizationConfigService(ServiceContextFactory.getAdministratorServiceContext()),
        ApplicationContextHolder.getBean(ConfigService.class),
        ApplicationContextHolder.getBean(AdministeredConfigurationFactory.class));
  }

  public PermissionsConfiguration(PersonalizationConfigService personalizationConfigService,
      ConfigService persistenceConfigService, AdministeredConfigurationFactory ixReadWriteConfigFactory) {
      config = generateConfiguration(personalizationConfigService, persistenceConfigService, ixReadWriteConfigFactory);
  }

  /**
   * The six edit flags are added first because the accessor is built from the handles
   * permissionConfig.get returns for them. The derived field list and the log function are
   * attached only after that.
   */
  private AdministeredConfiguration generateConfiguration(PersonalizationConfigService personalizationConfigService,
      ConfigService persistenceConfigService, AdministeredConfigurationFactory ixReadWriteConfigFactory) {
      AdministeredConfiguration permissionConfig = ixReadWriteConfigFactory.buildRdbmsConfig(NAMESPACE)
        .disableListDelimiter()
        .addHeader("title")
        .addHeader("button.saveChanges.label")
        .addHeader("instructions")
        .addHeader("saveMessage")
        .addProperty(QUICK_APPS_DATA_SOURCE_KEY, new Function<AdministeredProperty, AdministeredPropertyIxHandler>(){
          // Creates a separate QuickAppsIxHandler for the administered property it is given.
          @Override public AdministeredPropertyIxHandler apply(AdministeredProperty administeredProperty) {
            return new QuickAppsIxHandler(administeredProperty);
          }
        })
        .addProperty(EDIT_NAME)
        .addProperty(EDIT_EMAIL)
        .addProperty(EDIT_PHONE_NUMBERS)
        .addProperty(EDIT_LOCATION)
        .addProperty(EDIT_TITLE)
        .addProperty(EDIT_SUPERVISOR)
        .addProperty(DEFAULT_USER_VISIBILITY, personalizationConfigService, persistenceConfigService);
    // Add list of editable profile fields that depends on other properties
    EditableFieldsPropertiesAccessor editableFieldsAccessor = new EditableFieldsPropertiesAccessor(NAMESPACE,
        EDITABLE_USER_PROFILE_FIELDS.getName(), permissionConfig.get(EDIT_NAME), permissionConfig.get(EDIT_EMAIL),
        permissionConfig.get(EDIT_PHONE_NUMBERS), permissionConfig.get(EDIT_LOCATION), permissionConfig.get(EDIT_TITLE),
        permissionConfig.get(EDIT_SUPERVISOR));
    // Every change passes through this function before it reaches the audit logger, under this
    // namespace and the changed key.
    return permissionConfig
        .addProperty(EDITABLE_USER_PROFILE_FIELDS, editableFieldsAccessor)
        .setLogFunction((key, oldValue, newValue) -> {
            // The derived field list is not audited on its own; the edit flags it is built from
            // are logged as they change.
            if (EDITABLE_USER_PROFILE_FIELDS.getName().equals(key)) {
                // do nothing
                return;
            }
            // For example, a change between two data sources is logged as their two data source
            // names, not as the two objects.
            if (QUICK_APPS_DATA_SOURCE_KEY.getName().equals(key)) {
              // Log the data source names instead of the data source objects
              oldValue = ((QuickAppsDataSource) oldValue).getDataSourceName();
              newValue = ((QuickAppsDataSource) newValue).getDataSourceName();
            }
            ixReadWriteConfigFactory.getAuditLogger().log(NAMESPACE, key, oldValue, newValue);
        });
  }

  public Boolean getUserProfileNameEditingEnabled() {
    return config.getValue(EDIT_NAME);
  }

  public Boolean getUserProfileEmailEditingEnabled() {
        return config.getValue(EDIT_EMAIL);
    }

  public Boolean getUserCoverPhoneNumberEditingEnabled() {
    return config.getValue(EDIT_PHONE_NUMBERS);
  }

  public Boolean getUserLocationEditingEnabled() {
        return config.getValue(EDIT_LOCATION);
    }

  public Boolean getUserSupervisorEditingEnabled() {
    return config.getValue(EDIT_SUPERVISOR);
  }

  public Boolean getUserTitleEditingEnabled() {
        return config.getValue(EDIT_TITLE);
    }

  /**
   * Returns only the data source name, not the stored object.
   */
  public String getQuickAppsDataSourceKey() {
        return config.getValue(QUICK_APPS_DATA_SOURCE_KEY).getDataSourceName();
    }

  public Boolean getDefaultUserVisibility() {
    // Only "viewer-details" gives true; "none", null or any other string gives false.
    String storedValue = config.getValue(DEFAULT_USER_VISIBILITY);
    return UserVisibility.VIEWER_DETAILS.getValue().equals(storedValue);
  }

  public String getDefaultUserVisibilityAsStoredValue(Boolean defaultUserVisibility) {
      // True maps to "viewer-details"; false and null both map to "none".
      return Boolean.TRUE.equals(defaultUserVisibility) ? UserVisibility.VIEWER_DETAILS.getValue() : UserVisibility.NONE.getValue();
  }

  public void setDefaultUserVisibility(Boolean defaultUserVisibility) {
    // Converts the Boolean to its stored string first, so passing null stores "none".
    config.setValue(DEFAULT_USER_VISIBILITY, getDefaultUserVisibilityAsStoredValue(defaultUserVisibility));
  }

  @Override
  public AdministeredConfiguration getAdministeredConfiguration() {
    return config;
  }
}
