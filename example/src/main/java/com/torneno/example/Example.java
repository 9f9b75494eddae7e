package com.torneno.example;

import com.torneno.common.config.ConfigObjectRepository;
import com.torneno.suite.PasswordConfigurationSpringConfig;
import com.torneno.suite.SuiteConfiguration;
import com.torneno.suite.ThemeConfig;
import com.torneno.suite.cfg.AdminSecurityConfiguration;
import com.torneno.suite.cfg.CompositeConfiguration;
import com.torneno.suite.cfg.ConfigurationFactory;
import com.torneno.suite.cfg.CustomBrandingConfiguration;
import com.torneno.suite.cfg.LdapConfiguration;
import com.torneno.suite.cfg.MobileConfiguration;
import com.torneno.suite.cfg.PluginManagementConfiguration;
import com.torneno.suite.cfg.adminconsole.AdminConsoleSpringConfig;
import com.torneno.suite.cfg.adminconsole.migration.AdminConsoleMigrations;

import java.lang.management.ManagementFactory;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Does the host's part: with the AE home named by the system property torneno.ae.home, it starts
 * the Spring context (which sets ApplicationContextHolder), the start-up objects and the
 * configuration MBean, prints a few settings read through the started classes, and ends.
 */
public final class Example {

  public static void main(String[] args) throws Exception {
    try (AnnotationConfigApplicationContext context =
        new AnnotationConfigApplicationContext(AdminConsoleSpringConfig.class, PasswordConfigurationSpringConfig.class)) {
      ConfigObjectRepository.start(ThemeConfig.class, AdminConsoleMigrations.class);
      // The host's MBean server; registerJMX registers on the MBean servers that exist.
      ManagementFactory.getPlatformMBeanServer();
      CompositeConfiguration.registerJMX();

      SuiteConfiguration suite = ConfigurationFactory.getConfiguration(SuiteConfiguration.class);
      print("server and port", suite.getServerAndPort());
      print("base URI", suite.getBaseUri());
      print("default environment", suite.getDefaultEnvironment());
      print("site name", context.getBean(CustomBrandingConfiguration.class).getSitename());
      print("LDAP server URL", context.getBean(LdapConfiguration.class).getServerUrl());
      print("session timeout warning (minutes)", context.getBean(AdminSecurityConfiguration.class).getSessionTimeoutWarnInMinutes());
      print("show mobile app banner", context.getBean(MobileConfiguration.class).showMobileAppBanner());
      print("encryption API access list", context.getBean(PluginManagementConfiguration.class).getPluginList());
    }
  }

  private static void print(String name, Object value) {
    System.out.println(name + ": " + value);
  }
}
