/*
 * Each test writes one setting through group(namespace) as admin and then looks elsewhere for the
 * effect: another property of the same or another group, the embedded interface allowed origins,
 * the in-memory remember-me token service or the product metrics collector. Audit checks show that
 * an effect on another property is logged as a write of its own. Where a value is derived when the
 * context starts, the test calls restart() before reading. Tests that enable SAML turn it off
 * again at the end so later tests start without it.
 */
package com.torneno.suite.cfg.adminconsole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torneno.common.monitoring.ProductMetricsAggregatedDataCollector;
import com.torneno.security.auth.rememberme.InMemoryRememberMeTokenService;
import com.torneno.security.auth.rememberme.RememberMeTokenService;
import com.torneno.suite.cfg.AdminSecurityConfiguration.AppianAuthenticationProperty;
import com.torneno.suite.cfg.AdminSecurityConfiguration.SecurityProperty;
import com.torneno.suite.cfg.EmbeddedInterfaceConfiguration;
import com.torneno.suite.cfg.MicrosoftOfficeIntegrationConfiguration;
import com.torneno.suite.cfg.SamlConfiguration.SamlProperty;

import java.util.Collections;
import java.util.Set;

import org.junit.Test;

/** Job 6: what setting SAML, the IdP metadata, Outlook integration and the authentication settings does besides storing. */
public class SettingSideEffectsTest extends SettingsTestSupport {

  /**
   * A minimal SAML 2.0 entity descriptor with one HTTP-Redirect sign-on service; only its Location
   * varies between calls.
   */
  private static String idpMetadata(String loginUrl) {
    return "<md:EntityDescriptor xmlns:md=\"urn:oasis:names:tc:SAML:2.0:metadata\" entityID=\"https://idp.example.org/idp\">"
        + "<md:IDPSSODescriptor protocolSupportEnumeration=\"urn:oasis:names:tc:SAML:2.0:protocol\">"
        + "<md:SingleSignOnService Binding=\"urn:oasis:names:tc:SAML:2.0:bindings:HTTP-Redirect\" Location=\"" + loginUrl + "\"/>"
        + "</md:IDPSSODescriptor></md:EntityDescriptor>";
  }

  /**
   * The embedded interface origins as stored at the moment of the call.
   */
  private static Set<String> allowedOrigins() {
    return group(EmbeddedInterfaceConfiguration.NAMESPACE).getValue(EmbeddedInterfaceConfiguration.ALLOWED_ORIGINS);
  }

  @Test
  public void enablingSamlTurnsTheOldCloudGroupOff() {
    AdministeredConfiguration saml = group("conf.saml");
    asAdmin(() -> saml.setValue(SamlProperty.OldCloudGroupId, 7));
    assertAudit(row("conf.saml.oldcloud.groupid", 0, 7));

    // Enabling SAML also writes the old cloud group back to 0, and that row is logged before the
    // enabled row.
    asAdmin(() -> saml.setValue(SamlProperty.Enabled, true));
    assertEquals(Integer.valueOf(0), saml.getValue(SamlProperty.OldCloudGroupId));
    assertAudit(row("conf.saml.oldcloud.groupid", 7, 0), row("conf.saml.enabled", false, true));
    asAdmin(() -> saml.setValue(SamlProperty.Enabled, false));
  }

  @Test
  public void idpMetadataOfTheLiveSamlAllowsTheLoginOrigin() {
    // Metadata under the conf.saml.test namespace adds no origin.
    asAdmin(() -> group("conf.saml.test").setValue(SamlProperty.IdpMetadata, idpMetadata("https://test-idp.example.org/sso")));
    assertFalse(allowedOrigins().contains("test-idp.example.org"));

    asAdmin(() -> group("conf.saml").setValue(SamlProperty.IdpMetadata, idpMetadata("https://Login.Example.org:9443/sso")));
    assertTrue(allowedOrigins().contains("login.example.org:9443"));
  }

  @Test
  public void outlookIntegrationAllowsItsOrigin() {
    AdministeredConfiguration office = group(MicrosoftOfficeIntegrationConfiguration.NAMESPACE);
    assertFalse(allowedOrigins().contains("outlook.office.com"));

    // Enabling the mail add-in adds the add-in's origin and records the value 1 under the metric's
    // key.
    asAdmin(() -> office.setValue(MicrosoftOfficeIntegrationConfiguration.MAIL_ADD_IN_ENABLED, true));
    assertTrue(allowedOrigins().contains("outlook.office.com"));
    assertEquals(Collections.singletonList(1L), ProductMetricsAggregatedDataCollector.getRecordedData("officeIntegrations.outlook.enabled"));
  }

  @Test
  public void newTermsOfServiceEndEveryRememberMeToken() {
    InMemoryRememberMeTokenService tokens = (InMemoryRememberMeTokenService) context.getBean(RememberMeTokenService.class);
    String token = tokens.createToken("joe");
    AdministeredConfiguration security = group("conf.security");
    assertEquals("joe", tokens.getUsername(token));

    // A change of the terms text ends joe's token, and its row shows the previous value as an
    // empty string.
    asAdmin(() -> security.setValue(SecurityProperty.TermsOfServiceText, "Be kind."));
    assertNull(tokens.getUsername(token));
    assertAudit(row("conf.security.TERMS_OF_SERVICE_TEXT", "", "Be kind."));
  }

  @Test
  public void forgotPasswordIsOffWhileSamlCoversAllUsers() {
    // SAML is enabled with no group, so after the restart forgot-password reads off and its
    // duration 0.
    asAdmin(() -> {
      group("conf.security").setValue(AppianAuthenticationProperty.ForgotPasswordTokenDurationInMinutes, 90);
      group("conf.saml").setValue(SamlProperty.Enabled, true);
    });
    restart();
    AdministeredConfiguration security = group("conf.security");
    assertEquals(Boolean.FALSE, security.getValue(AppianAuthenticationProperty.ForgotPasswordEnabled));
    assertEquals(Integer.valueOf(0), security.getValue(AppianAuthenticationProperty.ForgotPasswordTokenDurationInMinutes));

    // SAML for one group of users leaves the stored settings in force.
    asAdmin(() -> group("conf.saml").setValue(SamlProperty.GroupUuid, "saml-users"));
    restart();
    security = group("conf.security");
    assertEquals(Boolean.TRUE, security.getValue(AppianAuthenticationProperty.ForgotPasswordEnabled));
    assertEquals(Integer.valueOf(90), security.getValue(AppianAuthenticationProperty.ForgotPasswordTokenDurationInMinutes));
    // Turns SAML off and clears its group so later tests start without it.
    asAdmin(() -> {
      group("conf.saml").setValue(SamlProperty.Enabled, false);
      group("conf.saml").setValue(SamlProperty.GroupUuid, "");
    });
  }
}
