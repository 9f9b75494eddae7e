// Stand-in for the expression engine's API: turns a TypedValue into an expression Value.
package com.torneno.core;

import com.torneno.core.data.Dictionary;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.suiteapi.type.TypedValue;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public final class API {

  private API() {
  }

  /**
   * The value of the typed value's type holding its value as that type's storage: lists become
   * {@code String[]} or {@code Long[]}, numbers and booleans Long, a map of TypedValues a
   * Dictionary, a type id the Type. Null gives null.
   *
   * @throws IllegalArgumentException for a type id with no expression type
   */
  public static Value<?> typedValueToValue(TypedValue typedValue) {
    if (typedValue == null) {
      return null;
    }
    Type<?> type = Type.forTypeId(typedValue.getInstanceType());
    if (type == null) {
      throw new IllegalArgumentException("No expression type has the id " + typedValue.getInstanceType());
    }
    return toValue(type, typedValue.getValue());
  }

  @SuppressWarnings("unchecked")
  private static <T> Value<T> toValue(Type<T> type, Object raw) {
    return type.valueOf((T) toStorage(type, raw));
  }

  private static Object toStorage(Type<?> type, Object raw) {
    if (raw instanceof TypedValue) {
      return type.castStorage(typedValueToValue((TypedValue) raw), null);
    }
    if (raw == null || raw instanceof Dictionary) {
      return raw;
    }
    if (type == Type.DICTIONARY) {
      Map<String, Value<?>> fields = new LinkedHashMap<>();
      for (Map.Entry<?, ?> entry : ((Map<?, ?>) raw).entrySet()) {
        Object key = entry.getKey() instanceof TypedValue ? ((TypedValue) entry.getKey()).getValue() : entry.getKey();
        fields.put(String.valueOf(key), typedValueToValue((TypedValue) entry.getValue()));
      }
      return new Dictionary(fields);
    }
    if (type == Type.TYPE) {
      return raw instanceof Type ? raw : Type.forTypeId(((Number) raw).longValue());
    }
    if (type == Type.LIST_OF_STRING) {
      Object[] items = toArray(raw);
      String[] strings = new String[items.length];
      for (int i = 0; i < items.length; i++) {
        strings[i] = items[i] == null ? null : String.valueOf(items[i]);
      }
      return strings;
    }
    if (type == Type.LIST_OF_INTEGER) {
      Object[] items = toArray(raw);
      Long[] longs = new Long[items.length];
      for (int i = 0; i < items.length; i++) {
        longs[i] = items[i] == null ? null : ((Number) items[i]).longValue();
      }
      return longs;
    }
    if (type == Type.TIMESTAMP) {
      return raw instanceof Number ? new Timestamp(((Number) raw).longValue()) : new Timestamp(((Date) raw).getTime());
    }
    if (raw instanceof Boolean) {
      return (Boolean) raw ? Constants.BOOLEAN_TRUE : 0L;
    }
    if (raw instanceof Number) {
      return ((Number) raw).longValue();
    }
    return raw;
  }

  private static Object[] toArray(Object raw) {
    return raw instanceof Collection ? ((Collection<?>) raw).toArray() : (Object[]) raw;
  }
}
