/*
 * Drives each admin console setting through its import/export handler against one Spring context,
 * started over a temporary AE home that all tests share. Export calls populateAndGetValue with a
 * fresh ExportDriver, whose remaining content ids show what a package would have to carry along;
 * import overrides the packaged value with parameters, validates and updates, in that order. Every
 * handler call runs as admin through asAdmin. Most tests call restart() between writing and
 * reading, so the asserted value must have survived a new context over the same home. State left
 * by one test stays for the next, so checks of refusals compare against a value read at the start
 * of the test.
 */
package com.torneno.suite.cfg.adminconsole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.torneno.ix.ExportDriver;
import com.torneno.ix.ParameterizedExportProperties;
import com.torneno.ix.ParameterizedImportProperties;
import com.torneno.ix.Type;
import com.torneno.ix.data.AllowedOrigins;
import com.torneno.ix.data.EncryptionServicePlugins;
import com.torneno.plugins.cfg.InMemoryPluginConfigurationService;
import com.torneno.plugins.cfg.PluginConfigurationService;
import com.torneno.security.auth.SpringSecurityContextHelper;
import com.torneno.suite.TestStart;
import com.torneno.suite.cfg.ConfigurationFactory;
import com.torneno.suite.cfg.CustomBrandingConfiguration;
import com.torneno.suite.cfg.EmbeddedInterfaceConfiguration;
import com.torneno.suite.cfg.PermissionsConfiguration;
import com.torneno.suite.cfg.PluginManagementConfiguration;
import com.torneno.suite.cfg.adminconsole.administeredproperty.AdministeredProperty;
import com.torneno.suite.cfg.adminconsole.administeredproperty.AdministeredPropertyIxHandler;
import com.torneno.suite.cfg.adminconsole.administeredproperty.AllowedOriginsIxHandler;
import com.torneno.suite.cfg.adminconsole.administeredproperty.BrandingProperties;
import com.torneno.suite.cfg.adminconsole.administeredproperty.BrandingPropertiesIxHandler;
import com.torneno.suite.cfg.adminconsole.administeredproperty.QuickAppsDataSource;
import com.torneno.suiteapi.common.exceptions.AppianException;
import com.torneno.suiteapi.common.exceptions.ErrorCode;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/** Exports and imports admin console settings through their IX handlers, as an import/export run does. */
public class AdminSettingsIxTest {

  @ClassRule
  public static TemporaryFolder folder = new TemporaryFolder();

  /**
   * Shared by all tests and replaced by restart(), so beans fetched before a restart belong to a
   * closed context.
   */
  private static AnnotationConfigApplicationContext context;

  @BeforeClass
  public static void start() throws Exception {
    // Writes the AE home with one property set; it has to exist before TestStart.context() starts
    // the first context over it.
    TestStart.aeHome(folder.getRoot(), "conf.suite.SERVER_AND_PORT=localhost:8080");
    context = TestStart.context();
  }

  @AfterClass
  public static void stop() {
    // Closes whichever context is current, including one made by the last restart().
    context.close();
  }

  /** Starts a new context over the same AE home. */
  private static void restart() {
    // Closing before starting keeps only one context over the home at a time; callers must fetch
    // beans again afterwards, as brandingExportsItsImagesAndImportsALogoUrl does.
    context.close();
    context = TestStart.context();
  }

  /**
   * The lambda handed to runAsAdmin returns nothing and catches every Exception, so the callable's
   * result and any failure are carried out through one-element arrays and the failure is rethrown
   * here. The cast to T is unchecked: a wrong type shows up as a ClassCastException at the caller,
   * and a null result comes back as null.
   */
  private static <T> T asAdmin(Callable<T> callable) throws Exception {
    Object[] result = new Object[1];
    Exception[] failure = new Exception[1];
    SpringSecurityContextHelper.runAsAdmin(() -> {
      try {
        result[0] = callable.call();
      } catch (Exception e) {
        failure[0] = e;
      }
    });
    if (failure[0] != null) {
      // The original exception is rethrown unwrapped, so assertRefused can still read an
      // AppianException's error code.
      throw failure[0];
    }
    return (T) result[0];
  }

  /** The property's handler, found as a run finds it: by its namespace-qualified key. */
  private static AdministeredPropertyIxHandler handler(String namespaceQualifiedKey) {
    return property(namespaceQualifiedKey).getAdministeredPropertyIxHandler();
  }

  private static AdministeredProperty property(String namespaceQualifiedKey) {
    return context.getBean(AdminConsoleConfigObject.class).getPropertyByNamespaceQualifiedKey(namespaceQualifiedKey);
  }

