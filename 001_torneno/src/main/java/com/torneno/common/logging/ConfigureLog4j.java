package com.torneno.common.logging;

import com.torneno.common.config.AbstractConfiguration;

import java.io.File;

/**
 * Where the server writes its logs.
 */
public final class ConfigureLog4j {

  private static final String LOGS_DIRECTORY = "logs";

  private ConfigureLog4j() {
  }

  /** The logs directory: the "logs" folder of the AE home. */
  public static String getAeLogs() {
    return new File(AbstractConfiguration.getAeHomeDirectory(), LOGS_DIRECTORY).getPath();
  }
}
