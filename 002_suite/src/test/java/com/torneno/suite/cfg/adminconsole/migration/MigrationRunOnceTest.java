/*
 * Starts over an AE home whose only old value is the site name, starts the context first and then
 * runs the migrations. One test checks that settings with no old value keep their defaults. The
 * other changes the site name as administrator and starts a second context with a new content
 * service. It then checks that every migration flag persisted and that finish leaves the changed
 * site name as it is.
 */
package com.torneno.suite.cfg.adminconsole.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torneno.common.config.ConfigObjectRepository;
import com.torneno.content.InMemoryContentService;
import com.torneno.security.auth.SpringSecurityContextHelper;
import com.torneno.suite.TestStart;
import com.torneno.suite.ThemeConfig;
import com.torneno.suite.cfg.CustomBrandingConfiguration;
import com.torneno.suite.cfg.LdapConfiguration;
import com.torneno.suite.cfg.PluginManagementConfiguration;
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
    // Here the migrations run after the context has started, unlike MigratedSettingsTest.
    ConfigObjectRepository.start(ThemeConfig.class, AdminConsoleMigrations.class);
  }

  @AfterClass
  public static void close() {
    context.close();
  }

  @Test
  public void settingsThatCustomPropertiesDoesNotHoldKeepTheirDefaults() {
    LdapConfiguration ldap = context.getBean(LdapConfiguration.class);
    // No LDAP or access-list values were present, so these read their defaults: an empty URL, no
    // lowercasing, and an empty list.
    assertEquals("", ldap.getServerUrl());
    assertEquals(false, ldap.isLowercaseUsername());
    assertTrue(context.getBean(PluginManagementConfiguration.class).getPluginList().isEmpty());
  }

  @Test
  public void aSecondStartRunsNoMigrationAndChangesNothing() throws Exception {
    // A change made after migration that a rerun of the site-name migration would overwrite with
    // Old Site.
    SpringSecurityContextHelper.runAsAdmin(() -> context.getBean(CustomBrandingConfiguration.class).setSiteName("New Site"));

    // A restart: a new process reads the content store back from the AE home.
    ServiceLocator.register(ServiceLocator.EXTENDED_CONTENT_SERVICE, new InMemoryContentService());
    try (AnnotationConfigApplicationContext restarted = TestStart.context()) {
      AdminConsoleMigrations migrations = new AdminConsoleMigrations();
      // Every flag set by the first start is read back in the restarted process.
      for (String key : migrations.getMigrationKeys()) {
        assertTrue(key, migrations.hasMigrationOccurred(key));
      }
      // With every flag set, finish migrates nothing, so the site name stays New Site.
      migrations.finish();
      assertEquals("New Site", restarted.getBean(CustomBrandingConfiguration.class).getSitename());
    }
  }
}
