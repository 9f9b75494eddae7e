// Stand-in for the object query engine's entity store: keeps the entities in memory, by uuid.
package com.torneno.object;

import com.torneno.expr.server.fn.object.ObjectPropertyName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class InMemoryAppianObjectEntityService implements AppianObjectEntityService {

  private final Map<Object, Map<ObjectPropertyName, Object>> entities = new LinkedHashMap<>();

  /** Stores a copy of the entity, replacing the one with the same UUID. */
  public synchronized void save(Map<ObjectPropertyName, Object> properties) {
    Map<ObjectPropertyName, Object> copy = new EnumMap<>(ObjectPropertyName.class);
    copy.putAll(properties);
    entities.put(copy.get(ObjectPropertyName.UUID), copy);
  }

  @Override
  public synchronized List<Map<ObjectPropertyName, Object>> getEntityProperties(Set<Long> typeIds) {
    List<Map<ObjectPropertyName, Object>> found = new ArrayList<>();
    for (Map<ObjectPropertyName, Object> entity : entities.values()) {
      if (typeIds.contains(entity.get(ObjectPropertyName.TYPE_ID))) {
        found.add(Collections.unmodifiableMap(new EnumMap<>(entity)));
      }
    }
    return found;
  }
}
