// Stand-in for the expression engine's dictionary builder: collects fields in order and makes a
// DICTIONARY value of them.
package com.torneno.core.util;

import com.torneno.core.data.Dictionary;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class FluentDictionary {

  private final Map<String, EntryValue> entries = new LinkedHashMap<>();

  private FluentDictionary() {
  }

  public static FluentDictionary create() {
    return new FluentDictionary();
  }

  /** A builder holding the fields of the dictionary, in order; an empty one for null. */
  public static FluentDictionary fromExistingDictionary(Dictionary dictionary) {
    FluentDictionary fluent = new FluentDictionary();
    if (dictionary != null) {
      dictionary.asMap().forEach(fluent::put);
    }
    return fluent;
  }

  /** Adds the field, or replaces its value if it is already there; returns this builder. */
  public FluentDictionary put(String key, Value<?> value) {
    entries.put(key, new EntryValue(value));
    return this;
  }

  public Value<Dictionary> toValue() {
    Map<String, Value<?>> fields = new LinkedHashMap<>();
    entries.forEach((key, entry) -> fields.put(key, entry.getValue()));
    return Type.DICTIONARY.valueOf(new Dictionary(fields));
  }

  /** The fields in order, read-only. */
  public Map<String, EntryValue> getEntries() {
    return Collections.unmodifiableMap(entries);
  }

  /** One field's value. */
  public static final class EntryValue {
    private final Value<?> value;

    EntryValue(Value<?> value) {
      this.value = value;
    }

    public Value<?> getValue() {
      return value;
    }
  }
}
