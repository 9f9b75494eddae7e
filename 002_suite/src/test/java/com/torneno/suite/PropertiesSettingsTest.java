/*
 * Writes one custom.properties into a temporary AE home and checks how each configuration class
 * reads it. The checks cover normalised values such as a lowercased host, fallbacks for unset or
 * bad values, comma-separated lists, warnings about obsolete feature toggles, and values exposed
 * through the configuration MBean. A second file, bare.properties, holds keys without a namespace
 * prefix and is read through constructors that take the AE home URL and a file name.
 */
package com.torneno.suite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torneno.ap2.environment.EnvironmentUtils.Environment;
import com.torneno.core.configuration.FeatureToggles.PartialEvaluationMode;
import com.torneno.security.auth.SpringSecurityContextHelper;
import com.torneno.suite.cfg.CompositeConfiguration;
import com.torneno.suite.cfg.ConfigurationFactory;
import com.torneno.suite.cfg.CustomThemeConfiguration;
import com.torneno.suite.cfg.FeatureToggleConfiguration;
import com.torneno.suite.cfg.NavigationConfiguration;
import com.torneno.suite.cfg.ReactConfiguration;
import com.torneno.util.KougarTimingService;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/** The settings read from custom.properties: suite, static URLs, encryption list, toggles, MBean. */
public class PropertiesSettingsTest {

  @ClassRule
  public static final TemporaryFolder FOLDER = new TemporaryFolder();

  private static File aeHome;
  /** A second file of the same AE home, keys as written: unset and bad values. */
  private static URL bare;

  @BeforeClass
  public static void makeAeHome() throws Exception {
    // Mixes valid values with edge cases: a mixed-case host, a zero timeout, an unknown time zone
    // ID, a URL without a scheme and a blank URL.
    aeHome = TestStart.aeHome(FOLDER.getRoot(),
        "conf.suite.SERVER_AND_PORT=Apps.Example.Local:8443",
        "conf.suite.PRIVATE_SCHEME=http",
        "conf.suite.APPLICATION_CONTEXT=ctx",
        "conf.suite.MAIL_SERVER_AND_PORT=mail.example.local:25",
        "conf.suite.REQUEST_TIMEOUT_IN_SEC=0",
        "conf.suite.bootstrapTimeZone=Mars/Olympus",
        "conf.suite.bootstrapLocale=fr_FR",
        "conf.suite.LOGO_PATH=/img/logo.png",
        "conf.suite.LAST_PAGE_EXTENSIONS=.do, .xhtml",
        "conf.suite.DEFAULT_ENVIRONMENT=apps_portal",
        "conf.static.STATIC_PORTAL_CSS_SOURCE_URL=https://cdn.example.com:8443/css",
        "conf.static.STATIC_FORMS_JS_SOURCE_URL=cdn.example.com/js",
        "conf.static.STATIC_PORTAL_JS_SOURCE_URL=   ",
        "conf.security.ENCRYPTION_API_ACCESS_LIST=com.example.storage.*, com.example.vault.Client",
        "appian.feature.searchServer=false",
        "appian.feature.partialEvaluationMode=all",
        "appian.feature.formattedText=true",
        "appian.feature.rules.formatter.enabled=false",
        "appian.feature.data.dashboardsKept=true",
        "conf.navigation.SHOW_APPS_PORTAL=true",
        "conf.react.internal.jsCache=false",
        "appian.theming.themes={\"dark\":{\"background\":\"#000\",\"font\":\"Arial, sans-serif\"}}",
        "resources.appian.ap.application.appian.ap.appname=Acme Works, Inc.",
        "conf.collaboration.MAX_UPLOAD_FILE_SIZE=50",
        "conf.jms.CLIENT_IDS=one,two");
    // Keys here have no "conf.suite." prefix: an unknown scheme, a negative timeout and an unknown
    // locale.
    Files.write(new File(aeHome, "conf/bare.properties").toPath(), Arrays.asList(
        "PRIVATE_SCHEME=bogus", "REQUEST_TIMEOUT_IN_SEC=-5", "legacyLocale=zz_QQ", "internal.CLOUD_TRIAL=true"));
    // The AE home URL, passed with a file name to the constructors that read bare.properties.
    bare = aeHome.toURI().toURL();
  }

