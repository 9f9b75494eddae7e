/*
 * Exports and imports the administered set of enabled plugin keys as an EncryptionServicePlugins
 * value.
 */
package com.torneno.suite.cfg.adminconsole.administeredproperty;

import com.torneno.ix.ExportDriver;
import com.torneno.ix.data.EncryptionServicePlugins;
import com.torneno.plugins.cfg.PluginConfigurationService;
import com.torneno.type.cdt.PluginInfo;
import com.google.common.collect.Sets;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Ix handler for the list of enabled encryption service plugins. Export lists the enabled plugins together with
 * the remaining installed plugins as disabled; update merges the imported enabled plugins with the existing ones,
 * minus the imported disabled ones.
 */
public class PluginListIxHandler extends AdministeredPropertyIxHandler<EncryptionServicePlugins, Set<String>>  {

  private PluginConfigurationService pluginConfigurationService;

  public PluginListIxHandler(PluginConfigurationService pluginConfigurationService, AdministeredProperty<Set<String>> administeredProperty) {
    super(administeredProperty);
    this.pluginConfigurationService = pluginConfigurationService;
  }

  @Override
  public EncryptionServicePlugins populateAndGetValue(ExportDriver driver) {
    // For example, stored enabled {a,b} and service keys {a,c} give disabled {c}; an enabled key
    // the service does not list stays enabled.
    Set<String> enabledPlugins = administeredProperty.getValue();
    Set<String> disabledPlugins = Sets.newHashSet(getAllPlugins());
    disabledPlugins.removeAll(enabledPlugins);
    return new EncryptionServicePlugins(enabledPlugins, disabledPlugins);
  }

  @Override
  public EncryptionServicePlugins getDefaultValue() {
    // The default has no disabled plugins because only the administered default set is known.
    return new EncryptionServicePlugins(administeredProperty.getDefaultValue(), new HashSet<>());
  }

  /**
   * Copies both sets so neither the imported value nor the stored set is changed in place. For
   * example, stored {a,b,c} with imported enabled {d} and disabled {b} becomes {a,c,d}. A key in
   * both imported lists stays enabled, because enabled keys are added after disabled ones are
   * removed. A null disabled list leaves every stored key in place.
   */
  @Override
  public void update(EncryptionServicePlugins value) {
    Set<String> enabledPlugins = Sets.newHashSet(value.getEnabledPlugins());
    Set<String> existingPlugins = Sets.newHashSet(administeredProperty.getValue());
    Set<String> disabledPlugins = value.getDisabledPlugins();
    if (disabledPlugins != null) {
      existingPlugins.removeAll(disabledPlugins);
    }
    enabledPlugins.addAll(existingPlugins);
    administeredProperty.setValue(enabledPlugins);
  }

  /**
   * Collects the key of every PluginInfo returned by getEnabledPluginsInfo; the set is sized to
   * that list up front.
   */
  private Set<String> getAllPlugins() {
    List<PluginInfo> enabledPluginsInfo = pluginConfigurationService.getEnabledPluginsInfo();
    Set<String> pluginKeys = Sets.newHashSetWithExpectedSize(enabledPluginsInfo.size());
    for (PluginInfo pluginInfo : enabledPluginsInfo) {
      pluginKeys.add(pluginInfo.getKey());
    }
    return pluginKeys;
  }

}
