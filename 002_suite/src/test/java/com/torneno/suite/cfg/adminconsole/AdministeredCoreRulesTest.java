/*
 * Checks the rules through what they leave behind: the cached value a configuration returns, the
 * rows ConfigService holds, and the audit rows compared by assertAudit. Writes go through a
 * configuration bean or its AdministeredConfiguration, mostly as admin via asAdmin, and the
 * support class supplies the shared context, restart() and the audit helpers. Tests that change
 * the site name set it back to its default at the end, so the next test again reads the
 * properties-file value.
 */
package com.torneno.suite.cfg.adminconsole;

import static com.torneno.security.auth.SpringSecurityContextHelper.runAsUserIfNoContextSet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.torneno.common.config.persistence.Config;
import com.torneno.common.config.persistence.ConfigService;
import com.torneno.security.auth.SimpleSecurityContext;
import com.torneno.security.auth.SpringSecurityContextHelper;
import com.torneno.security.changelog.AuditLogLocationService;
import com.torneno.suite.cfg.AdminSecurityConfiguration;
import com.torneno.suite.cfg.CustomBrandingConfiguration;
import com.torneno.suite.cfg.DataRetentionConfiguration;
import com.torneno.suite.cfg.FileUploadConfiguration;
import com.torneno.suite.cfg.adminconsole.administeredproperty.AdminPropertyValue;
import com.torneno.suite.cfg.adminconsole.administeredproperty.BrandingProperties;
import com.torneno.suite.cfg.adminconsole.administeredproperty.ExtensionBlockingProperties;
import com.torneno.suiteapi.common.exceptions.AppianRuntimeException;
import com.torneno.suiteapi.common.exceptions.ErrorCode;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** The rules the settings groups rest on: cache eviction, default collapse, privilege check, composites, audit rows. */
public class AdministeredCoreRulesTest extends SettingsTestSupport {
  /**
   * The ConfigService row key for the site name, and the property column of its audit rows.
   */
  private static final String SITE_NAME = CustomBrandingConfiguration.NAMESPACE + "." + CustomBrandingConfiguration.SITE_NAME.getName();

  @Test
  public void readsAreCachedAndEveryWriteEvictsTheCachedValue() {
    CustomBrandingConfiguration branding = context.getBean(CustomBrandingConfiguration.class);
    // The properties-file value, seen only while no row is stored, which relies on earlier tests
    // having reset the site name.
    assertEquals("From File, As Written", branding.getSitename());

    // A second configuration object over the same namespace writes; the first one sees it at once.
    AdministeredConfiguration other = context.getBean(AdministeredConfigurationFactory.class)
        .build(CustomBrandingConfiguration.NAMESPACE).addProperty(CustomBrandingConfiguration.SITE_NAME);
    asAdmin(() -> other.setValue(CustomBrandingConfiguration.SITE_NAME, "Written Elsewhere"));
    assertEquals("Written Elsewhere", branding.getSitename());

    // A row changed behind the configuration's back is served from the cache until a restart clears it.
    context.getBean(ConfigService.class).createOrUpdate(new Config(SITE_NAME, "Behind The Back"));
    assertEquals("Written Elsewhere", branding.getSitename());
    restart();
    // Fetched again, as restart() closed the context that held the earlier bean.
    CustomBrandingConfiguration restarted = context.getBean(CustomBrandingConfiguration.class);
    assertEquals("Behind The Back", restarted.getSitename());
    asAdmin(() -> restarted.setSiteName(CustomBrandingConfiguration.SITE_NAME.getDefaultValue()));
  }

  @Test
  public void settingTheDefaultRemovesTheStoredValue() {
    ConfigService store = context.getBean(ConfigService.class);
    CustomBrandingConfiguration branding = context.getBean(CustomBrandingConfiguration.class);

    asAdmin(() -> branding.setSiteName("Stored"));
    // The same value written twice: the audit check below lists one row for it, so an unchanged
    // write logs nothing.
    asAdmin(() -> branding.setSiteName("Stored"));
    assertEquals("Stored", store.getConfig(SITE_NAME).getValue());
    // The row keeps the writing user, here the account asAdmin runs as.
    assertEquals("admin", store.getConfig(SITE_NAME).getUpdatedByUsername());
    asAdmin(() -> branding.setSiteName(CustomBrandingConfiguration.SITE_NAME.getDefaultValue()));
    assertNull(store.getConfig(SITE_NAME));
    // The group layers stored values over the properties file, so the file value shows again.
    assertEquals("From File, As Written", branding.getSitename());
    // The first row's previous value is the properties-file value; the second row's new value is
    // the default.
    assertAudit(row(SITE_NAME, "From File, As Written", "Stored"), row(SITE_NAME, "Stored", CustomBrandingConfiguration.SITE_NAME.getDefaultValue()));

    // A group over stored values only ignores the properties file.
    assertEquals(Boolean.TRUE, context.getBean(DataRetentionConfiguration.class).getDataRetentionEntryDeletionEnabled());
  }

