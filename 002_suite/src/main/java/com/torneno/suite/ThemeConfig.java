/*
 * Keeps the list of theme resource keys that the page filter must require on each request.
 * finish() registers a factory, so each "theme" module the plugin container loads becomes a
 * ThemeModuleDescriptor bound to this registry. Enabling a descriptor adds its complete key and
 * disabling removes it. Readers get a read-only view of that shared list.
 */
package com.torneno.suite;

import com.torneno.common.config.ConfigObject;
import com.torneno.plugins.ContainerManager;
import com.torneno.suiteapi.common.exceptions.AppianException;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ThemeConfig extends ConfigObject implements ThemeRegistry {
	/**
	 * Copy-on-write, so request threads can iterate while plugins are enabled or disabled, and
	 * each loop sees a stable snapshot. Adding the same key twice stores it twice, and one remove
	 * drops only the first copy.
	 */
	private final CopyOnWriteArrayList<String> includeResources = new CopyOnWriteArrayList<String>();

	/**
	 * Has the plugin container make a ThemeModuleDescriptor for each "theme" module, handing it
	 * this registry.
	 */
	@Override
	public void finish() throws Exception {
	  ContainerManager.getInstance().addModuleDescriptorFactory("theme", hostContainer -> new ThemeModuleDescriptor(hostContainer, this));
	}

	@Override
	public void register(ThemeModuleDescriptor instance) throws AppianException {
	  includeResources.add(instance.getCompleteKey());
	}

	@Override
	public void unregister(ThemeModuleDescriptor instance) throws AppianException {
	  includeResources.remove(instance.getCompleteKey());
	}

	public List<String> getRequiredResources() {
	  // The wrapper blocks writes but is not a copy: it reflects later registrations.
	  return Collections.unmodifiableList(includeResources);
	}
}
