// Stand-in for the object query engine's query results: the pages of dictionaries a query returned.
package com.torneno.object;

import com.torneno.common.paging.DictionarySubset;

import java.util.Collections;
import java.util.List;

public final class ObjectQueryResults {

  private final List<DictionarySubset> subsets;

  private ObjectQueryResults(List<DictionarySubset> subsets) {
    this.subsets = Collections.unmodifiableList(subsets);
  }

  /** Results that carry no search relevance, such as those of a query without a search term. */
  public static ObjectQueryResults getForNoSearchRelevance(List<DictionarySubset> subsets) {
    return new ObjectQueryResults(subsets);
  }

  public List<DictionarySubset> getSubsets() {
    return subsets;
  }
}
