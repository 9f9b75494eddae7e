/*
 * Exercises the mobile, permissions, SAML, mail-handler and login-link setting groups through the
 * shared context, audit capture and admin runner of SettingsTestSupport. Most tests first run
 * storedReadBackAndReset on one plain setting. They then change values through the group or
 * through a composite property and compare the audit rows written since the last check. A call to
 * restart replaces the shared context, so later reads go through beans built over the same stored
 * values. Each assertAudit consumes the rows it reads, so a check sees only the rows of the
 * changes just made.
 */
package com.torneno.suite.cfg.adminconsole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torneno.ap2.mail.MailHandlerConfiguration;
import com.torneno.security.user.service.LoginPageLinksConfiguration;
import com.torneno.suite.cfg.EditableUserProfileFields;
import com.torneno.suite.cfg.MobileConfiguration;
import com.torneno.suite.cfg.MobileProperties;
import com.torneno.suite.cfg.PermissionsConfiguration;
import com.torneno.suite.cfg.SamlConfiguration;
import com.torneno.suite.cfg.SamlConfiguration.SamlProperty;
import com.torneno.suite.cfg.SamlTestConfiguration;
import com.torneno.suite.cfg.adminconsole.administeredproperty.AdminPropertyValue;
import com.torneno.suite.cfg.adminconsole.administeredproperty.AdministeredProperty;
import com.torneno.suite.cfg.adminconsole.administeredproperty.QuickAppsDataSource;
import com.google.common.collect.ImmutableSet;

import java.util.Arrays;

import org.junit.Test;

/** Jobs 1 to 5 of the mobile, permissions, SAML, mail and login-link groups; one string-set setting stands for all. */
public class SettingsGroupsTest extends SettingsTestSupport {

  @Test
  public void mobileSettingsAndTheirComposite() {
    // storedReadBackAndReset ends with the setting back at its default and unstored, so the
    // composite below starts from defaults.
    storedReadBackAndReset("conf.mobile", MobileConfiguration.IOS_MINIMUM_VERSION, "2.1.0");
    AdministeredConfiguration mobile = group("conf.mobile");
    // The group hands back an untyped property; the raw cast gives it the MobileProperties type so
    // its typed getters and setValue can be used.
    @SuppressWarnings({"unchecked", "rawtypes"})
    AdministeredProperty<MobileProperties> composite = (AdministeredProperty) mobile.get(MobileConfiguration.MOBILE_CONFIGURATIONS);
    // Nothing is stored for OFFLINE_ENABLED yet, so the composite reports the wrapper that
    // createDefaultAdminPropertyValue builds from true.
    assertEquals(AdminPropertyValue.createDefaultAdminPropertyValue(true), composite.getValue().getOfflineEnabled());

    // The part is set directly on the group, and the composite read on the next line reflects it,
    // because the composite's value is read from its parts.
    asAdmin(() -> mobile.setValue(MobileConfiguration.OFFLINE_ENABLED, false));
    assertEquals(new AdminPropertyValue<>(false, false), composite.getValue().getOfflineEnabled());
    // One row for the part: the default true replaced by false.
    assertAudit(row("conf.mobile.OFFLINE_ENABLED", true, false));

    // The composite writes through its parts; only the parts are logged.
    MobileProperties edited = composite.getValue();
    // Puts OFFLINE_ENABLED back in its default form, so writing the composite removes the stored
    // false instead of storing true.
    edited.setOfflineEnabled(AdminPropertyValue.createDefaultAdminPropertyValue(true));
    edited.setRequirePasscode(new AdminPropertyValue<>(false, true));
    asAdmin(() -> composite.setValue(edited));
    // Rows come in part order, each with its old and new value: OFFLINE_ENABLED false to true,
    // REQUIRE_PASSCODE false to true.
    assertAudit(row("conf.mobile.OFFLINE_ENABLED", false, true), row("conf.mobile.REQUIRE_PASSCODE", false, true));
    assertEquals(true, mobile.getValue(MobileConfiguration.REQUIRE_PASSCODE));
    // Writing the default-form value cleared the stored entry, so the part reads as not configured
    // again.
    assertFalse(mobile.get(MobileConfiguration.OFFLINE_ENABLED).isConfigured());

    // The new context's MobileConfiguration bean must find the stored passcode flag.
    restart();
    assertTrue(context.getBean(MobileConfiguration.class).getMobileRequiresPasscode());
  }

