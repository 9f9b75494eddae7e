/*
 * Every test except the last drives one settings group through helpers inherited from
 * SettingsTestSupport: storedReadBackAndReset, asAdmin, group, restart and the context field. The
 * optional lambda given to storedReadBackAndReset checks what a typed bean derives from the stored
 * raw value. The last test checks DataRetentionDeletionHelper's deletion rules against the stored
 * ALLOW_NEWS_ENTRY_DELETION flag, using feed entries built by entry from a comment count, a
 * category and any number of authors.
 */
package com.torneno.suite.cfg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.torneno.security.file.validator.extension.ExtensionBlockingMode;
import com.torneno.suite.cfg.adminconsole.AdministeredConfiguration;
import com.torneno.suite.cfg.adminconsole.SettingsTestSupport;
import com.torneno.suiteapi.common.exceptions.AppianRuntimeException;
import com.torneno.suiteapi.common.exceptions.ErrorCode;
import com.torneno.tempo.common.AtomEntry;
import com.torneno.tempo.common.FeedEntryCategory;
import com.torneno.tempo.rdbms.EventFeedEntry;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

/**
 * Each settings group, from a started context: a setting never stored reads as its default; set by a
 * system administrator it is stored, audit-logged and read back from a new context; setting the default
 * again removes it; an invalid value where the group validates is refused.
 */
public class AdministeredSettingsGroupsTest extends SettingsTestSupport {

  @Test
  public void adminSecurity() {
    // The check expects 45 minutes for the session timeout warning when the stored timeout is 50.
    storedReadBackAndReset(AdminSecurityConfiguration.NAMESPACE, AdminSecurityConfiguration.SecurityProperty.SessionTimeout, 50,
        () -> assertEquals(45, context.getBean(AdminSecurityConfiguration.class).getSessionTimeoutWarnInMinutes()));
    // The password policy values are held by the personalization service, in the same store.
    asAdmin(() -> group(AdminSecurityConfiguration.NAMESPACE).setValue(AdminSecurityConfiguration.SecurityProperty.MinimumPasswordLength, 12));
    // After the restart, the value is read from the store and comes back as an Integer.
    restart();
    assertEquals(Integer.valueOf(12), group(AdminSecurityConfiguration.NAMESPACE).getValue(AdminSecurityConfiguration.SecurityProperty.MinimumPasswordLength));
  }

  @Test
  public void dataRetention() {
    // The namespace is given as a literal string because this group exposes no namespace constant
    // here.
    storedReadBackAndReset("conf.dataRetention", DataRetentionConfiguration.ALLOW_NEWS_ENTRY_DELETION, false);
  }

  @Test
  public void fileUpload() {
    // The raw value is stored as the string "WHITELIST", and the bean turns it into the enum
    // constant.
    storedReadBackAndReset(FileUploadConfiguration.NAMESPACE, FileUploadConfiguration.ExtensionBlockingModeProperty, "WHITELIST",
        () -> assertEquals(ExtensionBlockingMode.WHITELIST, context.getBean(FileUploadConfiguration.class).getMode()));
  }

  @Test
  public void landingPages() {
    storedReadBackAndReset(LandingPageConfiguration.NAMESPACE, LandingPageConfiguration.DEFAULT_LANDING_PAGE, "/tempo/news");
    LandingPageConfiguration landing = context.getBean(LandingPageConfiguration.class);
    // These two values are refused: an absolute URL to another host and a relative path that is
    // not accepted.
    for (String outside : new String[] {"http://elsewhere.example/tempo", "/nowhere"}) {
      AppianRuntimeException refused = assertThrows(AppianRuntimeException.class, () -> asAdmin(() -> landing.setDefaultLandingPage(outside)));
      assertEquals(ErrorCode.ADMIN_CONSOLE_GROUP_LANDING_INVALID_URL, refused.getErrorCode());
    }
    // Refused values leave the stored setting untouched, so the default is still read.
    assertEquals(LandingPageConfiguration.DEFAULT_VALUE, landing.getDefaultLandingPage());
  }

  @Test
  public void ldap() {
    // A search filter holds commas; it is stored and read back whole.
    storedReadBackAndReset(LdapConfiguration.NAMESPACE, LdapConfiguration.SEARCH_FILTER, "(&(objectClass=person)(ou=a,b))");
  }

  @Test
  public void dataRetentionDeletionRule() {
    AdministeredConfiguration retention = group("conf.dataRetention");
    DataRetentionDeletionHelper helper = DataRetentionDeletionHelper.get();
    // This is the user's own post, with no comments.
    EventFeedEntry ownPost = entry(0, FeedEntryCategory.POST, "joe");

    asAdmin(() -> retention.setValue(DataRetentionConfiguration.ALLOW_NEWS_ENTRY_DELETION, false));
    // With deletion switched off, even the author's own post is refused for lack of privileges.
    assertEquals(ErrorCode.ENTRY_DELETION_INSUFFICENT_PRIVILEGES, helper.getUnauthorizedDeletionErrorCode(false, "joe", ownPost));
    // With the first argument true, a system event by another author with 3 comments is deletable
    // even with the flag off.
    assertTrue(helper.isDeletable(true, "root", entry(3, FeedEntryCategory.SYSTEM_EVENT, "ann")));

    asAdmin(() -> retention.setValue(DataRetentionConfiguration.ALLOW_NEWS_ENTRY_DELETION, true));
    assertTrue(helper.isDeletable(false, "joe", ownPost));
    // With the flag on, the author's own post with 2 comments is refused because it has comments,
    // not for lack of privileges.
    assertEquals(ErrorCode.ENTRY_DELETION_HAS_COMMENTS, helper.getUnauthorizedDeletionErrorCode(false, "joe", entry(2, FeedEntryCategory.POST, "joe")));
    assertEquals(ErrorCode.ENTRY_DELETION_INSUFFICENT_PRIVILEGES, helper.getUnauthorizedDeletionErrorCode(false, "joe", entry(0, FeedEntryCategory.POST, "ann")));
    // Even when the author matches, a system event is refused for the caller with the first
    // argument false.
    assertEquals(ErrorCode.ENTRY_DELETION_INSUFFICENT_PRIVILEGES,
        helper.getUnauthorizedDeletionErrorCode(false, "joe", entry(0, FeedEntryCategory.SYSTEM_EVENT, "joe")));
    // An entry with more than one author is refused.
    assertThrows(IllegalStateException.class, () -> helper.isDeletable(false, "joe", entry(0, FeedEntryCategory.POST, "joe", "ann")));
  }

  /**
   * Builds an entry whose authors are collected into a set, together with the given comment count
   * and category.
   */
  private static EventFeedEntry entry(int comments, FeedEntryCategory category, String... authors) {
    HashSet<AtomEntry.Author> set = new HashSet<>();
    Arrays.stream(authors).forEach(author -> set.add(new AtomEntry.Author(author)));
    return new EventFeedEntry(set, comments, category);
  }
}
