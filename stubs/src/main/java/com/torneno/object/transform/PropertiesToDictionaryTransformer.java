// Stand-in for the object query engine's transformer: turns an entity's stored properties into the
// DICTIONARY value a query returns.
package com.torneno.object.transform;

import com.torneno.core.data.Dictionary;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.core.type.Cast;
import com.torneno.core.util.FluentDictionary;
import com.torneno.expr.server.fn.object.ObjectPropertyName;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

/**
 * Writes one field per property name, in order, with the value {@link #getForKey} gives.
 * Subclasses override getForKey to add computed fields.
 */
public class PropertiesToDictionaryTransformer {

  private final Type<?> type;
  private final List<ObjectPropertyName> properties;
  private final Map<ObjectPropertyName, Type<?>> propertyTypes;
  private final Function<Long, String> usernameLookup;
  private final Function<Long, Type<?>> typeLookup;

  /**
   * @param type the object type, used for entities that store no TYPE_ID
   * @param properties the fields to write, in order; null for every property name
   * @param propertyTypes the types of further stored properties written as they are; null for none
   * @param usernameLookup finds the username of a modifier the results helper does not hold; null
   *     to write "" for such modifiers
   * @param typeLookup finds the type of a stored TYPE_ID; null for the expression types by id
   */
  public PropertiesToDictionaryTransformer(Type<?> type, List<ObjectPropertyName> properties,
      Map<ObjectPropertyName, Type<?>> propertyTypes, Function<Long, String> usernameLookup,
      Function<Long, Type<?>> typeLookup) {
    this.type = type;
    this.properties = properties == null ? Arrays.asList(ObjectPropertyName.values()) : List.copyOf(properties);
    this.propertyTypes = propertyTypes == null ? Collections.emptyMap() : new HashMap<>(propertyTypes);
    this.usernameLookup = usernameLookup == null ? id -> "" : usernameLookup;
    this.typeLookup = typeLookup == null ? Type::forTypeId : typeLookup;
  }

  /** The dictionary of one entity; a property with no value from getForKey is left out. */
  public Value<Dictionary> transform(Map<ObjectPropertyName, Object> propertiesData, ResultsHelper resultsHelper) {
    FluentDictionary dictionary = FluentDictionary.create();
    for (ObjectPropertyName name : properties) {
      getForKey(propertiesData, name, resultsHelper).ifPresent(value -> dictionary.put(name.getParameterName(), value));
    }
    return dictionary.toValue();
  }

  /**
   * The value of one property: ID as a value of the entity's type, UUID and NAME as text, TYPE
   * and TYPE_ID from the entity's type, MODIFIED_AT as a timestamp, MODIFIER as the username of
   * the stored user id. Other properties are written only when they have a type in propertyTypes
   * and a stored value.
   */
  protected Optional<Value<?>> getForKey(Map<ObjectPropertyName, Object> processedPropertiesData,
      ObjectPropertyName objectPropertyName, ResultsHelper resultsHelper) {
    Object stored = processedPropertiesData.get(objectPropertyName);
    switch (objectPropertyName) {
      case ID:
        return Optional.of(valueOf(entityType(processedPropertiesData), stored));
      case UUID:
      case NAME:
        return Optional.of(Type.STRING.valueOf(stored == null ? null : String.valueOf(stored)));
      case TYPE:
        return Optional.of(Type.TYPE.valueOf(entityType(processedPropertiesData)));
      case TYPE_ID:
        return Optional.of(Type.INTEGER.valueOf(entityType(processedPropertiesData).getTypeId()));
      case MODIFIED_AT:
        return Optional.of(Type.TIMESTAMP.valueOf(Cast.toKTimestamp((Date) stored)));
      case MODIFIER:
        if (stored == null) {
          return Optional.of(Type.USERNAME.nullValue());
        }
        Long userId = ((Number) stored).longValue();
        String username = resultsHelper == null ? null : resultsHelper.getUsername(userId);
        return Optional.of(Type.USERNAME.valueOf(username != null ? username : usernameLookup.apply(userId)));
      default:
        Type<?> propertyType = propertyTypes.get(objectPropertyName);
        if (propertyType == null || stored == null) {
          return Optional.empty();
        }
        return Optional.of(valueOf(propertyType, stored));
    }
  }

  private Type<?> entityType(Map<ObjectPropertyName, Object> propertiesData) {
    Object typeId = propertiesData.get(ObjectPropertyName.TYPE_ID);
    Type<?> found = typeId == null ? null : typeLookup.apply(((Number) typeId).longValue());
    return found == null ? type : found;
  }

  @SuppressWarnings("unchecked")
  private static <T> Value<T> valueOf(Type<T> type, Object storage) {
    return type.valueOf((T) storage);
  }

  /** What one batch of results shares: the usernames of the modifiers, by user id. */
  public static class ResultsHelper {
    private final Map<Long, String> usernamesById;

    public ResultsHelper(Map<Long, String> usernamesById) {
      this.usernamesById = new HashMap<>(usernamesById);
    }

    /** The username of the user, or null when this helper does not hold it. */
    public String getUsername(Long userId) {
      return usernamesById.get(userId);
    }
  }
}
