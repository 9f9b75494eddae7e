/*
 * Exposes five boolean admin-console switches for which user profile fields may be edited, kept in
 * an RDBMS-backed configuration under conf.userProfile along with four header entries. Each enum
 * constant supplies a property's key, default value, disabled value and type. The configuration is
 * built once per instance from those constants, and each getter reads one key back and casts it to
 * Boolean.
 */
package com.torneno.suite.cfg;

import com.torneno.suite.cfg.adminconsole.AdminConsoleConfiguration;
import com.torneno.suite.cfg.adminconsole.AdministeredConfiguration;
import com.torneno.suite.cfg.adminconsole.AdministeredRdbmsConfiguration;
import com.torneno.suite.cfg.adminconsole.property.AdministeredConfigurationProperty;
import com.google.common.primitives.Primitives;

public class UserProfileConfiguration implements AdminConsoleConfiguration
{
  public static final String NAMESPACE = "conf.userProfile";

  public enum UserProfileConfigurationProperty implements AdministeredConfigurationProperty
  {
    /**
     * Every constant defaults to true except EDIT_SUPERVISOR, which defaults to false, and none
     * sets a disabled value.
     */
    EDIT_NAME("EDIT_NAME", true, null), EDIT_EMAIL("EDIT_EMAIL", true, null), EDIT_PHONE_NUMBERS("EDIT_PHONE_NUMBERS", true, null), EDIT_LOCATION("EDIT_LOCATION", true, null), EDIT_SUPERVISOR(
        "EDIT_SUPERVISOR", false,
    null);

    private final String name;
    private final Object defaultValue;
    private final Object disabledValue;
    private final Class<?> type;

    UserProfileConfigurationProperty(String name, Object defaultValue, Object disabledValue)
    {
      // The type comes from the runtime class of the default, so a null default would throw
      // NullPointerException here; for true it resolves to Boolean.
      this(name, defaultValue, disabledValue, defaultValue.getClass());
    }

    UserProfileConfigurationProperty(String name, Object defaultValue, Object disabledValue, Class<?> type)
    {
      this.name = name;
      this.defaultValue = defaultValue;
      this.disabledValue = disabledValue;
      // Primitives.wrap turns a primitive class such as boolean.class into Boolean.class and
      // leaves other classes unchanged, so getType always reports a boxed type.
      this.type = Primitives.wrap(type);
    }

    @Override
    public String getName()
    {
      return name;
    }

    @Override
    public <T> T getDefaultValue()
    {
      // The cast is unchecked, so a caller asking for the wrong type fails only where the value is
      // used.
      return (T) defaultValue;
    }

    @Override
    public <T> T getDisabledValue()
    {
      return (T) disabledValue;
    }

    @Override
    public Class<?> getType()
    {
      return type;
    }
  }

  private final AdministeredConfiguration config = generateConfiguration();

  private AdministeredConfiguration generateConfiguration()
  {
    return new AdministeredRdbmsConfiguration(NAMESPACE).disableListDelimiter().addHeader("title")
        .addHeader("button.saveChanges.label").addHeader("instructions").addHeader("saveMessage")
        .addProperty(UserProfileConfigurationProperty.EDIT_NAME)
        .addProperty(UserProfileConfigurationProperty.EDIT_EMAIL)
        .addProperty(UserProfileConfigurationProperty.EDIT_PHONE_NUMBERS)
        .addProperty(UserProfileConfigurationProperty.EDIT_LOCATION)
        .addProperty(UserProfileConfigurationProperty.EDIT_SUPERVISOR);
  }

  public Boolean getUserProfileNameEditingEnabled()
  {
    // Each getter casts to Boolean to match the Boolean defaults; a non-Boolean value under the
    // key would throw ClassCastException.
    return (Boolean) config.getValue(UserProfileConfigurationProperty.EDIT_NAME.getName());
  }

  public Boolean getUserProfileEmailEditingEnabled()
  {
    return (Boolean) config.getValue(UserProfileConfigurationProperty.EDIT_EMAIL.getName());
  }

  public Boolean getUserCoverPhoneNumberEditingEnabled()
  {
    return (Boolean) config.getValue(UserProfileConfigurationProperty.EDIT_PHONE_NUMBERS.getName());
  }

  public Boolean getUserLocationEditingEnabled()
  {
    return (Boolean) config.getValue(UserProfileConfigurationProperty.EDIT_LOCATION.getName());
  }

  public Boolean getUserSupervisorEditingEnabled()
  {
    return (Boolean) config.getValue(UserProfileConfigurationProperty.EDIT_SUPERVISOR.getName());
  }

  @Override
  public AdministeredConfiguration getAdministeredConfiguration()
  {
    return config;
  }
}