  @Test
  public void suiteSettingsComeFromCustomProperties() throws Exception {
    SuiteConfiguration suite = new SuiteConfigurationProvider.SuiteConfigurationProviderImpl().get();
    // The host is lowercased; the base URI uses https even though PRIVATE_SCHEME is http.
    assertEquals("apps.example.local:8443", suite.getServerAndPort());
    assertEquals("https://apps.example.local:8443/ctx", suite.getBaseUri());
    // Only the private-scheme link root uses http.
    assertEquals(new URL("http://apps.example.local:8443/ctx"), suite.getPrivateSchemeLinkRoot());
    assertEquals("https://apps.example.local:8443/ctx", Constants.LINK_ROOT);
    assertEquals(new URL("https://apps.example.local:8443/"), suite.getLinkRootNoContext());
    // Only the mail server is set: the mail scheme and context are the plain ones.
    assertEquals("https://mail.example.local:25/ctx", Constants.MAIL_LINK_ROOT);
    assertEquals(new File(aeHome, "_admin"), suite.getBasePath());
    // A timeout of 0 becomes 1.
    assertEquals(Integer.valueOf(1), Constants.REQUEST_TIMEOUT_IN_SEC);
    // The unknown time zone ID ends up as GMT.
    assertEquals(TimeZone.getTimeZone("GMT"), suite.getBootstrapTimeZone());
    // "fr_FR" gives Locale.FRANCE.
    assertEquals(Locale.FRANCE, suite.getBootstrapLocale());
    assertEquals("/img/logo.png", suite.getLoginLogoPath());
    // ".do, .xhtml" is split on the comma and each part is trimmed.
    assertEquals(ImmutableSet.of(".do", ".xhtml"), suite.getLastPageExtensions());
  }

  @Test
  public void unsetAndBadSuiteSettingsFallBack() throws Exception {
    SuiteConfiguration suite = new SuiteConfiguration(bare, "bare.properties");
    String host = InetAddress.getLocalHost().getCanonicalHostName().toLowerCase();
    // With no SERVER_AND_PORT, the value is the lowercased canonical local host name plus ":8080",
    // and the context is "suite".
    assertEquals(host + ":8080", suite.getServerAndPort());
    assertEquals("https://" + host + ":8080/suite", suite.getBaseUri());
    // An unknown scheme cannot make a URL: the link roots fall back to localhost, mail ones too.
    assertEquals(new URL("http://localhost:8080/suite"), suite.getPrivateSchemeLinkRoot());
    assertEquals(new URL("https://localhost:8080/suite"), suite.getMailPublicSchemeLinkRoot());
    // -5 becomes 1, the same as 0 above.
    assertEquals(1, suite.getRequestTimeoutInSeconds());
    // The unknown locale "zz_QQ" gives Locale.US, and the unset time zone gives GMT.
    assertEquals(Locale.US, suite.getLegacyLocale());
    assertEquals(TimeZone.getTimeZone("GMT"), suite.getLegacyTimeZone());
    assertFalse(suite.isCloudTrialSite());
    // The default list of four extensions when the key is unset.
    assertEquals(ImmutableSet.of(".do", ".bg", ".frameset", ".admin"), suite.getLastPageExtensions());
    // With no login logo set, the general logo path is used.
    assertEquals(suite.getLogoPath(), suite.getLoginLogoPath());
  }

  @Test
  public void staticResourceUrls() {
    StaticConfiguration statics = ConfigurationFactory.getConfiguration(StaticConfiguration.class);
    assertEquals("https://cdn.example.com:8443/css", statics.getStaticPortalCssSourceUrl());
    // A URL without a scheme and a blank value both give an empty string; only the https URL is
    // kept.
    assertEquals("", statics.getStaticFormsJsSourceUrl());
    assertEquals("", statics.getStaticPortalJsSourceUrl());
  }

  @Test
  public void encryptionAccessList() {
    assertEquals(ImmutableSet.of("com.example.storage.*", "com.example.vault.Client"),
        ConfigurationFactory.getConfiguration(EncryptionServiceConfiguration.class).getPluginList());
    // Without the key the list is null, not an empty set.
    assertNull(new EncryptionServiceConfiguration(bare, "bare.properties").getPluginList());
  }

