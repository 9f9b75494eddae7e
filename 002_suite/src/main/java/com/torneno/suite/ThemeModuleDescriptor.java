/*
 * Plugin module descriptor for a theme: a web resource module that, while enabled, places its own
 * complete key in the ThemeRegistry given at construction. The registry's checked exceptions are
 * rethrown as unchecked PluginException, so the plugin framework sees a failed enable or disable.
 */
package com.torneno.suite;

import com.torneno.suiteapi.common.exceptions.AppianException;
import com.atlassian.plugin.Plugin;
import com.atlassian.plugin.PluginException;
import com.atlassian.plugin.PluginParseException;
import com.atlassian.plugin.elements.ResourceDescriptor;
import com.atlassian.plugin.hostcontainer.HostContainer;
import com.atlassian.plugin.webresource.WebResourceModuleDescriptor;

import java.util.List;

import org.apache.log4j.Logger;
import org.dom4j.Element;

public class ThemeModuleDescriptor extends WebResourceModuleDescriptor {
  private static final Logger LOG = Logger.getLogger(ThemeModuleDescriptor.class);

  private final ThemeRegistry themeRegistry;

  public ThemeModuleDescriptor(HostContainer hostContainer, ThemeRegistry themeRegistry) {
    super(hostContainer);
    this.themeRegistry = themeRegistry;
	}

	@Override
	public void init(Plugin plugin, Element element) throws PluginParseException {
		// The parent must parse the element first, or getResourceDescriptors would have nothing to
		// return.
		super.init(plugin, element);
		final List<ResourceDescriptor> descriptors = getResourceDescriptors("download");
		// A theme with no download resources only logs a warning and still loads, so its key is
		// still registered when enabled.
		if (descriptors.isEmpty()) {
		  LOG.warn("No <resource> elements found in theme.");
		}
	}

	/**
	 * Registers this descriptor's complete key so the resource filter requires it on every later
	 * request.
	 */
	public void enabled() {
	  try {
	    themeRegistry.register(this);
	  } catch (AppianException e) {
	    throw new PluginException(e);
	  }
	}

	/**
	 * Removes the key added by enabled(), so the theme's resources stop being required.
	 */
	public void disabled() {
	  try {
	    themeRegistry.unregister(this);
	  } catch (AppianException e) {
	    throw new PluginException(e);
	  }
	}
}
