// Stand-in for the plugin container: gives access to the one web resource manager of the process,
// and installs plugins' modules through the module descriptor factories registered at start-up.
package com.torneno.plugins;

import com.atlassian.plugin.PluginParseException;
import com.atlassian.plugin.hostcontainer.HostContainer;
import com.atlassian.plugin.webresource.InMemoryWebResourceManager;
import com.atlassian.plugin.webresource.WebResourceManager;
import com.atlassian.plugin.webresource.WebResourceModuleDescriptor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import org.dom4j.Element;

public class ContainerManager {

  private static final ContainerManager INSTANCE = new ContainerManager();

  private final WebResourceManager webResourceManager = new InMemoryWebResourceManager();
  private final HostContainer hostContainer = new HostContainer() { };
  private final Map<String, Function<HostContainer, ? extends WebResourceModuleDescriptor>> descriptorFactories = new ConcurrentHashMap<>();
  private final Map<String, WebResourceModuleDescriptor> modules = new ConcurrentHashMap<>();

  private ContainerManager() {
  }

  public static ContainerManager getInstance() {
    return INSTANCE;
  }

  public WebResourceManager getWebResourceManager() {
    return webResourceManager;
  }

  /** Registers the factory of the descriptors of the module elements with this name, e.g. "theme". */
  public void addModuleDescriptorFactory(String moduleType, Function<HostContainer, ? extends WebResourceModuleDescriptor> factory) {
    descriptorFactories.put(moduleType, factory);
  }

  /**
   * Installs the plugin of this element (its "key" attribute is the plugin key): each child element
   * with a registered factory gets a descriptor, initialised from the element and not yet enabled.
   * Returns the complete keys of the installed modules.
   */
  public List<String> installPlugin(Element pluginElement) throws PluginParseException {
    String pluginKey = pluginElement.attributeValue("key");
    List<String> keys = new ArrayList<>();
    for (Object child : pluginElement.elements()) {
      Element moduleElement = (Element) child;
      Function<HostContainer, ? extends WebResourceModuleDescriptor> factory = descriptorFactories.get(moduleElement.getName());
      if (factory != null) {
        WebResourceModuleDescriptor descriptor = factory.apply(hostContainer);
        descriptor.init(() -> pluginKey, moduleElement);
        modules.put(descriptor.getCompleteKey(), descriptor);
        keys.add(descriptor.getCompleteKey());
      }
    }
    return keys;
  }

  public void enableModule(String moduleCompleteKey) {
    module(moduleCompleteKey).enabled();
  }

  public void disableModule(String moduleCompleteKey) {
    module(moduleCompleteKey).disabled();
  }

  private WebResourceModuleDescriptor module(String moduleCompleteKey) {
    WebResourceModuleDescriptor descriptor = modules.get(moduleCompleteKey);
    if (descriptor == null) {
      throw new IllegalArgumentException("No module [" + moduleCompleteKey + "] installed");
    }
    return descriptor;
  }
}
