/*
 * Extends the base configuration property with a list of choices. value() takes the base field map
 * and adds the choices, each converted to a typed value.
 */
package com.torneno.type.cdt;

import com.torneno.suiteapi.type.TypedValue;
import com.torneno.type.AppianTypeLong;
import com.torneno.type.ExtendedDataTypeProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A text configuration property whose value is picked from a list of choices.
 */
public class ConfigurationPropertySelectableText extends ConfigurationProperty {

  /**
   * Starts empty and is never null, so value() can size its array without a null check.
   */
  private List<SelectionChoice> choices = new ArrayList<>();

  public ConfigurationPropertySelectableText(ExtendedDataTypeProvider extendedDataTypeProvider) {
    super(extendedDataTypeProvider);
  }

  @Override
  public Datatype datatype() {
    return new Datatype(AppianTypeLong.CONFIGURATION_PROPERTY_SELECTABLE_TEXT);
  }

  /** The fields of the base property plus "choices", an array of SELECTION_CHOICE typed values. */
  @Override
  @SuppressWarnings("unchecked")
  public Object value() {
    Map<String, Object> fields = (Map<String, Object>) super.value();
    TypedValue[] choiceValues = new TypedValue[choices.size()];
    for (int i = 0; i < choiceValues.length; i++) {
      SelectionChoice choice = choices.get(i);
      // Each choice is tagged with its own datatype id and carries its label/value field map, so
      // the array holds two-field records rather than bare strings.
      choiceValues[i] = new TypedValue(choice.datatype().getId(), choice.value());
    }
    fields.put("choices", choiceValues);
    return fields;
  }

  public List<SelectionChoice> getChoices() {
    return choices;
  }

  public void setChoices(List<SelectionChoice> choices) {
    // Null resets to an empty list, and any other list is copied, so later edits to the caller's
    // list do not reach this property.
    this.choices = choices == null ? new ArrayList<>() : new ArrayList<>(choices);
  }
}
