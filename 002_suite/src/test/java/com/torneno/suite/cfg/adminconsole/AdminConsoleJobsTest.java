/*
 * Runs the admin console jobs against one shared context, started once over an AE home and
 * replaced by restart whenever a test must see what was stored. The tests cover the registry's
 * lookups by namespace and by qualified key, the configuration mapping service and its writer, the
 * set-properties reaction, and the object query over AdministeredPropertyRef with its value,
 * modifier and change time columns. They also check the default environment derived from the
 * stored landing page and the encryption configuration provider. Stored values persist across
 * tests in the same AE home, so a test that reads a setting never changed depends on no other test
 * having changed it. The security context a test sets is cleared after each test.
 */
package com.torneno.suite.cfg.adminconsole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.torneno.ap2.environment.EnvironmentUtils.Environment;
import com.torneno.common.config.ConfigObjectRepository;
import com.torneno.core.Constants;
import com.torneno.core.data.Dictionary;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.object.query.ObjectQuerySupport;
import com.torneno.object.query.QuerySelection;
import com.torneno.security.auth.SimpleSecurityContext;
import com.torneno.security.auth.SpringSecurityContextHelper;
import com.torneno.security.user.service.InMemoryUserDirectory;
import com.torneno.suite.EncryptionServiceConfigurationProvider;
import com.torneno.suite.SuiteConfiguration;
import com.torneno.suite.TestStart;
import com.torneno.suite.ThemeConfig;
import com.torneno.suite.cfg.ConfigurationFactory;
import com.torneno.suite.cfg.ConfigurationMappingWriter;
import com.torneno.suite.cfg.CustomBrandingConfiguration;
import com.torneno.suite.cfg.LandingPageConfiguration;
import com.torneno.suite.cfg.PluginManagementConfiguration;
import com.torneno.suite.cfg.adminconsole.administeredproperty.AdministeredProperty;
import com.torneno.suite.cfg.adminconsole.migration.AdminConsoleMigrations;
import com.torneno.suiteapi.common.ServiceLocator;
import com.torneno.suiteapi.common.paging.PagingInfo;
import com.torneno.suiteapi.personalization.UserProfile;
import com.torneno.suiteapi.type.TypedValue;
import com.torneno.type.AppianTypeLong;
import com.torneno.type.ExtendedDataTypeProvider;
import com.torneno.type.cdt.ConfigurationMapping;
import com.torneno.type.cdt.ConfigurationProperty;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/** The admin console jobs, each tried on a context started as the example starts it. */
public class AdminConsoleJobsTest {

  /**
   * A single AE home serves the whole class, so the store survives across restarts.
   */
  @ClassRule
  public static final TemporaryFolder FOLDER = new TemporaryFolder();

  /**
   * This is the namespace-qualified key: namespace "conf.userStartPages", a dot, then the property
   * key "DEFAULT_START_PAGE".
   */
  private static final String START_PAGE = "conf.userStartPages.DEFAULT_START_PAGE";

  /**
   * restart replaces this context, so the helpers read the field at each call instead of keeping a
   * bean across restarts.
   */
  private static AnnotationConfigApplicationContext context;

  @BeforeClass
  public static void start() throws Exception {
    // The server and port setting is the only custom property the jobs need.
    TestStart.aeHome(FOLDER.getRoot(), "conf.suite.SERVER_AND_PORT=test.local:8080");
    context = TestStart.context();
    // Starts the configuration repository inside the running context, before any test reads a
    // setting.
    ConfigObjectRepository.start(ThemeConfig.class, AdminConsoleMigrations.class);
  }

  @After
  public void noUser() {
    // Clears the user a test may have set directly, such as alice in the query test, so later
    // tests do not run as that user.
    SpringSecurityContextHelper.setContext(null);
  }

  /** A restart over the same AE home: the stored settings are read anew. */
  private static void restart() {
    // The new context is started while the old one is still open, and the old one is closed
    // afterwards; TestStart.context clears the cache, so the new context reads stored values.
    AnnotationConfigApplicationContext old = context;
    context = TestStart.context();
    old.close();
  }

  private static AdminConsoleConfigObject registry() {
    return context.getBean(AdminConsoleConfigObject.class);
  }

