/*
 * Exposes LDAP authentication settings kept under the "conf.ldap" namespace. The constructor
 * registers every property descriptor on one AdministeredRdbmsConfiguration, and each getter reads
 * a value back by passing the same descriptor to it. A few getters also convert values: the group
 * id becomes an Optional, usernames can be lowercased, and the bind password is wrapped as typed
 * encrypted text. The nested class reads raw keys from the same namespace through the generic
 * configuration base class, without going through the descriptors.
 */
package com.torneno.suite.cfg;

import com.torneno.common.config.AbstractConfiguration;
import com.torneno.common.config.ReadWriteConfiguration;
import com.torneno.security.auth.AuthConfiguration;
import com.torneno.security.auth.SecurityContextProvider;
import com.torneno.services.spring.ServiceContextProvider;
import com.torneno.suite.cfg.adminconsole.AdminConsoleAuditLogger;
import com.torneno.suite.cfg.adminconsole.AdminConsoleConfiguration;
import com.torneno.suite.cfg.adminconsole.AdministeredConfiguration;
import com.torneno.suite.cfg.adminconsole.AdministeredRdbmsConfiguration;
import com.torneno.suite.cfg.adminconsole.administeredproperty.AdministeredProperty;
import com.torneno.suite.cfg.adminconsole.property.AdministeredConfigurationProperty;
import com.torneno.suiteapi.type.TypedValue;
import com.torneno.type.AppianTypeLong;
import com.torneno.type.refs.EncryptedText;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Optional;

public class LdapConfiguration implements AdminConsoleConfiguration, AuthConfiguration {

  public static final String NAMESPACE = "conf.ldap";

  /**
   * The only store this class reads from; every getter reads a descriptor that the constructor
   * registered here.
   */
  private final AdministeredConfiguration config;

  /**
   * Each descriptor is a key name plus two values of the property's type; getters pass the same
   * static object back to config to read the current value.
   */
  public static final AdministeredConfigurationProperty<Boolean> AUTO_CREATE_USERS = new AdministeredConfigurationProperty<>(
      "autocreateusers", false, false);
  @Deprecated
  public static final AdministeredConfigurationProperty<String> BASE_DN =  new AdministeredConfigurationProperty<>(
      "base.dn", "", "");
  public static final AdministeredConfigurationProperty<Boolean> BIND_AS_USER =  new AdministeredConfigurationProperty<>(
      "bind.asUser", true, true);
  public static final AdministeredConfigurationProperty<String> BIND_DN = new AdministeredConfigurationProperty<>(
      "bind.dn", "", "");
  /**
   * Typed as EncryptedText and registered with addEncryptedStringProperty instead of addProperty,
   * unlike all the other descriptors.
   */
  public static final AdministeredConfigurationProperty<EncryptedText> BIND_PASSWORD = new AdministeredConfigurationProperty<>(
      "bind.pw", new EncryptedText(""), new EncryptedText(""));
  public static final AdministeredConfigurationProperty<String> EMAIL = new AdministeredConfigurationProperty<>(
      "attribute.email", "", "");
  public static final AdministeredConfigurationProperty<Boolean> ENABLED = new AdministeredConfigurationProperty<>(
      "enabled", false, false);
  public static final AdministeredConfigurationProperty<String> FIRST_NAME = new AdministeredConfigurationProperty<>(
      "attribute.firstname", "", "");
  public static final AdministeredConfigurationProperty<String> LAST_NAME = new AdministeredConfigurationProperty<>(
      "attribute.lastname", "", "");
  public static final AdministeredConfigurationProperty<String> SEARCH_FILTER = new AdministeredConfigurationProperty<>(
      "searchfilter", "", "");
  public static final AdministeredConfigurationProperty<String> SERVER_URL = new AdministeredConfigurationProperty<>(
      "serverurl", "", "");
  public static final AdministeredConfigurationProperty<String> USER_DN_PATTERN = new AdministeredConfigurationProperty<>(
      "userdnpattern", "", "");
  public static final AdministeredConfigurationProperty<String> USERNAME = new AdministeredConfigurationProperty<>(
      "attribute.username", "", "");
  public static final AdministeredConfigurationProperty<String> GROUP_UUID = new AdministeredConfigurationProperty<>(
      "groupuuid", "", "");
  @Deprecated
  public static final AdministeredConfigurationProperty<Boolean> PASSWORD_RESET_ENABLED = new AdministeredConfigurationProperty<>(
      "passwordresetenabled", true, true);
  // Boolean value dictating whether usernames are converted to all lowercase
  public static final AdministeredConfigurationProperty<Boolean> LOWERCASE_USERNAME = new AdministeredConfigurationProperty<>(
      "lowercaseusername", false, false);

