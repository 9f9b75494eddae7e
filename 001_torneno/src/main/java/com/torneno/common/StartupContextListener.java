package com.torneno.common;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * Records the class loader of the web application when it starts.
 */
public class StartupContextListener implements ServletContextListener {

  private static volatile ClassLoader webAppClassLoader;

  @Override
  public void contextInitialized(ServletContextEvent event) {
    webAppClassLoader = event.getServletContext().getClassLoader();
  }

  @Override
  public void contextDestroyed(ServletContextEvent event) {
    webAppClassLoader = null;
  }

  /** The web application's class loader; null outside a web application. */
  public static ClassLoader getWebAppClassLoader() {
    return webAppClassLoader;
  }
}
