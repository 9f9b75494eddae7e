// Stand-in for the expression server's API: turns an expression Value into a TypedValue.
package com.torneno.expr.server;

import com.torneno.core.data.Dictionary;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.suiteapi.type.TypedValue;
import com.torneno.type.AppianTypeLong;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ServerAPI {

  private ServerAPI() {
  }

  /**
   * The typed value of the value's type id. The storage is kept as it is (Long, String,
   * arrays, Timestamp), except that a Dictionary becomes a {@code LinkedHashMap<TypedValue,
   * TypedValue>} keyed by STRING typed values and a Type becomes its id. Null gives null.
   */
  public static TypedValue valueToTypedValue(Value<?> value) {
    if (value == null) {
      return null;
    }
    Object storage = value.getValue();
    if (storage instanceof Dictionary) {
      Map<TypedValue, TypedValue> map = new LinkedHashMap<>();
      ((Dictionary) storage).asMap().forEach((key, field) ->
          map.put(new TypedValue(AppianTypeLong.STRING, key), valueToTypedValue(field)));
      storage = map;
    } else if (storage instanceof Type) {
      storage = ((Type<?>) storage).getTypeId();
    }
    return new TypedValue(value.getType().getTypeId(), storage);
  }
}
