package com.appian.logging;

import org.apache.log4j.Logger;

/**
 * A thin wrapper over a log4j {@link Logger}.
 */
public final class AppianLogger {

  private final Logger logger;

  private AppianLogger(Logger logger) {
    this.logger = logger;
  }

  public static AppianLogger getLogger(Class<?> clazz) {
    return new AppianLogger(Logger.getLogger(clazz));
  }

  public void info(String message) {
    logger.info(message);
  }

  public void warn(String message) {
    logger.warn(message);
  }

  /** Logs an error; the throwable comes first. */
  public void error(Throwable t, String message) {
    logger.error(message, t);
  }
}
