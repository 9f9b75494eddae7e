package com.torneno.suiteapi.common.paging;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Which page of a result to return, and how to sort it. The no-arg instance means all items,
 * unsorted.
 */
public final class PagingInfo implements Serializable {

  private static final long serialVersionUID = 1L;

  private final int startIndex;
  private final List<SortInfo> sort;

  /** All items, unsorted. */
  public PagingInfo() {
    this(0, null);
  }

  public PagingInfo(int startIndex, List<SortInfo> sort) {
    this.startIndex = startIndex;
    this.sort = sort == null ? null : new ArrayList<>(sort);
  }

  public int getStartIndex() {
    return startIndex;
  }

  /** The sort keys in order; null when unsorted. */
  public List<SortInfo> getSort() {
    return sort;
  }
}