  @Test
  public void permissionsWithTheEditableFieldsCompositeAndTheirLogFunction() {
    // The EDIT_TITLE round trip leaves that setting unstored before the composite is changed.
    storedReadBackAndReset(PermissionsConfiguration.NAMESPACE, PermissionsConfiguration.EDIT_TITLE, true);
    AdministeredConfiguration permissions = group(PermissionsConfiguration.NAMESPACE);
    @SuppressWarnings({"unchecked", "rawtypes"})
    AdministeredProperty<EditableUserProfileFields> fields =
        (AdministeredProperty) permissions.get(PermissionsConfiguration.EDITABLE_USER_PROFILE_FIELDS);

    // The data source is logged by its name; the visibility is kept by the personalization service.
    asAdmin(() -> {
      // The old value in the audit row is an empty string and the new one is the data source's
      // name.
      permissions.setValue(PermissionsConfiguration.QUICK_APPS_DATA_SOURCE_KEY, new QuickAppsDataSource("jdbc/Sales"));
      permissions.setValue(PermissionsConfiguration.EDIT_SUPERVISOR, true);
      permissions.setValue(PermissionsConfiguration.DEFAULT_USER_VISIBILITY, "none");
    });
    // Three rows, in the same order as the three setValue calls.
    assertAudit(row("conf.permissions.QUICK_APPS_DATA_SOURCE_KEY", "", "jdbc/Sales"),
        row("conf.permissions.EDIT_SUPERVISOR", false, true), row("conf.permissions.DEFAULT_USER_VISIBILITY", "viewer-details", "none"));
    // EDIT_SUPERVISOR set through the group shows up in the composite as the non-default wrapper
    // of true.
    assertEquals(new AdminPropertyValue<>(false, true), fields.getValue().getSupervisor());

    EditableUserProfileFields edited = fields.getValue();
    edited.setName(new AdminPropertyValue<>(false, false));
    edited.setSupervisor(AdminPropertyValue.createDefaultAdminPropertyValue(false));
    asAdmin(() -> fields.setValue(edited));
    // Both changed parts are logged: EDIT_NAME true to false, and EDIT_SUPERVISOR back from true
    // to its default false.
    assertAudit(row("conf.permissions.EDIT_NAME", true, false), row("conf.permissions.EDIT_SUPERVISOR", true, false));

    restart();
    PermissionsConfiguration again = context.getBean(PermissionsConfiguration.class);
    assertEquals("jdbc/Sales", again.getQuickAppsDataSourceKey());
    assertFalse(again.getUserProfileNameEditingEnabled());
    assertFalse(again.getUserSupervisorEditingEnabled());
    // The stored visibility "none" is read back as false by getDefaultUserVisibility.
    assertFalse(again.getDefaultUserVisibility());
  }

  @Test
  public void samlAndTestSamlKeepApart() {
    // The value goes into the test SAML namespace only.
    asAdmin(() -> group(SamlTestConfiguration.NAMESPACE).setValue(SamlProperty.UsernameAttribute, "uid"));
    assertEquals("uid", context.getBean("testSamlConfig", SamlConfiguration.class).getUsernameAttribute());
    // The bean named samlConfig keeps its empty default, so the two SAML groups do not share
    // stored values.
    assertEquals("", context.getBean("samlConfig", SamlConfiguration.class).getUsernameAttribute());
  }

  @Test
  public void mailHandlerOverTheSettingsFile() {
    storedReadBackAndReset(MailHandlerConfiguration.NAMESPACE, MailHandlerConfiguration.SMTP_USER, "mailer");
    // Built directly over the factory bean rather than fetched from the context.
    MailHandlerConfiguration mail = new MailHandlerConfiguration(context.getBean(AdministeredConfigurationFactory.class));
    // Port and hosts come from the settings file that SettingsTestSupport wrote: 2525 and
    // "a.example,b.example".
    assertEquals(2525, mail.getMailSmtpPort());
    assertEquals(Arrays.asList("a.example", "b.example"), mail.getMailSmtpHosts());
    asAdmin(() -> {
      // One comma-separated string; the getter splits it into a list and drops the space after the
      // comma.
      mail.getAdministeredConfiguration().setValue(MailHandlerConfiguration.SMTP_HOSTS, "smtp1.example.com, smtp2.example.com");
      mail.getAdministeredConfiguration().setValue(MailHandlerConfiguration.SMTP_PORT, 587);
    });
    // The same object sees the new values with no restart.
    assertEquals(Arrays.asList("smtp1.example.com", "smtp2.example.com"), mail.getMailSmtpHosts());
    assertEquals(587, mail.getMailSmtpPort());
  }

  @Test
  public void loginPageLinksKeepTheirOrderAndCommas() {
    // The first entry contains a comma, so storing and reading back must return an equal set
    // rather than split "Help, desk" into two entries.
    storedReadBackAndReset(LoginPageLinksConfiguration.NAMESPACE, LoginPageLinksConfiguration.LOGIN_PAGE_LINKS,
        ImmutableSet.of("Help, desk|https://help.example.com", "About|https://about.example.com"));
  }
}
