package com.torneno.suite.cfg;

import com.torneno.common.config.persistence.ConfigService;
import com.torneno.suite.cfg.adminconsole.AdminConsoleConfiguration;
import com.torneno.suite.cfg.adminconsole.AdministeredConfiguration;
import com.torneno.suite.cfg.adminconsole.AdministeredConfigurationFactory;
import com.torneno.suite.cfg.adminconsole.PropertyType;
import com.torneno.suite.cfg.adminconsole.administeredproperty.AdministeredAccessorFactory;
import com.torneno.suite.cfg.adminconsole.administeredproperty.AdministeredProperty;
import com.torneno.suite.cfg.adminconsole.administeredproperty.AppianAuthenticationProperties;
import com.torneno.suite.cfg.adminconsole.administeredproperty.AppianAuthenticationPropertiesAccessor;
import com.torneno.suite.cfg.adminconsole.property.AdministeredConfigurationProperty;
import com.torneno.suite.cfg.personalization.PersonalizationConfigService;
import com.torneno.type.ExtendedDataTypeProvider;
import com.google.common.collect.Lists;

import java.util.List;

/**
 * Authentication settings (password policy, lockout, sessions, remember-me and forgot-password)
 * under the "conf.security" namespace. The key names are those of the legacy conf.security
 * properties, which a migration copies in. The password and login policy values live in the
 * PersonalizationConfigService, the session, remember-me, terms-of-service and forgot-password
 * values in the RDBMS store. All of them are also reachable as one AppianAuthenticationProperties
 * value.
 */
public class AdminSecurityConfiguration implements AdminConsoleConfiguration {
  public static final String NAMESPACE = "conf.security";

  /**
   * The time between the session timeout warning and the timeout itself, in minutes.
   */
  private static final int SESSION_TIMEOUT_WARNING_LEAD_MINUTES = 5;

