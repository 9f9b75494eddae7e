/*
 * Immutable sort key pairing a field name with a direction; PagingInfo holds a list of these in
 * the order they apply.
 */
package com.torneno.suiteapi.common.paging;

import java.io.Serializable;

/**
 * One sort key: a field name and a direction.
 */
public final class SortInfo implements Serializable {

  private static final long serialVersionUID = 1L;

  private final String field;
  private final boolean ascending;

  public SortInfo(String field, boolean ascending) {
    this.field = field;
    this.ascending = ascending;
  }

  public String getField() {
    return field;
  }

  public boolean isAscending() {
    return ascending;
  }

  @Override
  public String toString() {
    // For example "name asc" or "name desc".
    return field + (ascending ? " asc" : " desc");
  }
}
