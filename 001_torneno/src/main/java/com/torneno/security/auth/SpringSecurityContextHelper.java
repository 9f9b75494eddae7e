package com.torneno.security.auth;

import java.util.concurrent.Callable;

/**
 * Keeps the security context of the current thread and runs code under another one.
 */
public final class SpringSecurityContextHelper {

  /** The name of the system administrator the runAsAdmin methods run as. */
  public static final String ADMIN_NAME = "admin";

  private static final ThreadLocal<SecurityContext> CONTEXT = new ThreadLocal<>();

  private SpringSecurityContextHelper() {
  }

  /** The current thread's security context; null when none is set. */
  public static SecurityContext getContext() {
    return CONTEXT.get();
  }

  /** Sets the current thread's security context; null clears it. */
  public static void setContext(SecurityContext context) {
    if (context == null) {
      CONTEXT.remove();
    } else {
      CONTEXT.set(context);
    }
  }

  public static boolean isCurrentUserSystemAdmin() {
    SecurityContext context = getContext();
    return context != null && context.isSysAdmin();
  }

  /** Runs the code as the system administrator, then restores the previous context. */
  public static void runAsAdmin(Runnable runnable) {
    runAs(new SimpleSecurityContext(ADMIN_NAME, true), () -> {
      runnable.run();
      return null;
    });
  }

  /**
   * Calls the code as the system administrator, then restores the previous context. A checked
   * exception of the callable is wrapped in a RuntimeException.
   */
  public static <T> T runAsAdmin(Callable<T> callable) {
    return runAs(new SimpleSecurityContext(ADMIN_NAME, true), callable);
  }

  /**
   * Calls the code as the given (non-administrator) user when no context is set; otherwise calls
   * it under the current context.
   */
  public static <T> T runAsUserIfNoContextSet(String user, Callable<T> callable) {
    if (getContext() != null) {
      return call(callable);
    }
    return runAs(new SimpleSecurityContext(user, false), callable);
  }

  private static <T> T runAs(SecurityContext context, Callable<T> callable) {
    SecurityContext previous = getContext();
    setContext(context);
    try {
      return call(callable);
    } finally {
      setContext(previous);
    }
  }

  private static <T> T call(Callable<T> callable) {
    try {
      return callable.call();
    } catch (RuntimeException e) {
      throw e;
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }
}
