// Stand-in for the plugin framework's web resource module descriptor: reads the module key and
// the <resource type name location> children of its element.
package com.atlassian.plugin.webresource;

import com.atlassian.plugin.Plugin;
import com.atlassian.plugin.PluginParseException;
import com.atlassian.plugin.elements.ResourceDescriptor;
import com.atlassian.plugin.hostcontainer.HostContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.dom4j.Element;

public class WebResourceModuleDescriptor {
  private final HostContainer hostContainer;
  private Plugin plugin;
  private String key;
  private List<ResourceDescriptor> resourceDescriptors = Collections.emptyList();

  public WebResourceModuleDescriptor(HostContainer hostContainer) {
    this.hostContainer = hostContainer;
  }

  /**
   * Reads the "key" attribute and the resource children of the module element.
   */
  public void init(Plugin plugin, Element element) throws PluginParseException {
    if (plugin == null) {
      throw new PluginParseException("No plugin given for module");
    }
    String moduleKey = element.attributeValue("key");
    if (moduleKey == null || moduleKey.trim().isEmpty()) {
      throw new PluginParseException("Module in plugin " + plugin.getKey() + " has no key");
    }
    List<ResourceDescriptor> descriptors = new ArrayList<>();
    for (Object child : element.elements("resource")) {
      Element resource = (Element) child;
      descriptors.add(new ResourceDescriptor(resource.attributeValue("type"),
          resource.attributeValue("name"), resource.attributeValue("location")));
    }
    this.plugin = plugin;
    this.key = moduleKey;
    this.resourceDescriptors = Collections.unmodifiableList(descriptors);
  }

  /** The resources of the given type, in document order; empty when there are none. */
  public List<ResourceDescriptor> getResourceDescriptors(String type) {
    List<ResourceDescriptor> result = new ArrayList<>();
    for (ResourceDescriptor descriptor : resourceDescriptors) {
      if (type == null ? descriptor.getType() == null : type.equals(descriptor.getType())) {
        result.add(descriptor);
      }
    }
    return result;
  }

  /** "pluginKey:moduleKey"; available after init. */
  public String getCompleteKey() {
    if (plugin == null) {
      throw new IllegalStateException("Module descriptor not initialised");
    }
    return plugin.getKey() + ":" + key;
  }

  /** Called when the module is enabled; the base class keeps no state for it. */
  public void enabled() {
  }

  /** Called when the module is disabled; the base class keeps no state for it. */
  public void disabled() {
  }
}