  private static Value<?> setProperties(Value<?>... args) {
    // Passes the arguments through unchanged, including a null array, so the reaction's own
    // argument checks are what the tests exercise.
    return context.getBean(AdministeredConfigurationSetPropertiesReaction.class).activate(args);
  }

  private static Value<Dictionary> dictionary(String field, Value<?> value) {
    // Wraps a single field and its value as a dictionary value, the form the set-properties
    // reaction takes.
    return Type.DICTIONARY.valueOf(new Dictionary(Collections.singletonMap(field, value)));
  }

  /**
   * Makes one selection of AdministeredPropertyRef built from the keys, with default paging and no
   * other options. Optional.get throws if the ref class is not served, and the first subset's
   * values are unwrapped into Dictionary rows.
   */
  private static List<Dictionary> query(String... keys) throws Exception {
    List<AdministeredPropertyRef> refs = Arrays.stream(keys).map(AdministeredPropertyRef::new).collect(Collectors.toList());
    return context.getBean(ObjectQuerySupport.class)
        .getObjectQueryCallable(Collections.singletonList(new QuerySelection(AdministeredPropertyRef.class, refs)),
            new PagingInfo(), null, null, null)
        .get().call().getSubsets().get(0).getValue().stream().map(Value::getValue).collect(Collectors.toList());
  }

  @Test
  public void theRegistryHoldsEveryGroupByNamespaceAndEachPropertyByQualifiedKey() {
    AdminConsoleConfigObject registry = registry();
    // Each group bean's administered configuration is the very instance the registry holds under
    // its namespace.
    for (AdminConsoleConfiguration group : context.getBeansOfType(AdminConsoleConfiguration.class).values()) {
      AdministeredConfiguration config = group.getAdministeredConfiguration();
      assertSame(config, registry.getConfigurationByNamespace(config.getNamespace()));
    }
    // The 20 groups of AdminConsoleSpringConfig, none hiding another.
    List<AdministeredConfiguration> all = AdminConsoleConfigObject.getAllAdministeredConfigurations();
    assertEquals(20, all.size());
    int properties = 0;
    for (AdministeredConfiguration config : all) {
      for (AdministeredProperty<?> property : config) {
        // The qualified key is the namespace, a dot and the key, for example
        // "conf.userStartPages.DEFAULT_START_PAGE".
        assertSame(property, registry.getPropertyByNamespaceQualifiedKey(config.getNamespace() + "." + property.getKey()));
        properties++;
      }
    }
    // The registry holds exactly as many properties as all groups together, so no two properties
    // share a qualified key.
    assertEquals(properties, registry.getAllProperties().size());
  }

  @Test
  public void unknownNamespacesAndKeysThrow() {
    AdminConsoleConfigObject registry = registry();
    // Each lookup must throw IllegalArgumentException; the AssertionError from fail() is not
    // caught by the handler, so a lookup that succeeds fails the test.
    for (Runnable lookup : Arrays.<Runnable>asList(
        () -> registry.getConfigurationByNamespace("conf.nothing"),
        () -> registry.getPropertyByNamespaceQualifiedKey("conf.branding.NOTHING"),
        // A property's key without its namespace is no qualified key.
        () -> registry.getPropertyByNamespaceQualifiedKey("DEFAULT_START_PAGE"),
        () -> registry.getPropertiesByNamespaceQualifiedKeys(
            new LinkedHashSet<>(Arrays.asList(START_PAGE, "conf.branding.NOTHING"))))) {
      try {
        lookup.run();
        fail();
      } catch (IllegalArgumentException expected) {
        // unknown
      }
    }
  }

