/*
 * Reports the forgot-password setting as false whenever SAML or LDAP is enabled without a group
 * restriction; otherwise it returns the stored administered value.
 */
package com.torneno.suite.cfg.adminconsole.administeredproperty;

import com.torneno.suite.cfg.LdapConfiguration;
import com.torneno.suite.cfg.SamlConfiguration;
import com.torneno.suite.cfg.adminconsole.AdministeredConfiguration;
import com.torneno.type.ExtendedDataTypeProvider;

public class ForgotPasswordEnabledBooleanAccessor extends AdministeredBooleanAccessor {
  private final SamlConfiguration samlConfig;
  private final LdapConfiguration ldapConfig;

  public ForgotPasswordEnabledBooleanAccessor(
      String key,
      Boolean defaultValue,
      Boolean disabledValue,
      AdministeredConfiguration config,
      ExtendedDataTypeProvider extendedDataTypeProvider,
      SamlConfiguration samlConfig,
      LdapConfiguration ldapConfig) {
    super(key, defaultValue, disabledValue, config, extendedDataTypeProvider);
    this.samlConfig = samlConfig;
    this.ldapConfig = ldapConfig;
  }

  @Override
  public Boolean getValue() {
    // Only reading is overridden, so a stored true value is kept and is returned again once
    // neither SAML nor LDAP applies to all users.
    if (isSamlOrLdapEnabledForAllUsers()) {
      return false;
    }
    return super.getValue();
  }

  /**
   * && binds tighter than ||. So SAML enabled with no group gives true whatever LDAP is set to,
   * while SAML enabled with a group and LDAP disabled gives false.
   */
  private boolean isSamlOrLdapEnabledForAllUsers() {
    return samlConfig.isEnabled() && !samlConfig.getGroupUuid().isPresent() || ldapConfig.isEnabled() && !ldapConfig.getGroupUuid().isPresent();
  }
}
