package com.torneno.type.cdt;

import com.torneno.suiteapi.type.TypedValue;
import com.torneno.type.AppianTypeLong;
import com.torneno.type.ExtendedDataTypeProvider;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The description of one administered setting handed to the user interface: its key, current,
 * default and disabled values, whether it was changed, and its label and instructions.
 * <p>
 * {@link #value()} is the field map of the data type {@link #datatype()}; {@code new
 * ConfigurationProperty(new TypedValue(cp.datatype().getId(), cp.value()), provider)} restores the
 * key, the value and the updated flag.
 */
public class ConfigurationProperty {

  static final String KEY = "key";
  static final String VALUE = "value";
  static final String DEFAULT_VALUE = "defaultValue";
  static final String DISABLED_VALUE = "disabledValue";
  static final String UPDATED = "updated";
  static final String LABEL = "label";
  static final String INSTRUCTION = "instruction";

  /** A data type, identified by its id. */
  public static final class Datatype {
    private final Long id;

    public Datatype(Long id) {
      this.id = id;
    }

    public Long getId() {
      return id;
    }
  }

  private String key;
  private TypedValue value;
  private TypedValue defaultValue;
  private TypedValue disabledValue;
  private boolean updated;
  private String label;
  private String instruction;

  /** The provider is accepted for the data type lookups of the platform; nothing here needs it. */
  public ConfigurationProperty(ExtendedDataTypeProvider extendedDataTypeProvider) {
  }

  /** Rebuilds a property from the field map made by {@link #value()}. */
  public ConfigurationProperty(TypedValue typedValue, ExtendedDataTypeProvider extendedDataTypeProvider) {
    this(extendedDataTypeProvider);
    Object fields = typedValue == null ? null : typedValue.getValue();
    if (fields instanceof Map) {
      Map<?, ?> map = (Map<?, ?>) fields;
      key = (String) map.get(KEY);
      value = (TypedValue) map.get(VALUE);
      defaultValue = (TypedValue) map.get(DEFAULT_VALUE);
      disabledValue = (TypedValue) map.get(DISABLED_VALUE);
      updated = Boolean.TRUE.equals(map.get(UPDATED));
      label = (String) map.get(LABEL);
      instruction = (String) map.get(INSTRUCTION);
    } else if (fields != null) {
      throw new IllegalArgumentException("Not a configuration property: " + typedValue);
    }
  }

  public Datatype datatype() {
    return new Datatype(AppianTypeLong.CONFIGURATION_PROPERTY);
  }

  /** The field map of this property, in declaration order. */
  public Object value() {
    Map<String, Object> fields = new LinkedHashMap<>();
    fields.put(KEY, key);
    fields.put(VALUE, value);
    fields.put(DEFAULT_VALUE, defaultValue);
    fields.put(DISABLED_VALUE, disabledValue);
    fields.put(UPDATED, updated);
    fields.put(LABEL, label);
    fields.put(INSTRUCTION, instruction);
    return fields;
  }

  public String getKey() {
    return key;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public TypedValue getValue() {
    return value;
  }

  public void setValue(TypedValue value) {
    this.value = value;
  }

  public TypedValue getDefaultValue() {
    return defaultValue;
  }

  public void setDefaultValue(TypedValue defaultValue) {
    this.defaultValue = defaultValue;
  }

  public TypedValue getDisabledValue() {
    return disabledValue;
  }

  public void setDisabledValue(TypedValue disabledValue) {
    this.disabledValue = disabledValue;
  }

  public boolean isUpdated() {
    return updated;
  }

  public void setUpdated(boolean updated) {
    this.updated = updated;
  }

  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public String getInstruction() {
    return instruction;
  }

  public void setInstruction(String instruction) {
    this.instruction = instruction;
  }
}
