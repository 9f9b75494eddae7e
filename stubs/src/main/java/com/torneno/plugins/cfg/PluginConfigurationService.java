// Stand-in for the platform's plugin configuration service: tells which plugins are enabled.
package com.torneno.plugins.cfg;

import com.torneno.type.cdt.PluginInfo;

import java.util.List;

public interface PluginConfigurationService {

  /** The enabled plugins, in the order they were enabled. */
  List<PluginInfo> getEnabledPluginsInfo();
}
