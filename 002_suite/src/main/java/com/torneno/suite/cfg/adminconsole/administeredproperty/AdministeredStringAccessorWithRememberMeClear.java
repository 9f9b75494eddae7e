/*
 * Writes a string property like its parent and then deletes all remember-me tokens through the
 * token service from the application context.
 */
package com.torneno.suite.cfg.adminconsole.administeredproperty;

import com.torneno.common.config.ApplicationContextHolder;
import com.torneno.security.auth.rememberme.RememberMeTokenService;
import com.torneno.suite.cfg.adminconsole.AdministeredConfiguration;
import com.torneno.type.ExtendedDataTypeProvider;

import javax.annotation.Nonnull;

/**
 * {@link AdministeredStringAccessor} that invalidates all the remember me tokens whenever its value is set.
 */
public class AdministeredStringAccessorWithRememberMeClear extends AdministeredStringAccessor {

  public AdministeredStringAccessorWithRememberMeClear(String key, @Nonnull String defaultValue, String disabledValue, AdministeredConfiguration config,
      ExtendedDataTypeProvider extendedDataTypeProvider) {
    super(key, defaultValue, disabledValue, config, extendedDataTypeProvider);
  }

  @Override
  public void setValue(String value) {
    // Tokens are deleted after the write on every call. AdministeredProperty only calls this when
    // the new value differs from both the current value and the default; for the default it calls
    // clear instead.
    super.setValue(value);
    RememberMeTokenService rememberMeTokenService = ApplicationContextHolder.getBean(RememberMeTokenService.class);

    rememberMeTokenService.deleteAll();
  }
}
