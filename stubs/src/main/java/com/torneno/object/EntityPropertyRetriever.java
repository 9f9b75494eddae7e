// Stand-in for the object query engine's entity retriever: returns entity properties as dictionaries.
package com.torneno.object;

import com.torneno.core.data.Dictionary;
import com.torneno.core.expr.portable.Value;

import java.util.List;

public interface EntityPropertyRetriever {

  /** One DICTIONARY value per entity found. */
  List<Value<Dictionary>> getEntityProperties();
}
