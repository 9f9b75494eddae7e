// Stand-in for the expression engine's value: a type together with its storage.
package com.torneno.core.expr.portable;

import java.util.Arrays;
import java.util.Objects;

/**
 * An expression value. Equal when the types are the same and the storage is equal (arrays by
 * content).
 */
public final class Value<T> {

  private final Type<T> type;
  private final T value;

  public Value(Type<T> type, T value) {
    this.type = Objects.requireNonNull(type, "type");
    this.value = value;
  }

  public Type<T> getType() {
    return type;
  }

  /** The storage; null for a null value. */
  public T getValue() {
    return value;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof Value)) {
      return false;
    }
    Value<?> other = (Value<?>) o;
    return type == other.type && Objects.deepEquals(value, other.value);
  }

  @Override
  public int hashCode() {
    return 31 * type.hashCode() + Arrays.deepHashCode(new Object[] {value});
  }

  @Override
  public String toString() {
    String text = value instanceof Object[] ? Arrays.toString((Object[]) value) : String.valueOf(value);
    return type + ":" + text;
  }
}
