// Stand-in for the platform's import/export binding service: resolves object uuids to the ids of
// the objects of this installation.
package com.torneno.ix.binding;

import java.util.Map;

public interface BindingService {

  /**
   * For each type key, returns an Object[] of ids in the order of the given uuids, with null where a
   * uuid is unknown. Types this service does not bind are left out.
   */
  Map<String, ?> find(Map<String, Object[]> uuidsByType);
}