  /**
   * Besides returning the packaged value, the handler records in the driver any content the value
   * refers to; tests pass a new driver each time so its remaining ids belong to this export alone.
   */
  private static Object export(String key, ExportDriver driver) throws Exception {
    return asAdmin(() -> handler(key).populateAndGetValue(driver));
  }

  /** The import steps of a run: apply the parameters, validate, update. */
  private static void importValue(String key, Object packaged, ParameterizedImportProperties params) throws Exception {
    asAdmin(() -> {
      AdministeredPropertyIxHandler handler = handler(key);
      // Parameters replace packaged fields before validation, so a bad parameter is refused before
      // update() runs; invalidBrandingIsRefusedAndNothingIsStored depends on that order.
      Object value = handler.overrideValueWithParameterizedValues(packaged, params);
      handler.validateForUpdate(value);
      handler.update(value);
      return null;
    });
  }

  private static Object read(String key) throws Exception {
    return asAdmin(() -> property(key).getValue());
  }

  /**
   * Reads the arguments as field name, value pairs: params("a", "1", "b", "2") gives {a=1, b=2},
   * and params() an empty map. An odd count fails with ArrayIndexOutOfBoundsException, and a
   * repeated name keeps its last value. The unnamed value is left null, unlike the quick apps
   * test.
   */
  private static ParameterizedImportProperties params(String... fieldsAndValues) {
    Map<String, String> values = new HashMap<>();
    for (int i = 0; i < fieldsAndValues.length; i += 2) {
      values.put(fieldsAndValues[i], fieldsAndValues[i + 1]);
    }
    return new ParameterizedImportProperties(values, null);
  }

  /**
   * fail() throws an AssertionError, which the catch does not take, so an import that succeeds is
   * reported instead of swallowed; other exception types propagate unchanged.
   */
  private static void assertRefused(String key, Object packaged, ParameterizedImportProperties params, ErrorCode expected) throws Exception {
    try {
      importValue(key, packaged, params);
      fail("imported " + packaged + " into " + key);
    } catch (AppianException e) {
      assertEquals(expected, e.getErrorCode());
    }
  }

  /**
   * Built as namespace, dot, property name: the same form as the keys the other constants take
   * ready-made.
   */
  private static final String SITE_NAME = CustomBrandingConfiguration.NAMESPACE + "." + CustomBrandingConfiguration.SITE_NAME.getName();
  private static final String BRANDING = CustomBrandingConfiguration.NAMESPACE_QUALIFIED_SYSTEM_BRANDING;
  private static final String ORIGINS = EmbeddedInterfaceConfiguration.NAMESPACE_QUALIFIED_ALLOWED_ORIGINS_KEY;
  private static final String PLUGINS = PluginManagementConfiguration.NAMESPACE_QUALIFIED_KEY;
  private static final String QUICK_APPS = PermissionsConfiguration.NAMESPACE_QUALIFIED_QUICK_APPS_DATA_SOURCE;

  @Test
  public void plainSettingExportsTheStoredValueAndImportsAValue() throws Exception {
    // Set through the configuration bean, not the handler, so the export shows what is stored
    // rather than what was imported.
    asAdmin(() -> { context.getBean(CustomBrandingConfiguration.class).setSiteName("Exported Site"); return null; });
    assertEquals("Exported Site", export(SITE_NAME, new ExportDriver()));

    // No parameters, so the packaged string itself is validated and stored.
    importValue(SITE_NAME, "Imported Site", params());
    restart();
    assertEquals("Imported Site", read(SITE_NAME));
  }

