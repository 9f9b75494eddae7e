package com.torneno.common;

import java.util.concurrent.Callable;

/**
 * Runs code with another context class loader.
 */
public final class ContextClassLoaderSwitcher {

  private ContextClassLoaderSwitcher() {
  }

  /**
   * Calls the callable with the given context class loader and restores the previous one
   * afterwards. The callable's exception is rethrown unchanged.
   */
  public static <T> T runInContext(ClassLoader classLoader, Callable<T> callable) throws Exception {
    Thread thread = Thread.currentThread();
    ClassLoader previous = thread.getContextClassLoader();
    thread.setContextClassLoader(classLoader);
    try {
      return callable.call();
    } finally {
      thread.setContextClassLoader(previous);
    }
  }
}
