package com.torneno.suite.cfg;

import static com.torneno.security.auth.SpringSecurityContextHelper.runAsAdmin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.torneno.security.file.validator.extension.ExtensionBlockingMode;
import com.torneno.suite.TestStart;
import com.torneno.suite.cfg.adminconsole.AdminConsoleConfiguration;
import com.torneno.suite.cfg.adminconsole.AdministeredConfiguration;
import com.torneno.suite.cfg.adminconsole.AuditRows;
import com.torneno.suite.cfg.adminconsole.property.AdministeredConfigurationProperty;
import com.torneno.suiteapi.common.exceptions.AppianRuntimeException;
import com.torneno.suiteapi.common.exceptions.ErrorCode;
import com.torneno.tempo.common.AtomEntry;
import com.torneno.tempo.common.FeedEntryCategory;
import com.torneno.tempo.rdbms.EventFeedEntry;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.Function;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each settings group, from a started context: a setting never stored reads as its default; set by a
 * system administrator it is stored, audit-logged and read back from a new context; setting the default
 * again removes it; an invalid value where the group validates is refused.
 */
public class AdministeredSettingsGroupsTest {
  @ClassRule
  public static final TemporaryFolder FOLDER = new TemporaryFolder();

  private static AuditRows audit;

  @BeforeClass
  public static void start() throws Exception {
    TestStart.aeHome(FOLDER.getRoot(), "conf.suite.SERVER_AND_PORT=host.example:8080");
    audit = new AuditRows();
  }

  @Test
  public void adminSecurity() {
    AdminSecurityConfiguration security = job(AdminSecurityConfiguration.class,
        AdminSecurityConfiguration.SecurityProperty.SessionTimeout, 50, AdminSecurityConfiguration::getSessionTimeoutWarnInMinutes, 45);
    // The password policy values are held by the personalization service, in the same store.
    runAsAdmin(() -> security.getAdministeredConfiguration().setValue(AdminSecurityConfiguration.SecurityProperty.MinimumPasswordLength, 12));
    assertEquals(Integer.valueOf(12), TestStart.context().getBean(AdminSecurityConfiguration.class).getAdministeredConfiguration()
        .getValue(AdminSecurityConfiguration.SecurityProperty.MinimumPasswordLength));
  }

  @Test
  public void dataRetention() {
    job(DataRetentionConfiguration.class, DataRetentionConfiguration.ALLOW_NEWS_ENTRY_DELETION, false,
        DataRetentionConfiguration::getDataRetentionEntryDeletionEnabled, false);
  }

  @Test
  public void fileUpload() {
    job(FileUploadConfiguration.class, FileUploadConfiguration.ExtensionBlockingModeProperty, "WHITELIST",
        FileUploadConfiguration::getMode, ExtensionBlockingMode.WHITELIST);
  }

  @Test
  public void landingPages() {
    LandingPageConfiguration landing = job(LandingPageConfiguration.class, LandingPageConfiguration.DEFAULT_LANDING_PAGE, "/tempo/news",
        LandingPageConfiguration::getDefaultLandingPage, "/tempo/news");
    for (String outside : new String[] {"http://elsewhere.example/tempo", "/nowhere"}) {
      AppianRuntimeException refused = assertThrows(AppianRuntimeException.class, () -> runAsAdmin(() -> landing.setDefaultLandingPage(outside)));
      assertEquals(ErrorCode.ADMIN_CONSOLE_GROUP_LANDING_INVALID_URL, refused.getErrorCode());
    }
    assertEquals(LandingPageConfiguration.DEFAULT_VALUE, landing.getDefaultLandingPage());
  }

  @Test
  public void ldap() {
    // A search filter holds commas; it is stored and read back whole.
    job(LdapConfiguration.class, LdapConfiguration.SEARCH_FILTER, "(&(objectClass=person)(ou=a,b))",
        LdapConfiguration::getSearchFilter, "(&(objectClass=person)(ou=a,b))");
  }

