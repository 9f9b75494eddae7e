// Stand-in for the engine call timing service: holds the data call tracking switch.
package com.torneno.util;

public class KougarTimingService {

  private static volatile boolean dataCallTrackingEnabled;

  private KougarTimingService() {
  }

  public static void setDataCallTrackingEnabled(boolean enabled) {
    dataCallTrackingEnabled = enabled;
  }

  public static boolean isDataCallTrackingEnabled() {
    return dataCallTrackingEnabled;
  }
}
