package com.torneno.suite.cfg.adminconsole.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torneno.ap2.environment.EnvironmentUtils;
import com.torneno.common.config.ConfigObjectRepository;
import com.torneno.content.InMemoryContentService;
import com.torneno.security.auth.SpringSecurityContextHelper;
import com.torneno.suite.SuiteConfiguration;
import com.torneno.suite.TestStart;
import com.torneno.suite.ThemeConfig;
import com.torneno.suite.cfg.AdminSecurityConfiguration;
import com.torneno.suite.cfg.ConfigurationFactory;
import com.torneno.suite.cfg.CustomBrandingConfiguration;
import com.torneno.suite.cfg.LdapConfiguration;
import com.torneno.suite.cfg.MobileConfiguration;
import com.torneno.suite.cfg.PermissionsConfiguration;
import com.torneno.suite.cfg.PluginManagementConfiguration;
import com.torneno.suite.cfg.SamlConfiguration;
import com.torneno.suite.cfg.adminconsole.AdministeredConfiguration;
import com.torneno.suiteapi.common.ServiceLocator;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/** A first start over an AE home that holds only the site name among the old settings. */
public class MigrationRunOnceTest {

  @ClassRule
  public static TemporaryFolder folder = new TemporaryFolder();

  private static AnnotationConfigApplicationContext context;

  @BeforeClass
  public static void firstStart() throws Exception {
    TestStart.aeHome(folder.getRoot(), "resources.appian.ap.application.appian.ap.appname=Old Site");
    context = TestStart.context();
    ConfigObjectRepository.start(ThemeConfig.class, AdminConsoleMigrations.class);
  }

  @AfterClass
  public static void close() {
    context.close();
  }

  @Test
  public void settingsThatCustomPropertiesDoesNotHoldKeepTheirDefaults() {
    LdapConfiguration ldap = context.getBean(LdapConfiguration.class);
    assertEquals("", ldap.getServerUrl());
    assertEquals(false, ldap.isEnabled());
    assertEquals(false, ldap.isLowercaseUsername());
    assertEquals(0, context.getBean(SamlConfiguration.class).getOldCloudGroupId());
    AdministeredConfiguration security = context.getBean(AdminSecurityConfiguration.class).getAdministeredConfiguration();
    assertEquals(Integer.valueOf(8), security.getValue(AdminSecurityConfiguration.SecurityProperty.MinimumPasswordLength));
    assertEquals(Integer.valueOf(35), security.getValue(AdminSecurityConfiguration.SecurityProperty.SessionTimeout));
    assertEquals(Integer.valueOf(14), security.getValue(AdminSecurityConfiguration.SecurityProperty.RememberMeTokenExpiration));
    assertEquals(Boolean.TRUE, security.getValue(AdminSecurityConfiguration.AppianAuthenticationProperty.ForgotPasswordEnabled));
    assertEquals(true, context.getBean(PermissionsConfiguration.class).getDefaultUserVisibility());
    assertEquals(true, context.getBean(MobileConfiguration.class).showMobileAppBanner());
    assertTrue(context.getBean(PluginManagementConfiguration.class).getPluginList().isEmpty());
    assertEquals(EnvironmentUtils.Environment.TEMPO,
        ConfigurationFactory.getConfiguration(SuiteConfiguration.class).getDefaultEnvironment());
  }

  @Test
  public void aSecondStartRunsNoMigrationAndChangesNothing() throws Exception {
    SpringSecurityContextHelper.runAsAdmin(() -> context.getBean(CustomBrandingConfiguration.class).setSiteName("New Site"));

    // A restart: a new process reads the content store back from the AE home.
    ServiceLocator.register(ServiceLocator.EXTENDED_CONTENT_SERVICE, new InMemoryContentService());
    try (AnnotationConfigApplicationContext restarted = TestStart.context()) {
      AdminConsoleMigrations migrations = new AdminConsoleMigrations();
      for (String key : migrations.getMigrationKeys()) {
        assertTrue(key, migrations.hasMigrationOccurred(key));
      }
      migrations.finish();
      assertEquals("New Site", restarted.getBean(CustomBrandingConfiguration.class).getSitename());
    }
  }
}
