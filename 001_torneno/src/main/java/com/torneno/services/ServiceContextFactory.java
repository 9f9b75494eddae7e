package com.torneno.services;

import java.util.Locale;

/**
 * Creates service contexts.
 */
public final class ServiceContextFactory {

  private ServiceContextFactory() {
  }

  /** The context of the system administrator ("admin", US locale). */
  public static ServiceContext getAdministratorServiceContext() {
    return new SimpleServiceContext("admin", Locale.US);
  }
}
