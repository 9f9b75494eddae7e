// Stand-in for the expression engine's type system: the types the configuration code names, each a
// singleton with an id, a qualified name and the Java class of its storage.
package com.torneno.core.expr.portable;

import com.torneno.core.data.Dictionary;
import com.torneno.type.AppianTypeLong;

import java.sql.Timestamp;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.xml.namespace.QName;

/**
 * An expression type. Types are singletons compared by identity, so they serve as map keys.
 *
 * @param <T> the Java class a value of this type is stored as
 */
public final class Type<T> {

  private static final String NAMESPACE = "urn:com:torneno:types";

  /** Every type by id; declared before the constants, which register themselves. */
  private static final Map<Long, Type<?>> BY_ID = new ConcurrentHashMap<>();

  public static final Type<Long> INTEGER = new Type<>(AppianTypeLong.INTEGER, "Integer", Long.class, false);
  public static final Type<String> STRING = new Type<>(AppianTypeLong.STRING, "Text", String.class, false);
  /** Stores 1 for true and 0 for false; see {@code Constants.BOOLEAN_TRUE}. */
  public static final Type<Long> BOOLEAN = new Type<>(AppianTypeLong.BOOLEAN, "Boolean", Long.class, false);
  public static final Type<Dictionary> DICTIONARY = new Type<>(AppianTypeLong.DICTIONARY, "Dictionary", Dictionary.class, false);
  public static final Type<Long[]> LIST_OF_INTEGER = new Type<>(AppianTypeLong.LIST_OF_INTEGER, "IntegerList", Long[].class, true);
  public static final Type<String[]> LIST_OF_STRING = new Type<>(AppianTypeLong.LIST_OF_STRING, "TextList", String[].class, true);
  /** Stored as the property's namespace-qualified key. */
  public static final Type<String> ADMINISTERED_PROPERTY = new Type<>(AppianTypeLong.ADMINISTERED_PROPERTY, "AdministeredProperty", String.class, false);

  public static final Type<Type<?>> TYPE = new Type<>(201L, "Type", typeClass(), false);
  public static final Type<Timestamp> TIMESTAMP = new Type<>(202L, "Timestamp", Timestamp.class, false);
  public static final Type<String> USERNAME = new Type<>(203L, "Username", String.class, false);
  public static final Type<Long> DATA_SOURCE = new Type<>(320L, "DataSource", Long.class, false);
  public static final Type<Long> EMBEDDED_SAIL_THEME_ID = new Type<>(321L, "EmbeddedSailThemeId", Long.class, false);
  public static final Type<Long> EXTERNAL_SYSTEM_ID = new Type<>(322L, "ExternalSystemId", Long.class, false);

  private final Long typeId;
  private final String name;
  private final Class<T> storageClass;
  private final boolean listType;

  private Type(Long typeId, String name, Class<T> storageClass, boolean listType) {
    this.typeId = typeId;
    this.name = name;
    this.storageClass = storageClass;
    this.listType = listType;
    if (BY_ID.putIfAbsent(typeId, this) != null) {
      throw new IllegalStateException("Two types share the id " + typeId);
    }
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private static Class<Type<?>> typeClass() {
    return (Class) Type.class;
  }

  /** The type with this id, or null when there is none. */
  public static Type<?> forTypeId(Long typeId) {
    return typeId == null ? null : BY_ID.get(typeId);
  }

  /** A value of this type; {@code valueOf(null)} is the null value. */
  public Value<T> valueOf(T value) {
    return new Value<>(this, value);
  }

  public Value<T> nullValue() {
    return new Value<>(this, null);
  }

  /**
   * The storage of the value as this type's storage class. Any value casts to text; other
   * storage must already be of this type's class.
   *
   * @param context the evaluation context; not used here
   */
  public T castStorage(Value<?> value, Object context) {
    Object storage = value == null ? null : value.getValue();
    if (storage == null) {
      return null;
    }
    if (storageClass.isInstance(storage)) {
      return storageClass.cast(storage);
    }
    if (storageClass == String.class) {
      return storageClass.cast(String.valueOf(storage));
    }
    throw new IllegalArgumentException("A value of type " + value.getType() + " cannot be cast to " + this);
  }

  public Long getTypeId() {
    return typeId;
  }

  public QName getQName() {
    return new QName(NAMESPACE, name);
  }

  public boolean isListType() {
    return listType;
  }

  @Override
  public String toString() {
    return name;
  }
}
