// Stand-in for the import/export platform's export driver: collects the ids of the further objects
// an export must take along.
package com.torneno.ix;

import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ExportDriver {

  private final Map<Type, Set<Long>> remaining = new EnumMap<>(Type.class);

  public ExportDriver() {
    for (Type type : Type.values()) {
      remaining.put(type, new LinkedHashSet<>());
    }
  }

  /** The ids still to export, by kind; every kind has a set, which callers add to. */
  public Map<Type, Set<Long>> getRemaining() {
    return remaining;
  }
}