  @Test
  public void featureTogglesAndObsoleteKeys() {
    List<String> warnings = new ArrayList<>();
    Logger.getLogger(FeatureToggleConfiguration.class).addAppender(new AppenderSkeleton() {
      @Override
      protected void append(LoggingEvent event) {
        warnings.add(event.getRenderedMessage());
      }

      @Override
      public void close() {
      }

      @Override
      public boolean requiresLayout() {
        return false;
      }
    });
    FeatureToggleConfiguration toggles = new FeatureToggleConfiguration();
    // Obsolete keys are found by prefix: rules.formatter.enabled counts, data.dashboardsKept does not.
    String all = String.join("\n", warnings);
    // Exactly two warnings: formattedText and rules.formatter.
    assertEquals(all, 2, warnings.size());
    assertTrue(all, all.contains("[appian.feature.formattedText] defined as [true]"));
    assertTrue(all, all.contains("[appian.feature.rules.formatter]"));

    assertFalse(toggles.isActiveUsersTrackingEnabled());
    // "all" in the file maps to PartialEvaluationMode.ALL.
    assertEquals(PartialEvaluationMode.ALL, toggles.getPartialEvaluationMode());
    SpringSecurityContextHelper.runAsUserIfNoContextSet("joe", () -> {
      toggles.setDataCallTrackingEnabled(true);
      return null;
    });
    assertFalse(KougarTimingService.isDataCallTrackingEnabled());
    SpringSecurityContextHelper.runAsAdmin(() -> toggles.setDataCallTrackingEnabled(true));
    assertTrue(KougarTimingService.isDataCallTrackingEnabled());
  }

  @Test
  public void navigationReactAndThemes() {
    NavigationConfiguration navigation = ConfigurationFactory.getConfiguration(NavigationConfiguration.class);
    assertFalse(navigation.isTempoApplicationsMenuEnabled());
    // "apps_portal" maps to Environment.APPS_PORTAL.
    assertEquals(Environment.APPS_PORTAL,
        ConfigurationFactory.getConfiguration(SuiteConfiguration.class).getDefaultEnvironmentFromCustomProperties());
    ReactConfiguration react = ConfigurationFactory.getConfiguration(ReactConfiguration.class);
    assertFalse(react.isJsCacheEnabled());
    assertTrue(react.isModernUiEnabled());
    CustomThemeConfiguration themes = ConfigurationFactory.getConfiguration(CustomThemeConfiguration.class);
    // The JSON in appian.theming.themes is parsed into a map per theme; an unknown theme gives an
    // empty map.
    assertEquals(ImmutableMap.of("background", "#000", "font", "Arial, sans-serif"), themes.getTheme("dark"));
    assertEquals(ImmutableMap.of(), themes.getTheme("light"));
  }

  @Test
  public void configurationMBean() throws Exception {
    try (AnnotationConfigApplicationContext context = TestStart.context()) {
      MBeanServer server = ManagementFactory.getPlatformMBeanServer();
      // The first registration returns true; the second returns false because the MBean is already
      // registered.
      assertTrue(CompositeConfiguration.registerJMX());
      assertFalse(CompositeConfiguration.registerJMX());
      ObjectName name = new ObjectName("Appian:type=Configuration");
      assertEquals("https://apps.example.local:8443/ctx", server.getAttribute(name, "BaseUri"));
      // The upload size comes back as the number 50, not as a string.
      assertEquals(50, server.getAttribute(name, "MaxUploadFileSize"));
      assertEquals("Acme Works, Inc.", server.getAttribute(name, "Appname"));
      // "one,two" is exposed as a list of two strings.
      assertEquals(Arrays.asList("one", "two"), server.getAttribute(name, "ClientIds"));
      // The operation's signature array must name both String parameters; the result joins the
      // base URI, "static/download/resources", the plugin key and the resource path.
      assertEquals("https://apps.example.local:8443/ctx/static/download/resources/p:m/a.css", server.invoke(name,
          "getAbsoluteStaticPluginResource", new Object[] {"p:m", "a.css"}, new String[] {"java.lang.String", "java.lang.String"}));
    }
  }
}
