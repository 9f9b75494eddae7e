// Stand-in for the platform's page of query results: the dictionaries of one page.
package com.torneno.common.paging;

import com.torneno.core.data.Dictionary;
import com.torneno.core.expr.portable.Value;

import java.util.ArrayList;
import java.util.List;

public class DictionarySubset {

  private List<Value<Dictionary>> value = new ArrayList<>();

  public DictionarySubset() {
  }

  public List<Value<Dictionary>> getValue() {
    return value;
  }

  public void setValue(List<Value<Dictionary>> value) {
    this.value = value;
  }

  /** The number of items matched in all; nothing reads it, so it is not kept. */
  public void setTotalCount(int totalCount) {
  }
}
