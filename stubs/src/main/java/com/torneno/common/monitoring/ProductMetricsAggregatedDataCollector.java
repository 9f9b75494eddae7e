// Stand-in for the platform's product metrics collector: keeps the recorded values per key in memory.
package com.torneno.common.monitoring;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ProductMetricsAggregatedDataCollector {

  private static final Map<String, List<Long>> DATA = new HashMap<>();

  private ProductMetricsAggregatedDataCollector() {
  }

  /** Adds one value under the metric key. */
  public static void recordData(String key, long value) {
    synchronized (DATA) {
      DATA.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
    }
  }

  /** The values recorded under the key so far, oldest first; empty when none. */
  public static List<Long> getRecordedData(String key) {
    synchronized (DATA) {
      List<Long> values = DATA.get(key);
      return values == null ? new ArrayList<>() : new ArrayList<>(values);
    }
  }
}
