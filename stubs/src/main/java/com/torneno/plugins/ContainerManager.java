// Stand-in for the plugin container: gives access to the one web resource manager of the process.
package com.torneno.plugins;

import com.atlassian.plugin.webresource.InMemoryWebResourceManager;
import com.atlassian.plugin.webresource.WebResourceManager;

public class ContainerManager {

  private static final ContainerManager INSTANCE = new ContainerManager();

  private final WebResourceManager webResourceManager = new InMemoryWebResourceManager();

  private ContainerManager() {
  }

  public static ContainerManager getInstance() {
    return INSTANCE;
  }

  public WebResourceManager getWebResourceManager() {
    return webResourceManager;
  }
}
