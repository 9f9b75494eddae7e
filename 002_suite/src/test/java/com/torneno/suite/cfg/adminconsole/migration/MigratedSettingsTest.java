/*
 * Runs the admin-console migrations once over an AE home whose properties hold old values for each
 * migrated group, plus a web.xml with a session timeout, an old remember-me bean and two external
 * systems. It then checks, through a fresh context, where each value landed. firstStart builds a
 * first context with OldRememberMe so the remember-me migration can read it, and creates the
 * external systems in that context's in-memory service. It runs ConfigObjectRepository.start with
 * the migrations, and only after that starts the context the tests read. The tests share this
 * single migrated state and change nothing, so their order does not matter.
 */
package com.torneno.suite.cfg.adminconsole.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.torneno.ap2.environment.EnvironmentUtils;
import com.torneno.common.config.ConfigObjectRepository;
import com.torneno.common.crypto.KeyStoreConfig;
import com.torneno.core.crypto.KeyAlias;
import com.torneno.security.auth.rememberme.RememberMeConfiguration;
import com.torneno.security.external.ExternalSystem;
import com.torneno.security.external.service.ExternalSystemService;
import com.torneno.security.external.service.InMemoryExternalSystemService;
import com.torneno.suite.PasswordConfigurationSpringConfig;
import com.torneno.suite.SuiteConfiguration;
import com.torneno.suite.TestStart;
import com.torneno.suite.ThemeConfig;
import com.torneno.suite.cfg.AdminSecurityConfiguration;
import com.torneno.suite.cfg.ConfigurationFactory;
import com.torneno.suite.cfg.CustomBrandingConfiguration;
import com.torneno.suite.cfg.LandingPageConfiguration;
import com.torneno.suite.cfg.LdapConfiguration;
import com.torneno.suite.cfg.MobileConfiguration;
import com.torneno.suite.cfg.PermissionsConfiguration;
import com.torneno.suite.cfg.PluginManagementConfiguration;
import com.torneno.suite.cfg.SamlConfiguration;
import com.torneno.suite.cfg.adminconsole.AdminConsoleSpringConfig;
import com.torneno.suite.cfg.adminconsole.AdministeredConfiguration;
import com.google.common.collect.ImmutableSet;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * One first start over an AE home with old settings of every migration group (and the host's old
 * remember-me bean and external systems); each test reads one group back from a new context.
 */
public class MigratedSettingsTest {

  /**
   * The AE home for the whole class, created before firstStart and removed after the class.
   */
  @ClassRule
  public static TemporaryFolder folder = new TemporaryFolder();

  /**
   * A random value lets the test tell an encrypted stored form from the plain text and then
   * decrypt it back to the same value.
   */
  private static final String BIND_PASSWORD = UUID.randomUUID().toString();
  /**
   * Kept from the first context so the tests read the same systems the migration updated.
   */
  private static InMemoryExternalSystemService externalSystems;
  private static AnnotationConfigApplicationContext context;

  /** The host's old Spring setting that the remember-me migration reads. */
  @Configuration
  public static class OldRememberMe {
    @Bean
    public RememberMeConfiguration rememberMeConfiguration() {
      // Enabled, with 30 days given in seconds (30 × 86,400 = 2,592,000); the security test
      // expects RememberMeTokenExpiration to read 30.
      return new RememberMeConfiguration(true, TimeUnit.DAYS.toSeconds(30));
    }
  }

  @BeforeClass
  public static void firstStart() throws Exception {
    // Each old property feeds one migration; the tests below name the setting each one should
    // reach.
    File aeHome = TestStart.aeHome(folder.getRoot(),
        "conf.suite.internal.CLOUD=true",
        "conf.suite.DEFAULT_ENVIRONMENT=designer",
        "resources.appian.ap.application.appian.ap.appname=Old Site",
        "conf.ldap.enabled=true",
        "conf.ldap.serverurl=ldap://ldap.example.local:389",
        "conf.ldap.base.dn=dc=example,dc=com",
        "conf.ldap.searchBase=ou=people",
        "conf.ldap.bind.asUser=false",
        "conf.ldap.bind.pw=" + BIND_PASSWORD,
        "conf.ldap.passwordresetenabled=false",
        "conf.saml.oldcloud.enabled=true",
        "conf.saml.oldcloud.groupid=1",
        "conf.security.MINIMUM_PASSWORD_LENGTH=12",
        "conf.security.user.DEFAULT_VISIBILITY=none",
        "conf.security.ENCRYPTION_API_ACCESS_LIST=com.example.storage.*,com.example.crm.*",
        "conf.mobile.SHOW_MOBILE_APP_BANNER=false",
        "conf.credentialstore.PER_USER_SYSTEMS=crm",
        "conf.credentialstore.crm.ALLOWED_PLUGINS=com.example.crm.*");
    File webXml = new File(aeHome, "webapp/WEB-INF/web.xml");
    webXml.getParentFile().mkdirs();
    // The old session timeout of 600; the security test expects SessionTimeout to read 480, not
    // the raw value.
    Files.write(webXml.toPath(), Arrays.asList(
        "<web-app><session-config><session-timeout>600</session-timeout></session-config></web-app>"));

    // The beans the migrations read, including the old remember-me setting, must exist before
    // ConfigObjectRepository.start runs.
    AnnotationConfigApplicationContext first = new AnnotationConfigApplicationContext(
        AdminConsoleSpringConfig.class, PasswordConfigurationSpringConfig.class, OldRememberMe.class);
    externalSystems = (InMemoryExternalSystemService) first.getBean(ExternalSystemService.class);
    // Only crm is named in PER_USER_SYSTEMS and given allowed plugins; erp is there to show that a
    // system not named is left unchanged.
    externalSystems.create(new ExternalSystem("crm"));
    externalSystems.create(new ExternalSystem("erp"));
    // Runs after the systems exist, because the credential-store migration updates them.
    ConfigObjectRepository.start(ThemeConfig.class, AdminConsoleMigrations.class);
    // Started after the migrations, so every bean reads the migrated values.
    context = TestStart.context();
  }

