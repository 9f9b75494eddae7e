/*
 * Installs a plugin holding two theme modules and a plain web-resource, then checks that enabling
 * one theme puts its module key both in ThemeConfig's required resources and in what a request
 * requires through ThemeResourceFilter, and that disabling it removes the key from both. The test
 * starts a context over a fresh AE home and starts the configuration repository with ThemeConfig
 * before reading that object. It captures the ThemeModuleDescriptor logger in a StringWriter to
 * check install warnings. Requests run through a single-thread executor, so every request sees the
 * same request thread.
 */
package com.torneno.suite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torneno.common.config.ConfigObjectRepository;
import com.torneno.plugins.ContainerManager;
import com.torneno.suite.cfg.adminconsole.migration.AdminConsoleMigrations;
import com.atlassian.plugin.webresource.InMemoryWebResourceManager;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.dom4j.DocumentHelper;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/** Themes: an enabled theme module's resource is required on every request until it is disabled. */
public class ThemeModulesTest {
  /**
   * Created before the test and deleted after it; its root is the AE home.
   */
  @ClassRule
  public static TemporaryFolder folder = new TemporaryFolder();
  /** The container's request threads: one, reused by every request. */
  private static final ExecutorService POOL = Executors.newSingleThreadExecutor();

  @Test
  public void enabledThemesAreRequiredOnEachRequestUntilDisabled() throws Exception {
    // No custom properties are given, so custom.properties is written empty.
    TestStart.aeHome(folder.getRoot());
    StringWriter log = new StringWriter();
    // SimpleLayout writes "LEVEL - message" and a line separator, which is the exact text the
    // warning check compares against.
    Logger.getLogger(ThemeModuleDescriptor.class).addAppender(new WriterAppender(new SimpleLayout(), log));
    try (AnnotationConfigApplicationContext context = TestStart.context()) {
      ConfigObjectRepository.start(ThemeConfig.class, AdminConsoleMigrations.class);
      ContainerManager container = ContainerManager.getInstance();
      // installPlugin answers with the installed module keys, each in the form
      // "pluginKey:moduleKey".
      List<String> modules = container.installPlugin(DocumentHelper.parseText("<plugin key='harbour.themes'>"
          + "<theme key='ocean'><resource type='download' name='ocean.css' location='css/ocean.css'/></theme>"
          + "<theme key='plain'><resource type='i18n' name='plain' location='plain.properties'/></theme>"
          + "<web-resource key='scripts'/></plugin>").getRootElement());
      // Only the two theme modules are listed, in document order; the web-resource "scripts" is
      // not.
      assertEquals(Arrays.asList("harbour.themes:ocean", "harbour.themes:plain"), modules);
      // The whole log holds exactly one warning for the two themes, so installing "ocean" with its
      // download resource logs nothing.
      assertEquals("WARN - No <resource> elements found in theme." + System.lineSeparator(), log.toString());

      ThemeConfig themes = (ThemeConfig) ConfigObjectRepository.getConfigObject(ThemeConfig.class);
      container.enableModule("harbour.themes:ocean");
      // Enabling the theme alone, with no request made yet, adds it to the config's required
      // resources.
      assertEquals(Collections.singletonList("harbour.themes:ocean"), themes.getRequiredResources());
      assertEquals(Collections.singletonList("harbour.themes:ocean"), request());

      container.disableModule("harbour.themes:ocean");
      // After disabling, neither the config nor a new request on the same thread still holds the
      // theme.
      assertTrue(themes.getRequiredResources().isEmpty());
      assertTrue(request().isEmpty());
    }
  }

  /** Runs one request through the filter on the pool's one thread; returns what the page required when the chain ran. */
  private static List<String> request() throws Exception {
    // The container's manager is cast so its required resources can be read back inside the chain.
    InMemoryWebResourceManager resources = (InMemoryWebResourceManager) ContainerManager.getInstance().getWebResourceManager();
    // get() blocks until the task ends and rethrows any failure wrapped in an ExecutionException.
    return POOL.submit(() -> {
      List<String> required = new ArrayList<>();
      // The request and response are passed as null; the chain copies the required resources at
      // the moment the filter hands over to it.
      new ThemeResourceFilter().doFilter(null, null, (request, response) -> required.addAll(resources.getRequiredResources()));
      return required;
    }).get();
  }
}
