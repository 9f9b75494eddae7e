/*
 * Describes a string property that the admin console shows as a fixed set of choices. It reuses
 * plain string storage and builds a selectable-text configuration property whose labels come from
 * the configuration's localized property texts.
 */
package com.torneno.suite.cfg.adminconsole.administeredproperty;

import com.torneno.suite.cfg.adminconsole.AdministeredConfiguration;
import com.torneno.suiteapi.type.TypedValue;
import com.torneno.type.AppianTypeLong;
import com.torneno.type.ExtendedDataTypeProvider;
import com.torneno.type.cdt.ConfigurationProperty;
import com.torneno.type.cdt.ConfigurationPropertySelectableText;
import com.torneno.type.cdt.SelectionChoice;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Nonnull;

public class AdministeredSelectableStringAccessor extends AdministeredStringAccessor {
  private final Map<String, String> options;

  public AdministeredSelectableStringAccessor(
      String key,
      @Nonnull String defaultValue,
      Map<String, String> options,
      AdministeredConfiguration config,
      ExtendedDataTypeProvider extendedDataTypeProvider) {
    // No disabled value is passed, so this accessor's disabled value is null.
    super(key, defaultValue, null, config, extendedDataTypeProvider);
    this.options = options;
  }

  @Override
  public Optional<ConfigurationProperty> getConfigurationProperty(Locale locale) {
    ConfigurationPropertySelectableText property = new ConfigurationPropertySelectableText(getExtendedDataTypeProvider());
    property.setLabel(getConfig().getProperty(key, "label", locale));
    property.setInstruction(getConfig().getProperty(key, "instructions", locale));

    // Each map entry becomes one choice. The entry key names the label text, looked up as
    // choice.<key>, and the entry value is the string stored when that choice is picked. Choices
    // follow the map's iteration order.
    List<SelectionChoice> selectionChoices = Lists.newArrayListWithExpectedSize(options.size());
    for (Map.Entry<String, String> option : options.entrySet()) {
      String optionLabel = getConfig().getProperty(key, "choice." + option.getKey(), locale);
      SelectionChoice selectionChoice = new SelectionChoice(getExtendedDataTypeProvider());
      selectionChoice.setLabel(optionLabel);
      selectionChoice.setValue(new TypedValue(AppianTypeLong.STRING, option.getValue()));
      selectionChoices.add(selectionChoice);
    }
    property.setChoices(selectionChoices);

    // The result is always present, and AdministeredProperty.getConfigurationProperty then fills
    // in the key and the current, default and disabled values.
    return Optional.of(property);
  }
}
