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

  /** The batch size that means "all remaining items". */
  public static final int ALL_ITEMS = -1;

  private final int startIndex;
  private final int batchSize;
  private final List<SortInfo> sort;

  /** All items, unsorted. */
  public PagingInfo() {
    this(0, ALL_ITEMS, null);
  }

  public PagingInfo(int startIndex, int batchSize, List<SortInfo> sort) {
    this.startIndex = startIndex;
    this.batchSize = batchSize;
    this.sort = sort == null ? null : new ArrayList<>(sort);
  }

  public int getStartIndex() {
    return startIndex;
  }

  /** The number of items to return; {@link #ALL_ITEMS} for all. */
  public int getBatchSize() {
    return batchSize;
  }

  /** The sort keys in order; null when unsorted. */
  public List<SortInfo> getSort() {
    return sort;
  }
}