  @Test
  public void onlySystemAdministratorsMayChangeSettings() {
    CustomBrandingConfiguration branding = context.getBean(CustomBrandingConfiguration.class);

    // No context is set at this point, so the write runs as joe and is refused; the message has to
    // name the setting's key.
    AppianRuntimeException refused = assertThrows(AppianRuntimeException.class,
        () -> runAsUserIfNoContextSet("joe", () -> { branding.setSiteName("Joe's"); return null; }));
    assertEquals(ErrorCode.ADMIN_CONSOLE_INSUFFICIENT_PRIVILEGES, refused.getErrorCode());
    assertTrue(refused.getMessage(), refused.getMessage().contains(SITE_NAME));
    assertEquals("From File, As Written", branding.getSitename());
    // No rows expected: a refused write leaves the audit log untouched.
    assertAudit();
    // Any system administrator may, whatever the account's name.
    SpringSecurityContextHelper.setContext(new SimpleSecurityContext("Administrator", true));
    try {
      branding.setSiteName("Administrator's");
    } finally {
      SpringSecurityContextHelper.setContext(null);
    }
    assertEquals("Administrator's", branding.getSitename());
    // Reads the rows of the Administrator's write, which the next assertAudit does not list.
    audit();

    // The administrator setter runs as "admin" whoever calls it.
    runAsUserIfNoContextSet("joe", () -> {
      branding.getAdministeredConfiguration().setValueAsAdministrator(CustomBrandingConfiguration.SITE_NAME, "By Migration");
      return null;
    });
    assertEquals("By Migration", branding.getSitename());
    // The previous value is the one left by the Administrator's write.
    assertAudit(row(SITE_NAME, "Administrator's", "By Migration"));
    asAdmin(() -> branding.setSiteName(CustomBrandingConfiguration.SITE_NAME.getDefaultValue()));
  }

  @Test
  public void aChangeOfOnePartIsSeenByItsComposite() {
    AdministeredConfiguration files = context.getBean(FileUploadConfiguration.class).getAdministeredConfiguration();
    AdministeredConfiguration branding = context.getBean(CustomBrandingConfiguration.class).getAdministeredConfiguration();
    AdministeredConfiguration security = context.getBean(AdminSecurityConfiguration.class).getAdministeredConfiguration();
    // A part that was cleared still belongs to its composite.
    asAdmin(() -> files.get(FileUploadConfiguration.ExtensionBlockingWhitelist).clear());
    assertTrue(files.getValue(FileUploadConfiguration.ExtensionBlocking).getExtensionBlockingWhitelist().getIsDefault());
    assertTrue(branding.getValue(CustomBrandingConfiguration.SYSTEM_BRANDING).getNavigationBarColor().getIsDefault());
    assertTrue(security.getValue(AdminSecurityConfiguration.AppianAuthenticationProperty.AppianAuthentication)
        .getForgotPasswordTokenDurationInMinutes().getIsDefault());

    // One admin block writes a part of each of the three composites.
    asAdmin(() -> {
      files.setValue(FileUploadConfiguration.ExtensionBlockingWhitelist, "pdf,docx");
      branding.setValue(CustomBrandingConfiguration.NAVIGATION_BAR_COLOR, "#000000");
      security.setValue(AdminSecurityConfiguration.AppianAuthenticationProperty.ForgotPasswordTokenDurationInMinutes, 90);
    });
    // Read through the composites, so each shows the value written through its part.
    assertEquals("pdf,docx", files.getValue(FileUploadConfiguration.ExtensionBlocking).getExtensionBlockingWhitelist().getValue());
    assertEquals("#000000", branding.getValue(CustomBrandingConfiguration.SYSTEM_BRANDING).getNavigationBarColor().getValue());
    assertEquals(Integer.valueOf(90), security.getValue(AdminSecurityConfiguration.AppianAuthenticationProperty.AppianAuthentication)
        .getForgotPasswordTokenDurationInMinutes().getValue());
  }

