// Stand-in for the expression engine's dictionary storage: an ordered map from field name to value.
package com.torneno.core.data;

import com.torneno.core.expr.portable.Value;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The storage of a DICTIONARY value. Fields keep the order in which they were given; the
 * dictionary cannot be changed once made.
 */
public final class Dictionary {

  private final Map<String, Value<?>> fields;

  public Dictionary(Map<String, ? extends Value<?>> fields) {
    this.fields = Collections.unmodifiableMap(new LinkedHashMap<>(fields));
  }

  /** The value of the field, or null when the dictionary has no such field. */
  public Value<?> get(String field) {
    return fields.get(field);
  }

  /** The fields in order, read-only. */
  public Map<String, Value<?>> asMap() {
    return fields;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Dictionary && fields.equals(((Dictionary) o).fields);
  }

  @Override
  public int hashCode() {
    return fields.hashCode();
  }

  @Override
  public String toString() {
    return fields.toString();
  }
}