  /**
   * Password, lockout and session settings. The Integer values are non-negative; for the
   * service-backed ones a stored value below the disabled value 0 reads as the default.
   */
  public interface SecurityProperty {
    AdministeredConfigurationProperty<Integer> MinimumPasswordLength = new AdministeredConfigurationProperty<>("MINIMUM_PASSWORD_LENGTH", 8, 0);
    AdministeredConfigurationProperty<Integer> MinimumAlphabeticCharacters = new AdministeredConfigurationProperty<>("MINIMUM_ALPHABETIC_CHARACTERS", 0, 0);
    AdministeredConfigurationProperty<Integer> MinimumLowercaseCharacters = new AdministeredConfigurationProperty<>("MINIMUM_LOWERCASE_CHARACTERS", 0, 0);
    AdministeredConfigurationProperty<Integer> MinimumUppercaseCharacters = new AdministeredConfigurationProperty<>("MINIMUM_UPPERCASE_CHARACTERS", 0, 0);
    AdministeredConfigurationProperty<Integer> MinimumNumericCharacters = new AdministeredConfigurationProperty<>("MINIMUM_NUMERIC_CHARACTERS", 0, 0);
    AdministeredConfigurationProperty<Integer> MinimumSpecialCharacters = new AdministeredConfigurationProperty<>("MINIMUM_SPECIAL_CHARACTERS", 0, 0);
    /**
     * 0 lets a user reuse any earlier password.
     */
    AdministeredConfigurationProperty<Integer> NumberPastPasswordsToCheck = new AdministeredConfigurationProperty<>("NUMBER_PAST_PASSWORDS_TO_CHECK", 0, 0);
    /**
     * In days; 0 allows a change at any time.
     */
    AdministeredConfigurationProperty<Integer> MinimumPasswordAge = new AdministeredConfigurationProperty<>("MINIMUM_PASSWORD_AGE", 0, 0);
    /**
     * In days; 0 means passwords never expire.
     */
    AdministeredConfigurationProperty<Integer> MaximumPasswordAge = new AdministeredConfigurationProperty<>("MAXIMUM_PASSWORD_AGE", 0, 0);
    /**
     * 0 never locks an account.
     */
    AdministeredConfigurationProperty<Integer> NumberFailedAttemptsBeforeLocking = new AdministeredConfigurationProperty<>("NUMBER_FAILED_ATTEMPTS_BEFORE_LOCKING", 10, 0);
    /**
     * In minutes; 0 keeps an account locked until an administrator unlocks it.
     */
    AdministeredConfigurationProperty<Integer> LockoutDuration = new AdministeredConfigurationProperty<>("LOCKOUT_DURATION", 30, 0);
    /**
     * In minutes; 0 never resets the count of failed attempts.
     */
    AdministeredConfigurationProperty<Integer> ResetFailedLoginAttemptsCountAfter = new AdministeredConfigurationProperty<>("RESET_FAILED_LOGIN_ATTEMPTS_COUNT_AFTER", 0, 0);
    /**
     * In days before a password expires; 0 gives no warning.
     */
    AdministeredConfigurationProperty<Integer> WarnPasswordPeriod = new AdministeredConfigurationProperty<>("WARN_PASSWORD_PERIOD", 0, 0);
    /**
     * In days; 0 means temporary passwords never expire.
     */
    AdministeredConfigurationProperty<Integer> MaximumTemporaryPasswordAge = new AdministeredConfigurationProperty<>("MAXIMUM_TEMPORARY_PASSWORD_AGE", 0, 0);
    /**
     * In days; 0 never deactivates an inactive account.
     */
    AdministeredConfigurationProperty<Integer> DeactivateAfterInactivity = new AdministeredConfigurationProperty<>("DEACTIVATE_AFTER_INACTIVITY", 0, 0);
    /**
     * 0 allows any number of sessions per user.
     */
    AdministeredConfigurationProperty<Integer> MaxConcurrentSessions = new AdministeredConfigurationProperty<>("MAX_CONCURRENT_SESSIONS", 0, 0);
    /**
     * Changing the text invalidates every remember-me token, so users log in again and see it.
     */
    AdministeredConfigurationProperty<String> TermsOfServiceText = new AdministeredConfigurationProperty<>("TERMS_OF_SERVICE_TEXT", "", "");
    /**
     * In days; 0 turns remember-me off.
     */
    AdministeredConfigurationProperty<Integer> RememberMeTokenExpiration = new AdministeredConfigurationProperty<>("REMEMBER_ME_TOKEN_EXPIRATION", 14, 0);
    /**
     * In minutes. The timeout warning comes 5 minutes earlier.
     */
    AdministeredConfigurationProperty<Integer> SessionTimeout = new AdministeredConfigurationProperty<>("SESSION_TIMEOUT", 35, 35);
  }

  /**
   * The forgot-password settings, and the composite of all the authentication settings.
   */
  public interface AppianAuthenticationProperty {
    /**
     * Reads as false while SAML or LDAP covers all users.
     */
    AdministeredConfigurationProperty<Boolean> ForgotPasswordEnabled = new AdministeredConfigurationProperty<>("FORGOT_PASSWORD_ENABLED", true, false);
    /**
     * In minutes. Reads as 0 while SAML or LDAP covers all users.
     */
    AdministeredConfigurationProperty<Integer> ForgotPasswordTokenDurationInMinutes = new AdministeredConfigurationProperty<>("FORGOT_PASSWORD_TOKEN_DURATION_IN_MINUTES", 60, 0);
    /**
     * Composite property built from all the properties above. It is registered last, because its
     * accessor reads them.
     */
    AdministeredConfigurationProperty<AppianAuthenticationProperties> AppianAuthentication = new AdministeredConfigurationProperty<>(
        "APPIAN_AUTHENTICATION", AppianAuthenticationProperties.builder().build(), null, PropertyType.AUTHENTICATION);
  }

