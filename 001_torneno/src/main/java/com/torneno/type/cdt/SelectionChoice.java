package com.torneno.type.cdt;

import com.torneno.suiteapi.type.TypedValue;
import com.torneno.type.AppianTypeLong;
import com.torneno.type.ExtendedDataTypeProvider;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One choice of a selectable property: the label shown and the value stored.
 */
public class SelectionChoice {

  private String label;
  private TypedValue value;

  public SelectionChoice(ExtendedDataTypeProvider extendedDataTypeProvider) {
  }

  public ConfigurationProperty.Datatype datatype() {
    return new ConfigurationProperty.Datatype(AppianTypeLong.SELECTION_CHOICE);
  }

  /** The field map of this choice: "label" and "value". */
  public Object value() {
    Map<String, Object> fields = new LinkedHashMap<>();
    fields.put("label", label);
    fields.put("value", value);
    return fields;
  }

  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public TypedValue getValue() {
    return value;
  }

  public void setValue(TypedValue value) {
    this.value = value;
  }
}
