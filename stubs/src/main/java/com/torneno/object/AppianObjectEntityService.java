// Stand-in for the object query engine's entity store: each entity is a map from property name to
// stored value.
package com.torneno.object;

import com.torneno.expr.server.fn.object.ObjectPropertyName;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The entities queries read. Stored values: ID the entity's id, UUID and NAME Strings, TYPE_ID the
 * Long id of its type, MODIFIED_AT a java.util.Date, MODIFIER the Long id of a user.
 */
public interface AppianObjectEntityService {

  /** The properties of every entity whose TYPE_ID is one of the ids, in the order stored. */
  List<Map<ObjectPropertyName, Object>> getEntityProperties(Set<Long> typeIds);
}