  /**
   * The four dependencies go straight into the administered configuration and are not kept as
   * fields of this class.
   */
  public LdapConfiguration(SecurityContextProvider securityContextProvider, ServiceContextProvider serviceContextProvider, AdminConsoleAuditLogger auditLogger,
      ReadWriteConfiguration readWriteConfiguration) {
    // Each add call returns the configuration, so the object stored in config is the end of this
    // chain; a descriptor missing from this chain is not in the list that
    // getAllSupportedProperties returns.
    this.config = new AdministeredRdbmsConfiguration(NAMESPACE, securityContextProvider, serviceContextProvider, auditLogger, readWriteConfiguration)
        .disableListDelimiter()
        .addProperty(AUTO_CREATE_USERS)
        .addProperty(BASE_DN)
        .addProperty(BIND_AS_USER)
        .addProperty(BIND_DN)
        .addEncryptedStringProperty(BIND_PASSWORD)
        .addProperty(EMAIL)
        .addProperty(ENABLED)
        .addProperty(FIRST_NAME)
        .addProperty(LAST_NAME)
        .addProperty(SEARCH_FILTER)
        .addProperty(SERVER_URL)
        .addProperty(USER_DN_PATTERN)
        .addProperty(USERNAME)
        .addProperty(GROUP_UUID)
        .addProperty(PASSWORD_RESET_ENABLED)
        .addProperty(LOWERCASE_USERNAME);
  }

  /* ---------------------------------------------
   * Administered Configuration
   * -------------------------------------------- */
  @Override
  public AdministeredConfiguration getAdministeredConfiguration() {
    // Returns the live instance that the getters read, not a copy.
    return config;
  }

  /* ---------------------------------------------
   * AuthConfiguration
   * -------------------------------------------- */
  public boolean isAutoCreateUsersEnabled() {
    // The Boolean from getValue is auto-unboxed, so a null stored value throws
    // NullPointerException here; the other boolean getters behave the same way.
    return config.getValue(AUTO_CREATE_USERS);
  }

  public String getBindDn() {
    return config.getValue(BIND_DN);
  }

  public TypedValue getEncryptedBindPassword() {
    // Reads the stored EncryptedText holder for the bind password.
    EncryptedText encryptedText = config.getValue(BIND_PASSWORD);
    // Passes the holder's string into a TypedValue tagged ENCRYPTED_TEXT, so callers get it marked
    // as encrypted text rather than as a bare String.
    return new TypedValue(AppianTypeLong.ENCRYPTED_TEXT, encryptedText.getValue());
  }

  public String getEmailAttribute() {
    return config.getValue(EMAIL);
  }

  public String getFirstNameAttribute() {
    return config.getValue(FIRST_NAME);
  }

  public String getLastNameAttribute() {
    return config.getValue(LAST_NAME);
  }

  public String getSearchFilter() {
    return config.getValue(SEARCH_FILTER);
  }

  public String getServerUrl() {
    return config.getValue(SERVER_URL);
  }

  public String getUserDnPattern() {
    return config.getValue(USER_DN_PATTERN);
  }

  public String getUsernameAttribute() {
    return config.getValue(USERNAME);
  }

  public boolean isEnabled() {
    return config.getValue(ENABLED);
  }

  @Deprecated
  public boolean isPasswordResetEnabled() {
    return config.getValue(PASSWORD_RESET_ENABLED);
  }

  public boolean getBindAsUser() {
    return config.getValue(BIND_AS_USER);
  }

  public Optional<String> getGroupUuid() {
    // The default for this key is "".
    String uuid = config.getValue(GROUP_UUID);
    // Null and empty are treated the same: the default "" gives Optional.empty(), and "abc" gives
    // Optional.of("abc").
    if (Strings.isNullOrEmpty(uuid)) {
      return Optional.empty();
    }
    return Optional.of(uuid);
  }

  public boolean isLowercaseUsername() {
    return config.getValue(LOWERCASE_USERNAME);
  }

  /**
   * With lowercasing on, "JSmith" becomes "jsmith"; with it off, the input comes back unchanged. A
   * null username throws only when lowercasing is on.
   */
  public String getUsernameWithConfiguredCase(String username) {
    if (isLowercaseUsername()) {
      // toLowerCase() without an argument uses the JVM's default locale.
      return username.toLowerCase();
    } else {
      return username;
    }
  }

  /**
   * Generic read for any descriptor; the descriptor's type parameter sets the return type, so
   * callers need no cast.
   */
  public <T> T getPropertyValue(AdministeredConfigurationProperty<T> key) {
    return config.getValue(key);
  }

  /**
   * Copies config's iteration order into a new mutable list; changing the list does not change the
   * registered properties.
   */
  public List<AdministeredProperty<?>> getAllSupportedProperties() {
    List<AdministeredProperty<?>> supportedProperties = Lists.newArrayList();
    for (AdministeredProperty<?> property : config) {
      supportedProperties.add(property);
    }
    return supportedProperties;

  }
  /**
   * Reads the conf.ldap namespace through AbstractConfiguration by raw string key, with no typed
   * descriptor involved.
   */
  public static class LdapCustomPropertiesConfiguration extends AbstractConfiguration {
    public LdapCustomPropertiesConfiguration() {
      super(LdapConfiguration.NAMESPACE, true);
    }

    public Object getPropertyValue(String key) {
      // Returns whatever object the underlying configuration holds for the key, with no type
      // conversion here.
      return getConfiguration().getProperty(key);
    }
  }
}