  @Test
  public void dataRetentionDeletionRule() {
    AdministeredConfiguration retention = TestStart.context().getBean(DataRetentionConfiguration.class).getAdministeredConfiguration();
    DataRetentionDeletionHelper helper = DataRetentionDeletionHelper.get();
    EventFeedEntry ownPost = entry(0, FeedEntryCategory.POST, "joe");

    runAsAdmin(() -> retention.setValue(DataRetentionConfiguration.ALLOW_NEWS_ENTRY_DELETION, false));
    assertEquals(ErrorCode.ENTRY_DELETION_INSUFFICENT_PRIVILEGES, helper.getUnauthorizedDeletionErrorCode(false, "joe", ownPost));
    assertTrue(helper.isDeletable(true, "root", entry(3, FeedEntryCategory.SYSTEM_EVENT, "ann")));

    runAsAdmin(() -> retention.setValue(DataRetentionConfiguration.ALLOW_NEWS_ENTRY_DELETION, true));
    assertTrue(helper.isDeletable(false, "joe", ownPost));
    assertEquals(ErrorCode.ENTRY_DELETION_HAS_COMMENTS, helper.getUnauthorizedDeletionErrorCode(false, "joe", entry(2, FeedEntryCategory.POST, "joe")));
    assertEquals(ErrorCode.ENTRY_DELETION_INSUFFICENT_PRIVILEGES, helper.getUnauthorizedDeletionErrorCode(false, "joe", entry(0, FeedEntryCategory.POST, "ann")));
    assertEquals(ErrorCode.ENTRY_DELETION_INSUFFICENT_PRIVILEGES,
        helper.getUnauthorizedDeletionErrorCode(false, "joe", entry(0, FeedEntryCategory.SYSTEM_EVENT, "joe")));
    // An entry with more than one author is refused.
    assertThrows(IllegalStateException.class, () -> helper.isDeletable(false, "joe", entry(0, FeedEntryCategory.POST, "joe", "ann")));
  }

  /**
   * Reads the default, stores the value as "admin" with one audit row,
   * reads it back (also through the group's reader) from a new context, then sets the default again.
   * Returns the group of the new context.
   */
  private static <G extends AdminConsoleConfiguration, T> G job(Class<G> group, AdministeredConfigurationProperty<T> property, T value,
      Function<G, ?> reader, Object readerValue) {
    AdministeredConfiguration config = TestStart.context().getBean(group).getAdministeredConfiguration();
    String namespaceKey = config.getNamespace() + "." + property.getName();
    assertEquals(property.getDefaultValue(), config.getValue(property));
    assertFalse(config.get(property).isConfigured());

    audit.take();
    runAsAdmin(() -> config.setValue(property, value));
    List<String> rows = audit.take(namespaceKey);
    assertEquals(1, rows.size());
    assertTrue(rows.get(0), rows.get(0).endsWith(String.format("\"admin\",\"%s\",\"%s\",\"%s\",\"Default\"", namespaceKey, property.getDefaultValue(), value)));

    G restarted = TestStart.context().getBean(group);
    AdministeredConfiguration reread = restarted.getAdministeredConfiguration();
    assertEquals(value, reread.getValue(property));
    assertTrue(reread.get(property).isConfigured());
    if (reader != null) {
      assertEquals(readerValue, reader.apply(restarted));
    }
    runAsAdmin(() -> reread.setValue(property, property.getDefaultValue()));
    assertFalse(reread.get(property).isConfigured());
    assertEquals(property.getDefaultValue(), reread.getValue(property));
    return restarted;
  }

  private static EventFeedEntry entry(int comments, FeedEntryCategory category, String... authors) {
    HashSet<AtomEntry.Author> set = new HashSet<>();
    Arrays.stream(authors).forEach(author -> set.add(new AtomEntry.Author(author)));
    return new EventFeedEntry(set, comments, category);
  }
}
