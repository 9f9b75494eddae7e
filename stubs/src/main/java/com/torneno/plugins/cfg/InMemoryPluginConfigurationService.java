// Stand-in for the platform's plugin configuration service: the enabled plugin keys, held in memory.
package com.torneno.plugins.cfg;

import com.torneno.type.cdt.PluginInfo;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class InMemoryPluginConfigurationService implements PluginConfigurationService {

  private final Set<String> enabledKeys = new LinkedHashSet<>();

  @Override
  public synchronized List<PluginInfo> getEnabledPluginsInfo() {
    List<PluginInfo> plugins = new ArrayList<>();
    for (String key : enabledKeys) {
      plugins.add(new PluginInfo(key));
    }
    return plugins;
  }

  public synchronized void enablePlugin(String key) {
    enabledKeys.add(key);
  }
}
