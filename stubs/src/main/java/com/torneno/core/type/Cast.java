// Stand-in for the expression engine's casts: turns a Java time into TIMESTAMP storage.
package com.torneno.core.type;

import java.sql.Timestamp;
import java.util.Date;

public final class Cast {

  private Cast() {
  }

  /** The TIMESTAMP storage of the time; null for null. */
  public static Timestamp toKTimestamp(Date date) {
    return date == null ? null : new Timestamp(date.getTime());
  }
}
