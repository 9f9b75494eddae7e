package com.torneno.security;

import com.torneno.security.auth.SecurityContextProvider;
import com.torneno.security.auth.SpringSecurityContextHelper;
import com.torneno.security.auth.rememberme.InMemoryRememberMeTokenService;
import com.torneno.security.auth.rememberme.RememberMeTokenService;
import com.torneno.security.file.validator.extension.ExtensionBlockingListValidator;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Security beans. No RememberMeConfiguration bean is defined: it is optional, and its absence means
 * the remember-me settings were already moved to the admin console.
 */
@Configuration
public class SecuritySpringConfig {

  /** The security context of the current thread, as kept by SpringSecurityContextHelper. */
  @Bean
  public SecurityContextProvider securityContextProvider() {
    return SpringSecurityContextHelper::getContext;
  }

  @Bean
  public RememberMeTokenService rememberMeTokenService() {
    return new InMemoryRememberMeTokenService();
  }

  @Bean
  public ExtensionBlockingListValidator extensionBlockingListValidator() {
    return new ExtensionBlockingListValidator();
  }
}
