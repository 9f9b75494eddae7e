// Stand-in for the plugin framework's web resource manager: records the required resources of the
// request on the current thread until the page takes them, and builds URLs from the conf.suite settings.
package com.atlassian.plugin.webresource;

import com.torneno.common.config.AbstractConfiguration;
import com.torneno.suite.ServerDataConfiguration;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class InMemoryWebResourceManager implements WebResourceManager {

  private static final String STATIC_PATH = "/static";
  private static final String RESOURCE_PATH = "/download/resources/";

  private final ThreadLocal<Set<String>> required = ThreadLocal.withInitial(LinkedHashSet::new);
  private SuiteSettings settings;
  private ServerDataConfiguration serverData;

  public InMemoryWebResourceManager() {
  }

  @Override
  public void requireResource(String moduleCompleteKey) {
    required.get().add(moduleCompleteKey);
  }

  /**
   * Takes the resources that the current request required, in the order they were required; the
   * next request on this thread starts with none.
   */
  public Set<String> getRequiredResources() {
    Set<String> taken = required.get();
    required.remove();
    return Collections.unmodifiableSet(taken);
  }

  @Override
  public String getStaticResourcePrefix(UrlMode urlMode) {
    String path = "/" + settings().getString("APPLICATION_CONTEXT", "suite") + STATIC_PATH;
    if (urlMode == UrlMode.ABSOLUTE) {
      return settings().getString("SCHEME", "https") + "://" + serverData().getServerAndPort() + path;
    }
    return path;
  }

  @Override
  public String getStaticPluginResource(String moduleCompleteKey, String resourceName, UrlMode urlMode) {
    return getStaticResourcePrefix(urlMode) + RESOURCE_PATH + moduleCompleteKey + "/" + resourceName;
  }

  private synchronized SuiteSettings settings() {
    if (settings == null) {
      settings = new SuiteSettings();
    }
    return settings;
  }

  private synchronized ServerDataConfiguration serverData() {
    if (serverData == null) {
      serverData = new ServerDataConfiguration();
    }
    return serverData;
  }

  /** The conf.suite settings, read from the AE home's properties file. */
  private static final class SuiteSettings extends AbstractConfiguration {
    SuiteSettings() {
      super("conf.suite");
    }
  }
}