  @Test
  public void aCompositeWritesThroughItsPartsAndLogsOnlyThem() {
    FileUploadConfiguration fileUpload = context.getBean(FileUploadConfiguration.class);
    AdministeredConfiguration files = fileUpload.getAdministeredConfiguration();
    CustomBrandingConfiguration branding = context.getBean(CustomBrandingConfiguration.class);

    ExtensionBlockingProperties whitelist = ExtensionBlockingProperties.builder()
        .extensionBlockingMode("WHITELIST").extensionBlockingWhitelist("png").mimeTypeCheckEnabled(true).build();
    // The composite is written whole; the part getters on the bean below show the write reached
    // the parts.
    asAdmin(() -> files.setValue(FileUploadConfiguration.ExtensionBlocking, whitelist));
    assertEquals("png", fileUpload.getExtensionWhitelist());
    assertTrue(fileUpload.isMimeTypeCheckEnabled());
    assertEquals(whitelist, files.getValue(FileUploadConfiguration.ExtensionBlocking));
    List<String> rows = audit();
    // Exactly one row, for the mode part going from BLACKLIST to WHITELIST, and none under the
    // composite's own key.
    assertEquals(1, Collections.frequency(rows, row(FileUploadConfiguration.NAMESPACE + ".extensionBlocking.MODE", "BLACKLIST", "WHITELIST")));
    assertFalse(rows.toString(), rows.toString().contains("\"" + FileUploadConfiguration.EXTENSION_BLOCKING_NAMESPACE_QUALIFIED_CONFIGURATIONS + "\""));

    // GREYLIST is refused with its own error code, and the mode part keeps WHITELIST, so no part
    // of a refused composite is written.
    AppianRuntimeException refused = assertThrows(AppianRuntimeException.class, () -> asAdmin(() -> files.setValue(
        FileUploadConfiguration.ExtensionBlocking, ExtensionBlockingProperties.builder().extensionBlockingMode("GREYLIST").build())));
    assertEquals(ErrorCode.IX_INVALID_EXTENSION_BLOCKING_MODE, refused.getErrorCode());
    assertEquals("WHITELIST", files.getValue(FileUploadConfiguration.ExtensionBlockingModeProperty));

    BrandingProperties urlLogo = BrandingProperties.builder().siteName("Northwind").logoSource("URL").logoUrl("https://cdn.example/logo.png").build();
    asAdmin(() -> branding.getAdministeredConfiguration().setValue(CustomBrandingConfiguration.SYSTEM_BRANDING, urlLogo));
    assertEquals(CustomBrandingConfiguration.ImageSource.URL, branding.getLogoSourceType());
    assertEquals("https://cdn.example/logo.png", branding.getLogoUrl());
    // Reading the composite back yields a value equal to the one written.
    assertEquals(urlLogo, branding.getAdministeredConfiguration().getValue(CustomBrandingConfiguration.SYSTEM_BRANDING));

    // The composite's default puts every part back to its default: nothing stays stored.
    asAdmin(() -> {
      files.setValue(FileUploadConfiguration.ExtensionBlocking, ExtensionBlockingProperties.builder().build());
      branding.getAdministeredConfiguration().setValue(CustomBrandingConfiguration.SYSTEM_BRANDING, BrandingProperties.builder().build());
    });
    // Checks every stored key: none may start with either namespace after both composites are set
    // to their defaults.
    for (String key : context.getBean(ConfigService.class).getConfigsForAllProperties().keySet()) {
      assertFalse(key, key.startsWith(FileUploadConfiguration.NAMESPACE) || key.startsWith(CustomBrandingConfiguration.NAMESPACE));
    }
  }

  @Test
  public void auditRowsAreCsvLinesWithTimestampUserPropertyValuesAndSource() {
    AdministeredConfiguration security = context.getBean(AdminSecurityConfiguration.class).getAdministeredConfiguration();
    // Sets the source column of the next row to Import; cleared in finally so later writes are not
    // logged as imports.
    AuditLogLocationService.setCurrentLocation(AuditLogLocationService.Location.IMPORT);
    try {
      asAdmin(() -> security.setValue(AdminSecurityConfiguration.SecurityProperty.RememberMeTokenExpiration, 7));
    } finally {
      AuditLogLocationService.setCurrentLocation(null);
    }
    // Each row starts with its timestamp, checked by audit().
    assertAudit("\"admin\",\"conf.security.REMEMBER_ME_TOKEN_EXPIRATION\",\"14\",\"7\",\"Import\"");
    // The layout's header, trimmed of its line ending, names the six columns each row holds.
    assertEquals("\"Timestamp\",\"Username\",\"Property\",\"Previous Value\",\"New Value\",\"Source\"",
        new AdminConsoleAuditLogger.AdminConsoleAuditLoggerLayout().getHeader().trim());
    // An AdminPropertyValue flagged as default resets the property, as the composites do for their parts.
    asAdmin(() -> security.get(AdminSecurityConfiguration.SecurityProperty.RememberMeTokenExpiration)
        .setValue(AdminPropertyValue.createDefaultAdminPropertyValue(7)));
    assertEquals(Integer.valueOf(14), security.getValue(AdminSecurityConfiguration.SecurityProperty.RememberMeTokenExpiration));
  }
}