  @Test
  public void aMappingDescribesTheNamespaceAndItsWriterStoresTheUpdatedEntries() {
    ConfigurationMappingService service = context.getBean(ConfigurationMappingService.class);
    ExtendedDataTypeProvider types = context.getBean(ExtendedDataTypeProvider.class);
    ConfigurationMapping mapping = service.getConfigurationMapping("conf.branding", Locale.US);
    assertEquals("conf.branding", mapping.getNamespace());
    @SuppressWarnings("unchecked")
    Map<TypedValue, TypedValue> properties = (Map<TypedValue, TypedValue>) mapping.getProperties().getValue();

    // Keys in the mapping's property map are string-typed values of the bare property key.
    TypedValue siteNameKey = new TypedValue(AppianTypeLong.STRING, "SITENAME");
    ConfigurationProperty siteName = new ConfigurationProperty(properties.get(siteNameKey), types);
    assertEquals("SITENAME", siteName.getKey());
    // The site name was not stored before this point in the test, so its value equals its default.
    assertEquals(siteName.getDefaultValue(), siteName.getValue());
    // The label is a message key made of the namespace, the property key and ".label".
    assertEquals("conf.branding.SITENAME.label", siteName.getLabel());
    // A selectable setting carries its choices.
    Map<?, ?> logoSource = (Map<?, ?>) properties.get(new TypedValue(AppianTypeLong.STRING, "LOGO_SOURCE")).getValue();
    assertTrue(logoSource.containsKey("choices"));

    siteName.setValue(new TypedValue(AppianTypeLong.STRING, "Mapped Site"));
    // Only entries flagged as updated are written, so the flag is set before the property is put
    // back into the map.
    siteName.setUpdated(true);
    // The changed property is put back under the same key, as a value typed with the property's
    // own datatype.
    properties.put(siteNameKey, new TypedValue(siteName.datatype().getId(), siteName.value()));
    // Entries not flagged as updated are not written, whatever their value.
    TypedValue colorKey = new TypedValue(AppianTypeLong.STRING, "COLOR1");
    ConfigurationProperty color = new ConfigurationProperty(properties.get(colorKey), types);
    String defaultColor = (String) color.getValue().getValue();
    color.setValue(new TypedValue(AppianTypeLong.STRING, "#000000"));
    properties.put(colorKey, new TypedValue(color.datatype().getId(), color.value()));
    ConfigurationMappingWriter writer = new ConfigurationMappingWriter(service, mapping);
    // The writer stores the flagged entries with an administrator context.
    SpringSecurityContextHelper.runAsAdmin(writer::execute);

    // The restart makes the bean read the store, so the checks see what the writer stored, not
    // cached values.
    restart();
    CustomBrandingConfiguration branding = context.getBean(CustomBrandingConfiguration.class);
    assertEquals("Mapped Site", branding.getSitename());
    assertEquals(defaultColor, branding.getNavigationBarColor());
  }

  @Test
  public void setPropertiesStoresTheDictionaryInTheNamespaceAndReturnsTrue() {
    // The reaction takes exactly two arguments: the namespace as a string and a dictionary of key
    // to new value.
    Value<?> result = SpringSecurityContextHelper.runAsAdmin(() -> setProperties(Type.STRING.valueOf("conf.userStartPages"),
        dictionary("DEFAULT_START_PAGE", Type.STRING.valueOf("/design/reaction"))));
    assertEquals(Constants.BOOLEAN_TRUE, result.getValue());
    // The result is the boolean type's true value, not a plain Java Boolean.
    assertSame(Type.BOOLEAN, result.getType());
    restart();
    assertEquals("/design/reaction", context.getBean(LandingPageConfiguration.class).getDefaultLandingPage());
  }

  @Test
  public void setPropertiesWithAnyOtherNumberOfArgumentsThrowsAndStoresNothing() {
    // The landing page before the calls, to show that no refused call stores anything.
    String before = context.getBean(LandingPageConfiguration.class).getDefaultLandingPage();
    Value<?> namespace = Type.STRING.valueOf("conf.userStartPages");
    Value<?> values = dictionary("DEFAULT_START_PAGE", Type.STRING.valueOf("/design/never"));
    // A null array and arrays of zero, one and three arguments are all refused; only two arguments
    // are accepted.
    for (Value<?>[] args : Arrays.asList(null, new Value<?>[0], new Value<?>[] {namespace},
        new Value<?>[] {namespace, values, values})) {
      try {
        SpringSecurityContextHelper.runAsAdmin(() -> setProperties(args));
        fail();
      } catch (IllegalArgumentException expected) {
        assertEquals(before, context.getBean(LandingPageConfiguration.class).getDefaultLandingPage());
      }
    }
  }

