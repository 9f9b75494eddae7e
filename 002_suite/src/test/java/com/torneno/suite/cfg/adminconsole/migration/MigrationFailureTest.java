/*
 * Starts over an AE home whose old SAML group id, 77, names no group in the in-memory group
 * directory, so the SAML migration throws during ConfigObjectRepository.start. It checks the outer
 * and inner error codes, which migration flags were set, and that the branding migration kept its
 * effect. It then checks that finish fails again while the group is missing. Once group 77 is
 * added, finish succeeds and every migration key reads as done.
 */
package com.torneno.suite.cfg.adminconsole.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.torneno.common.config.ConfigObjectRepository;
import com.torneno.common.config.FatalConfigurationException;
import com.torneno.security.user.service.InMemoryUserDirectory;
import com.torneno.suite.TestStart;
import com.torneno.suite.ThemeConfig;
import com.torneno.suite.cfg.CustomBrandingConfiguration;
import com.torneno.suite.cfg.SamlConfiguration;
import com.torneno.suiteapi.common.ServiceLocator;
import com.torneno.suiteapi.common.exceptions.ErrorCode;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/** A migration that fails stops the start, keeps its flag unset and runs again on the next start. */
public class MigrationFailureTest {

  @ClassRule
  public static TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void aFailedMigrationStopsTheStartAndRunsAgainOnTheNextStart() throws Exception {
    TestStart.aeHome(folder.getRoot(),
        "resources.appian.ap.application.appian.ap.appname=Old Site",
        "conf.saml.oldcloud.enabled=true",
        "conf.saml.oldcloud.groupid=77");
    try (AnnotationConfigApplicationContext context = TestStart.context()) {
      try {
        // The site-name migration runs and the SAML one fails, so the start must throw rather than
        // return.
        ConfigObjectRepository.start(ThemeConfig.class, AdminConsoleMigrations.class);
        fail("The start went on over a SAML group that does not exist");
      } catch (FatalConfigurationException e) {
        assertEquals(ErrorCode.ADMIN_CONSOLE_MIGRATION_FAILED_GENERIC_ERROR, e.getErrorCode());
        // The outer exception carries the generic migration code and wraps the SAML exception,
        // which holds the invalid-group code.
        assertEquals(ErrorCode.MIGRATION_FAILED_SAML_INVALID_GROUP_ID, ((FatalConfigurationException) e.getCause()).getErrorCode());
      }
      AdminConsoleMigrations migrations = new AdminConsoleMigrations();
      // RememberMeProperties is flagged, while SAML and LdapPasswordReset are not, so finish
      // retries from the SAML migration.
      assertTrue(migrations.hasMigrationOccurred("RememberMeProperties"));
      assertFalse(migrations.hasMigrationOccurred(SamlMigration.MIGRATION_KEY));
      assertFalse(migrations.hasMigrationOccurred(LdapPasswordResetMigration.MIGRATION_KEY));
      assertEquals("Old Site", context.getBean(CustomBrandingConfiguration.class).getSitename());
      // 0 shows the SAML migration wrote no group id before it failed.
      assertEquals(0, context.getBean(SamlConfiguration.class).getOldCloudGroupId());

      // Still failing: the next start stops again.
      try {
        // A new instance reads the stored flags, so it retries the SAML migration, which fails
        // again while group 77 is missing.
        new AdminConsoleMigrations().finish();
        fail("The SAML migration did not run again");
      } catch (FatalConfigurationException expected) {
      }

      // Mended: the next start runs it and the migrations after it.
      ((InMemoryUserDirectory) ServiceLocator.getGroupService(null)).addGroup(77);
      new AdminConsoleMigrations().finish();
      assertEquals(77, context.getBean(SamlConfiguration.class).getOldCloudGroupId());
      // Every key is now flagged, including those of migrations that come after SAML.
      for (String key : migrations.getMigrationKeys()) {
        assertTrue(key, migrations.hasMigrationOccurred(key));
      }
    }
  }
}
