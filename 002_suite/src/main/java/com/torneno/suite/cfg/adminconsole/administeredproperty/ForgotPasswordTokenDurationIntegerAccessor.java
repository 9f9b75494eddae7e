/*
 * Reports a forgot-password token duration of 0 whenever SAML or LDAP is enabled without a group
 * restriction; otherwise it returns the stored administered integer.
 */
package com.torneno.suite.cfg.adminconsole.administeredproperty;

import com.torneno.suite.cfg.LdapConfiguration;
import com.torneno.suite.cfg.SamlConfiguration;
import com.torneno.suite.cfg.adminconsole.AdministeredConfiguration;
import com.torneno.type.ExtendedDataTypeProvider;

public class ForgotPasswordTokenDurationIntegerAccessor extends AdministeredIntegerAccessor {
  private final SamlConfiguration samlConfig;
  private final LdapConfiguration ldapConfig;

  public ForgotPasswordTokenDurationIntegerAccessor(
      String key,
      Integer defaultValue,
      Integer disabledValue,
      AdministeredConfiguration config,
      ExtendedDataTypeProvider extendedDataTypeProvider,
      SamlConfiguration samlConfig,
      LdapConfiguration ldapConfig) {
    super(key, defaultValue, disabledValue, config, extendedDataTypeProvider);
    this.samlConfig = samlConfig;
    this.ldapConfig = ldapConfig;
  }

  @Override
  public Integer getValue() {
    if (isSamlOrLdapEnabledForAllUsers()) {
      // Only reading is overridden, so the stored duration is kept and is returned again once
      // neither SAML nor LDAP applies to all users.
      return 0;
    }
    return super.getValue();
  }

  private boolean isSamlOrLdapEnabledForAllUsers() {
    // && binds tighter than ||. So LDAP enabled with no group gives true even when SAML is
    // disabled, while both enabled with groups set gives false.
    return samlConfig.isEnabled() && !samlConfig.getGroupUuid().isPresent() || ldapConfig.isEnabled() && !ldapConfig.getGroupUuid().isPresent();
  }
}
