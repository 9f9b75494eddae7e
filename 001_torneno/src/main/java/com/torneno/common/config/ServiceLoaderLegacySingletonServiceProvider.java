package com.torneno.common.config;

import java.util.Iterator;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Finds the implementation of a legacy service interface with {@link ServiceLoader} (a
 * META-INF/services entry named after the interface) and keeps one instance per interface for the
 * whole process, shared by all providers.
 */
public class ServiceLoaderLegacySingletonServiceProvider implements AppianLegacySingletonServiceProvider {

  private static final ConcurrentMap<Class<?>, Object> SINGLETONS = new ConcurrentHashMap<>();

  @Override
  public <T> T getLegacyService(Class<T> serviceInterface) {
    return serviceInterface.cast(SINGLETONS.computeIfAbsent(serviceInterface, ServiceLoaderLegacySingletonServiceProvider::load));
  }

  /** Looks with the context class loader first, then with the interface's own class loader. */
  private static Object load(Class<?> serviceInterface) {
    ClassLoader contextLoader = Thread.currentThread().getContextClassLoader();
    if (contextLoader != null) {
      Iterator<?> found = ServiceLoader.load(serviceInterface, contextLoader).iterator();
      if (found.hasNext()) {
        return found.next();
      }
    }
    Iterator<?> found = ServiceLoader.load(serviceInterface, serviceInterface.getClassLoader()).iterator();
    if (found.hasNext()) {
      return found.next();
    }
    throw new IllegalStateException("No implementation of " + serviceInterface.getName()
        + " is registered in META-INF/services");
  }
}