  @Test
  public void theQueryAnswersWithValuesAndWhenAndByWhomEachPropertyWasChanged() throws Exception {
    UserProfile alice = new UserProfile();
    alice.setUsername("alice");
    ((InMemoryUserDirectory) ServiceLocator.getService(ServiceLocator.EXTENDED_USER_SERVICE)).createUser(alice);
    // Sets alice directly as the current user, so the next change is recorded as hers without any
    // administrator helper.
    SpringSecurityContextHelper.setContext(new SimpleSecurityContext("alice", true));
    context.getBean(LandingPageConfiguration.class).setDefaultLandingPage("/design/query");
    // "admin" of runAsAdmin is no user of the directory: the change has a time but no known modifier.
    SpringSecurityContextHelper.runAsAdmin(() -> registry().getPropertyByNamespaceQualifiedKey("conf.deployment.ALLOW_INCOMING_DEPLOYMENTS")
        .setValueFromStringAsAdministrator("true"));

    Map<String, Dictionary> rows = new HashMap<>();
    // Rows come back keyed by uuid, which equals the qualified key, so they are gathered into a
    // map by that value.
    for (Dictionary row : query(START_PAGE, "conf.deployment.ALLOW_INCOMING_DEPLOYMENTS", "conf.embedded.ALLOWED_ORIGINS")) {
      rows.put((String) row.get("uuid").getValue(), row);
    }
    Dictionary changed = rows.get(START_PAGE);
    assertEquals(START_PAGE, changed.get("id").getValue());
    // The property type is the namespace without its "conf." prefix.
    assertEquals("userStartPages", changed.get("adminConsolePropertyType").getValue());
    assertEquals("alice", changed.get("modifier").getValue());
    assertTrue(changed.get("modifiedAt").getValue() instanceof Timestamp);
    Dictionary byAdmin = rows.get("conf.deployment.ALLOW_INCOMING_DEPLOYMENTS");
    // The administrator's change reads as an empty modifier, not null, while it still has a change
    // time.
    assertEquals("", byAdmin.get("modifier").getValue());
    assertTrue(byAdmin.get("modifiedAt").getValue() instanceof Timestamp);
    Dictionary never = rows.get("conf.embedded.ALLOWED_ORIGINS");
    // A property never changed still carries a modifier of the username type, but with a null
    // value and a null change time.
    assertSame(Type.USERNAME, never.get("modifier").getType());
    assertNull(never.get("modifier").getValue());
    assertNull(never.get("modifiedAt").getValue());
  }

  @Test
  public void theQuerySelectsEveryPropertyForTheEmptyUuidAndNothingForOtherRefClasses() throws Exception {
    // Only properties that support AOS are counted, and an empty uuid selects exactly those.
    long aos = registry().getAllProperties().stream().filter(AdministeredProperty::supportsAos).count();
    assertEquals(aos, query("").size());
    // A selection with any other ref class gets no callable, so the Optional is empty.
    assertFalse(context.getBean(ObjectQuerySupport.class).getObjectQueryCallable(
        Collections.singletonList(new QuerySelection(String.class, Collections.singletonList(new AdministeredPropertyRef(START_PAGE)))),
        new PagingInfo(), null, null, null).isPresent());
  }

  @Test
  public void theDefaultEnvironmentFollowsTheStoredLandingPage() {
    // The suite configuration derives the environment from whatever landing page is currently
    // stored.
    SuiteConfiguration suite = ConfigurationFactory.getConfiguration(SuiteConfiguration.class);
    // Insertion order is kept, so the pages are set in the order listed and the test ends with
    // "/tempo/news" stored.
    Map<String, Environment> expected = new LinkedHashMap<>();
    expected.put("/design/home", Environment.DESIGNER);
    expected.put("/apps/home", Environment.APPS_PORTAL);
    // Any other page, Tempo's own among them, falls back to Tempo.
    expected.put("/tempo/news", Environment.TEMPO);
    expected.forEach((page, environment) -> {
      SpringSecurityContextHelper.runAsAdmin(() -> context.getBean(LandingPageConfiguration.class).setDefaultLandingPage(page));
      // The page is used as the assertion message, to name the case that failed.
      assertEquals(page, environment, suite.getDefaultEnvironment());
    });
  }

  @Test
  public void theEncryptionServiceProviderReturnsThePluginManagementBean() {
    // The provider's get returns the same plugin management bean instance the context holds, not a
    // copy.
    assertSame(context.getBean(PluginManagementConfiguration.class),
        new EncryptionServiceConfigurationProvider.EncryptionApiConfigurationProviderImpl().get());
  }
}