  @AfterClass
  public static void close() {
    context.close();
  }

  @Test
  public void ldapKeepsTheServerUrlWithTheSearchBaseBeforeTheBaseDnAndEncryptsTheBindPassword() {
    LdapConfiguration ldap = context.getBean(LdapConfiguration.class);
    assertTrue(ldap.isEnabled());
    assertFalse(ldap.getBindAsUser());
    assertEquals("ldap://ldap.example.local:389/ou=people,dc=example,dc=com", ldap.getServerUrl());
    // The base DN is folded into the URL, so its own setting stays empty.
    assertEquals("", ldap.getPropertyValue(LdapConfiguration.BASE_DN));
    String stored = ldap.getEncryptedBindPassword().getValue().toString();
    assertNotEquals(BIND_PASSWORD, stored);
    // The stored form differs from the plain password and decrypts back to it with the PASSWORD
    // key's cryptographer.
    assertEquals(BIND_PASSWORD, context.getBean(KeyStoreConfig.class).getCryptographer(KeyAlias.PASSWORD).decrypt(stored));
    // Neither value appears in the old properties; the expected values are lowercase usernames on
    // and an empty search filter.
    assertTrue(ldap.isLowercaseUsername());
    assertEquals("", ldap.getSearchFilter());
  }

  @Test
  public void samlTakesTheOldCloudGroup() {
    SamlConfiguration saml = context.getBean(SamlConfiguration.class);
    // Group id 1 comes from conf.saml.oldcloud.groupid, and the lowercase-username flag is
    // expected on as well.
    assertEquals(1, saml.getOldCloudGroupId());
    assertTrue(saml.alsoAllowLowercaseUsername());
  }

  @Test
  public void securityTakesPasswordRulesSessionTimeoutRememberMeVisibilityAndLdapPasswordReset() {
    AdministeredConfiguration security = context.getBean(AdminSecurityConfiguration.class).getAdministeredConfiguration();
    // 12 comes from MINIMUM_PASSWORD_LENGTH; special characters have no old value and read 0.
    assertEquals(Integer.valueOf(12), security.getValue(AdminSecurityConfiguration.SecurityProperty.MinimumPasswordLength));
    assertEquals(Integer.valueOf(0), security.getValue(AdminSecurityConfiguration.SecurityProperty.MinimumSpecialCharacters));
    assertEquals(Integer.valueOf(480), security.getValue(AdminSecurityConfiguration.SecurityProperty.SessionTimeout));
    assertEquals(Integer.valueOf(30), security.getValue(AdminSecurityConfiguration.SecurityProperty.RememberMeTokenExpiration));
    // conf.ldap.passwordresetenabled=false becomes the forgot-password flag of the built-in
    // authentication.
    assertEquals(Boolean.FALSE, security.getValue(AdminSecurityConfiguration.AppianAuthenticationProperty.ForgotPasswordEnabled));
    // The old DEFAULT_VISIBILITY of none reads as false.
    assertFalse(context.getBean(PermissionsConfiguration.class).getDefaultUserVisibility());
  }

  @Test
  public void mobileTakesTheBannerFlag() {
    MobileConfiguration mobile = context.getBean(MobileConfiguration.class);
    assertFalse(mobile.showMobileAppBanner());
    // Offline has no old value and reads as enabled.
    assertTrue(mobile.isMobileOfflineEnabled());
  }

  @Test
  public void brandingTakesTheSiteNameAndTheDefaultEnvironmentBecomesTheLandingPage() {
    assertEquals("Old Site", context.getBean(CustomBrandingConfiguration.class).getSitename());
    // The navigation bar colour has no old value; the expected value is the one the branding group
    // reports after migration.
    assertEquals("#416b88", context.getBean(CustomBrandingConfiguration.class).getNavigationBarColor());
    // The old DEFAULT_ENVIRONMENT of designer gives both the landing page /designer and the
    // DESIGNER environment.
    assertEquals("/designer", context.getBean(LandingPageConfiguration.class).getDefaultLandingPage());
    assertEquals(EnvironmentUtils.Environment.DESIGNER,
        ConfigurationFactory.getConfiguration(SuiteConfiguration.class).getDefaultEnvironment());
  }

  @Test
  public void pluginsTakeTheEncryptionAccessList() {
    // The comma-separated access list becomes a set of its two patterns.
    assertEquals(ImmutableSet.of("com.example.storage.*", "com.example.crm.*"),
        context.getBean(PluginManagementConfiguration.class).getPluginList());
  }

  @Test
  public void externalSystemsTakePerUserFlagAndAllowedPlugins() {
    ExternalSystem crm = externalSystems.getByKey("crm");
    assertTrue(crm.isShowPerUser());
    assertEquals(ImmutableSet.of("com.example.crm.*"), crm.getAllowedPlugins());
    ExternalSystem erp = externalSystems.getByKey("erp");
    assertFalse(erp.isShowPerUser());
    // erp was not named in the old properties, so it keeps per-user off and an empty plugin list.
    assertTrue(erp.getAllowedPlugins().isEmpty());
  }
}