  @Test
  public void brandingExportsItsImagesAndImportsALogoUrl() throws Exception {
    // Bean of the first context; only its logo and favicon ids are used after the restart below.
    CustomBrandingConfiguration branding = context.getBean(CustomBrandingConfiguration.class);
    Long logo = branding.getLogo();
    Long favicon = branding.getFavicon();
    ExportDriver driver = new ExportDriver();
    BrandingProperties exported = (BrandingProperties) export(BRANDING, driver);
    // Both images come from content while their sources are default, so the export leaves both ids
    // in the driver's CONTENT set.
    assertEquals(new HashSet<>(Arrays.asList(logo, favicon)), driver.getRemaining().get(Type.CONTENT));
    assertTrue(exported.getLogoSource().getIsDefault() && exported.getFaviconSource().getIsDefault());

    restart();
    // The package still marks the logo source as default; the URL parameter replaces it during the
    // override step.
    importValue(BRANDING, exported, params(BrandingPropertiesIxHandler.LOGO_URL_PARAMETER_FIELD_NAME, "https://example.org/logo.png"));
    restart();
    // Fetched again because the restart closed the context that held the earlier bean.
    branding = context.getBean(CustomBrandingConfiguration.class);
    assertEquals("https://example.org/logo.png", branding.getLogoUrl());
    assertEquals(CustomBrandingConfiguration.ImageSource.URL, branding.getLogoSourceType());

    // The logo now comes from its URL, so only the favicon's content goes along.
    driver = new ExportDriver();
    exported = (BrandingProperties) export(BRANDING, driver);
    assertEquals(Collections.singleton(favicon), driver.getRemaining().get(Type.CONTENT));
    assertEquals("URL", exported.getLogoSource().getValue());
    assertEquals("https://example.org/logo.png", exported.getLogoUrl().getValue());

    // An empty parameter sets the logo back to its content.
    String logoUrl = BrandingPropertiesIxHandler.LOGO_URL_PARAMETER_FIELD_NAME;
    String faviconUrl = BrandingPropertiesIxHandler.FAVICON_URL_PARAMETER_FIELD_NAME;
    // Both parameters are present but empty, which the test expects to put each image back on its
    // content.
    importValue(BRANDING, exported, params(logoUrl, "", faviconUrl, ""));
    assertEquals(CustomBrandingConfiguration.ImageSource.CONTENT, branding.getLogoSourceType());
    // A URL parameter counts over the URLs that the package marks as default.
    importValue(BRANDING, exported, params(logoUrl, "https://example.org/new.png", faviconUrl, "https://example.org/new.ico"));
    assertEquals("https://example.org/new.png", branding.getLogoUrl());
    assertEquals("https://example.org/new.ico", branding.getFaviconUrl());
  }

  @Test
  public void allowedOriginsRoundTripWithTheirParameter() throws Exception {
    asAdmin(() -> {
      // A LinkedHashSet keeps insertion order, which the joined current value checked below
      // depends on.
      ConfigurationFactory.getConfiguration(EmbeddedInterfaceConfiguration.class).setAllowedOriginList(new LinkedHashSet<>(Arrays.asList("a.example.com", "b.example.com:8443")));
      return null;
    });
    AllowedOrigins exported = (AllowedOrigins) export(ORIGINS, new ExportDriver());
    assertEquals(new HashSet<>(Arrays.asList("a.example.com", "b.example.com:8443")), exported.getAllowedOrigins());

    // The run offers the exported field with its current value; the user supplies a new one under that field name.
    ParameterizedExportProperties.ExportProperty field = ((ParameterizedExportProperties) asAdmin(() ->
        handler(ORIGINS).getParameterizedExportProperties().get())).getPropertyGroupings().get(0).getProperties().get(0);
    assertEquals("a.example.com;b.example.com:8443", field.getCurrentValue().apply(null));

    restart();
    // The parameter holds a semicolon-separated list, so "c.example.com;d.example.com:80" becomes
    // a set of two origins.
    importValue(ORIGINS, exported, params(field.getFieldName(), "c.example.com;d.example.com:80"));
    restart();
    assertEquals(new HashSet<>(Arrays.asList("c.example.com", "d.example.com:80")), read(ORIGINS));

    // Without the parameter the packaged set is imported.
    importValue(ORIGINS, exported, params());
    // Read without a restart: the packaged set of two origins replaces the one imported from the
    // parameter.
    assertEquals(exported.getAllowedOrigins(), read(ORIGINS));
  }

  @Test
  public void pluginListRoundTripsAndHasADefault() throws Exception {
    // The cast holds only while the context wires the in-memory service; enabling the three keys
    // makes all of them known.
    InMemoryPluginConfigurationService plugins = (InMemoryPluginConfigurationService) context.getBean(PluginConfigurationService.class);
    for (String key : new String[] {"p.a", "p.b", "p.c"}) {
      plugins.enablePlugin(key);
    }
    // Storing p.a and p.b leaves p.c enabled in the service but not in the setting, so the export
    // lists p.c as disabled.
    asAdmin(() -> { property(PLUGINS).setValue(new HashSet<>(Arrays.asList("p.a", "p.b"))); return null; });
    EncryptionServicePlugins exported = (EncryptionServicePlugins) export(PLUGINS, new ExportDriver());
    assertEquals(new HashSet<>(Arrays.asList("p.a", "p.b")), new HashSet<>(exported.getEnabledPlugins()));
    assertEquals(Collections.singleton("p.c"), exported.getDisabledPlugins());

    EncryptionServicePlugins byDefault = (EncryptionServicePlugins) asAdmin(() -> handler(PLUGINS).getDefaultValue());
    assertTrue(byDefault.getEnabledPlugins().isEmpty() && byDefault.getDisabledPlugins().isEmpty());

    // The imported enabled plugins join the stored ones, less those the package lists as disabled.
    asAdmin(() -> { property(PLUGINS).setValue(new HashSet<>(Arrays.asList("p.b", "p.c"))); return null; });
    // Stored {p.b, p.c} joined with imported {p.a, p.b} gives {p.a, p.b, p.c}; removing the
    // packaged disabled p.c leaves {p.a, p.b}.
    importValue(PLUGINS, exported, params());
    restart();
    assertEquals(new HashSet<>(Arrays.asList("p.a", "p.b")), read(PLUGINS));
  }

