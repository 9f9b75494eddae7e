package com.torneno.security.user;

import com.torneno.security.user.service.GroupLandingPageService;
import com.torneno.security.user.service.InMemoryGroupLandingPageService;
import com.torneno.security.user.service.LoginPageLinksConfiguration;
import com.torneno.security.user.service.UserService;
import com.torneno.suite.cfg.adminconsole.AdministeredConfigurationFactory;
import com.torneno.suiteapi.common.ServiceLocator;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * The user directory, the group start pages and the login page links.
 */
@Configuration
public class SecurityUserSpringConfig {

  @Bean
  public LoginPageLinksConfiguration loginPageLinksConfiguration(AdministeredConfigurationFactory administeredConfigurationFactory) {
    return new LoginPageLinksConfiguration(administeredConfigurationFactory);
  }

  /**
   * The ServiceLocator's one user directory, so every caller shares the same users.
   */
  @Bean
  public UserService userService() {
    return (UserService) ServiceLocator.getService(ServiceLocator.EXTENDED_USER_SERVICE);
  }

  @Bean
  public GroupLandingPageService groupLandingPageService() {
    return new InMemoryGroupLandingPageService();
  }
}