  private final AdministeredConfiguration config;

  public AdminSecurityConfiguration(PersonalizationConfigService personalizationConfigService,
                                    ConfigService persistenceConfigService,
                                    AdministeredConfigurationFactory factory,
                                    SamlConfiguration samlConfiguration,
                                    LdapConfiguration ldapConfiguration) {
    config = generateConfiguration(personalizationConfigService, persistenceConfigService, factory, samlConfiguration, ldapConfiguration);
  }

  private static AdministeredConfiguration generateConfiguration(PersonalizationConfigService personalizationConfigService,
                                                                 ConfigService persistenceConfigService,
                                                                 AdministeredConfigurationFactory factory,
                                                                 SamlConfiguration samlConfiguration,
                                                                 LdapConfiguration ldapConfiguration) {
    AdministeredConfiguration securityConfig = factory.buildRdbmsConfig(NAMESPACE)
        .disableListDelimiter()
        .addHeader("title")
        .addHeader("button.saveChanges.label")
        .addHeader("saveMessage");
    AdministeredAccessorFactory accessors = securityConfig.getAccessorFactory();
    ExtendedDataTypeProvider types = securityConfig.getExtendedDataTypeProvider();

    // The password and login policy values are read and written through the personalization
    // service; each write also records who changed the setting in the persistence store.
    for (AdministeredConfigurationProperty<Integer> property : Lists.newArrayList(
        SecurityProperty.MinimumPasswordLength,
        SecurityProperty.MinimumAlphabeticCharacters,
        SecurityProperty.MinimumLowercaseCharacters,
        SecurityProperty.MinimumUppercaseCharacters,
        SecurityProperty.MinimumNumericCharacters,
        SecurityProperty.MinimumSpecialCharacters,
        SecurityProperty.NumberPastPasswordsToCheck,
        SecurityProperty.MinimumPasswordAge,
        SecurityProperty.MaximumPasswordAge,
        SecurityProperty.NumberFailedAttemptsBeforeLocking,
        SecurityProperty.LockoutDuration,
        SecurityProperty.ResetFailedLoginAttemptsCountAfter,
        SecurityProperty.WarnPasswordPeriod,
        SecurityProperty.MaximumTemporaryPasswordAge,
        SecurityProperty.DeactivateAfterInactivity,
        SecurityProperty.MaxConcurrentSessions)) {
      securityConfig.addProperty(property, accessors.createServiceBackedIntegerAccessor(property.getName(),
          property.getDefaultValue(), property.getDisabledValue(), personalizationConfigService, securityConfig, types,
          persistenceConfigService));
    }

    securityConfig
        .addProperty(SecurityProperty.TermsOfServiceText, accessors.createStringAccessorWithRememberMeClear(
            SecurityProperty.TermsOfServiceText.getName(), SecurityProperty.TermsOfServiceText.getDefaultValue(),
            SecurityProperty.TermsOfServiceText.getDisabledValue(), securityConfig, types))
        .addProperty(SecurityProperty.RememberMeTokenExpiration)
        .addProperty(SecurityProperty.SessionTimeout)
        .addProperty(AppianAuthenticationProperty.ForgotPasswordEnabled, accessors.createForgotPasswordEnabledBooleanAccessor(
            AppianAuthenticationProperty.ForgotPasswordEnabled, securityConfig, types, samlConfiguration, ldapConfiguration))
        .addProperty(AppianAuthenticationProperty.ForgotPasswordTokenDurationInMinutes,
            accessors.createForgotPasswordTokenDurationIntegerAccessor(AppianAuthenticationProperty.ForgotPasswordTokenDurationInMinutes,
                securityConfig, types, samlConfiguration, ldapConfiguration));

    // The composite accessor is given the handles of the properties registered above, so it works
    // from the same values rather than separate copies.
    AppianAuthenticationPropertiesAccessor authenticationAccessor = AppianAuthenticationPropertiesAccessor
        .builder(AppianAuthenticationProperty.AppianAuthentication)
        .minimumPasswordLength(securityConfig.get(SecurityProperty.MinimumPasswordLength))
        .minimumAlphabeticCharacters(securityConfig.get(SecurityProperty.MinimumAlphabeticCharacters))
        .minimumLowercaseCharacters(securityConfig.get(SecurityProperty.MinimumLowercaseCharacters))
        .minimumUppercaseCharacters(securityConfig.get(SecurityProperty.MinimumUppercaseCharacters))
        .minimumNumericCharacters(securityConfig.get(SecurityProperty.MinimumNumericCharacters))
        .minimumSpecialCharacters(securityConfig.get(SecurityProperty.MinimumSpecialCharacters))
        .numberPastPasswordsToCheck(securityConfig.get(SecurityProperty.NumberPastPasswordsToCheck))
        .minimumPasswordAge(securityConfig.get(SecurityProperty.MinimumPasswordAge))
        .maximumPasswordAge(securityConfig.get(SecurityProperty.MaximumPasswordAge))
        .numberFailedAttemptsBeforeLocking(securityConfig.get(SecurityProperty.NumberFailedAttemptsBeforeLocking))
        .lockoutDuration(securityConfig.get(SecurityProperty.LockoutDuration))
        .resetFailedLoginAttemptsCountAfter(securityConfig.get(SecurityProperty.ResetFailedLoginAttemptsCountAfter))
        .warnPasswordPeriod(securityConfig.get(SecurityProperty.WarnPasswordPeriod))
        .maximumTemporaryPasswordAge(securityConfig.get(SecurityProperty.MaximumTemporaryPasswordAge))
        .deactivateAfterInactivity(securityConfig.get(SecurityProperty.DeactivateAfterInactivity))
        .maxConcurrentSessions(securityConfig.get(SecurityProperty.MaxConcurrentSessions))
        .termsOfServiceText(securityConfig.get(SecurityProperty.TermsOfServiceText))
        .rememberMeTokenExpiration(securityConfig.get(SecurityProperty.RememberMeTokenExpiration))
        .sessionTimeout(securityConfig.get(SecurityProperty.SessionTimeout))
        .forgotPasswordEnabled(securityConfig.get(AppianAuthenticationProperty.ForgotPasswordEnabled))
        .forgotPasswordTokenDurationInMinutes(securityConfig.get(AppianAuthenticationProperty.ForgotPasswordTokenDurationInMinutes))
        .build();

    // Changes to the composite are not audit-logged; each changed setting is logged on its own.
    return securityConfig
        .addProperty(AppianAuthenticationProperty.AppianAuthentication, authenticationAccessor)
        .setLogFunction((key, oldValue, newValue) -> {
          if (AppianAuthenticationProperty.AppianAuthentication.getName().equals(key)) {
            return;
          }
          factory.getAuditLogger().log(NAMESPACE, key, oldValue, newValue);
        });
  }

  @Override
  public AdministeredConfiguration getAdministeredConfiguration() {
    return config;
  }

  /**
   * The individual settings in registration order, without the composite. Their keys are the
   * legacy conf.security keys.
   */
  public List<AdministeredProperty<?>> getAllSupportedProperties() {
    List<AdministeredProperty<?>> supportedProperties = Lists.newArrayList();
    for (AdministeredProperty<?> property : config) {
      if (!AppianAuthenticationProperty.AppianAuthentication.getName().equals(property.getKey())) {
        supportedProperties.add(property);
      }
    }
    return supportedProperties;
  }

  /**
   * The session timeout minus 5 minutes.
   */
  public int getSessionTimeoutWarnInMinutes() {
    return config.getValue(SecurityProperty.SessionTimeout) - SESSION_TIMEOUT_WARNING_LEAD_MINUTES;
  }
}
