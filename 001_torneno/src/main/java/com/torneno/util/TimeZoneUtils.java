package com.torneno.util;

import java.util.TimeZone;

/**
 * Time zone lookups.
 */
public final class TimeZoneUtils {

  public static final TimeZone GMT = TimeZone.getTimeZone("GMT");

  private TimeZoneUtils() {
  }

  /** The time zone with the given id; GMT for null, empty or unknown ids. */
  public static TimeZone getTimeZoneOrGMT(String id) {
    if (id == null || id.trim().isEmpty()) {
      return GMT;
    }
    // getTimeZone returns GMT for ids it does not know.
    return TimeZone.getTimeZone(id.trim());
  }
}
