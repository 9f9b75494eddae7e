package com.torneno.process.analytics2;

import com.torneno.common.config.AbstractConfiguration;

/**
 * Process report settings, under the prefix "conf.analytics".
 */
public class AnalyticsConfiguration extends AbstractConfiguration {

  private static final String STATUS_ICON = "PROCESS_STATUS_ICON.";

  public AnalyticsConfiguration() {
    super("conf.analytics");
  }

  public int getMaxExportRows() {
    return getInt("MAX_EXPORT_ROWS", 10000);
  }

  /** The icon of the process status with the given index; the default icon when unset. */
  public String getProcessStatusIcon(long index) {
    return getString(STATUS_ICON + index, getProcessStatusIconDefault());
  }

  public String getProcessStatusIconDefault() {
    return getString(STATUS_ICON + "DEFAULT", "/img/process/status.gif");
  }
}