  @Test
  public void quickAppsDataSourceIsExportedAndImportedByName() throws Exception {
    asAdmin(() -> { property(QUICK_APPS).setValue(new QuickAppsDataSource("jdbc/Reports")); return null; });
    QuickAppsDataSource exported = (QuickAppsDataSource) export(QUICK_APPS, new ExportDriver());
    assertEquals("jdbc/Reports", exported.getDataSourceName());

    // The setting has one unnamed field.
    ParameterizedExportProperties offered = (ParameterizedExportProperties) asAdmin(() -> handler(QUICK_APPS).getParameterizedExportProperties().get());
    assertNull(offered.getPropertyGroupings().get(0).getProperties().get(0).getFieldName());

    // With no field name to key on, the new data source name goes in as the unnamed value and the
    // map is null.
    importValue(QUICK_APPS, exported, new ParameterizedImportProperties(null, "jdbc/Sales"));
    restart();
    assertEquals(new QuickAppsDataSource("jdbc/Sales"), read(QUICK_APPS));
  }

  @Test
  public void invalidBrandingIsRefusedAndNothingIsStored() throws Exception {
    // Read first because earlier tests may have left any logo URL; only this value is compared at
    // the end.
    String stored = context.getBean(CustomBrandingConfiguration.class).getLogoUrl();
    String logoUrl = BrandingPropertiesIxHandler.LOGO_URL_PARAMETER_FIELD_NAME;
    // An empty packaged value, so each call's single parameter is the only thing that can be
    // refused.
    assertRefused(BRANDING, BrandingProperties.builder().build(), params(logoUrl, "javascript:alert(1)"), ErrorCode.IX_BRANDING_INVALID_URL);
    assertRefused(BRANDING, BrandingProperties.builder().build(),
        params(BrandingPropertiesIxHandler.NAV_BAR_COLOR_PARAMETER_FIELD_NAME, "blue"), ErrorCode.IX_BRANDING_INVALID_HEX_COLOR);
    assertRefused(BRANDING, BrandingProperties.builder().build(),
        params(BrandingPropertiesIxHandler.WALLPAPER_COLOR_PARAMETER_FIELD_NAME, "NO_SUCH_COLOR"), ErrorCode.IX_BRANDING_INVALID_WALLPAPER_COLOR);
    // One character over the limit: MAX_SITE_NAME_LENGTH + 1 copies of 'x'.
    char[] longName = new char[BrandingPropertiesIxHandler.MAX_SITE_NAME_LENGTH + 1];
    Arrays.fill(longName, 'x');
    assertRefused(BRANDING, BrandingProperties.builder().build(),
        params(BrandingPropertiesIxHandler.SITE_NAME_PARAMETER_FIELD_NAME, new String(longName)), ErrorCode.IX_BRANDING_INVALID_SITE_NAME);
    assertEquals(stored, context.getBean(CustomBrandingConfiguration.class).getLogoUrl());
  }

  @Test
  public void invalidOriginsAreRefused() throws Exception {
    // Each case pairs one parameter value with the error code it must raise: a scheme, an empty
    // entry after the semicolon, two ports, an underscore in the host, and a letter in the port.
    Object[][] cases = {
        {"https://a.example.com", ErrorCode.IX_EMBEDDED_ORIGIN_NO_SCHEME},
        {"a.example.com;", ErrorCode.IX_EMBEDDED_ORIGIN_EMPTY_ORIGIN},
        {"a.example.com:80:81", ErrorCode.IX_EMBEDDED_ORIGIN_INVALID_ORIGIN},
        {"my_host.example.com", ErrorCode.IX_EMBEDDED_ORIGIN_INVALID_DOMAIN},
        {"a.example.com:8o", ErrorCode.IX_EMBEDDED_ORIGIN_INVALID_PORT}};
    // Unchecked cast; the stored set is read so the loop can be shown to leave it unchanged.
    Set<String> stored = (Set<String>) read(ORIGINS);
    for (Object[] c : cases) {
      // An empty packaged set, so only the parameter supplies origins.
      assertRefused(ORIGINS, new AllowedOrigins(new HashSet<>()), params(AllowedOriginsIxHandler.ORIGINS_FIELD_NAME, (String) c[0]), (ErrorCode) c[1]);
    }
    assertEquals(stored, read(ORIGINS));
  }
}
