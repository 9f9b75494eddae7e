package com.torneno.common.config;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide registry of the start-up objects ({@link ConfigObject}). Each class is created once,
 * on its first request: the repository calls its no-arg constructor, gives it the loader, calls
 * {@code finish()} and keeps it by class. {@link #start(Class[])} creates the listed classes in order.
 */
public final class ConfigObjectRepository {

  private static ConfigObjectRepository instance;

  private final ResourceLoader loader;
  private final Map<Class<?>, ConfigObject> objects = new HashMap<>();

  private ConfigObjectRepository(ResourceLoader loader) {
    this.loader = loader;
  }

  public static synchronized ConfigObjectRepository getInstance() {
    if (instance == null) {
      instance = new ConfigObjectRepository(new WebAppResourceLoader());
    }
    return instance;
  }

  /**
   * Creates and finishes each class that was not created yet, in the given order. A failing
   * finish() propagates, and the classes after it are not started.
   */
  @SafeVarargs
  public static void start(Class<? extends ConfigObject>... classes) {
    for (Class<? extends ConfigObject> configObjectClass : classes) {
      getConfigObject(configObjectClass);
    }
  }

  /**
   * Returns the object of the given ConfigObject class, creating and finishing it on the first
   * request; never null. Runtime exceptions of the constructor or of finish() pass through; checked
   * ones are wrapped in IllegalStateException. An object whose finish() failed is not kept.
   */
  public static ConfigObject getConfigObject(Class<?> configObjectClass) {
    return getInstance().get(configObjectClass);
  }

  public ResourceLoader getLoader() {
    return loader;
  }

  private synchronized ConfigObject get(Class<?> configObjectClass) {
    ConfigObject object = objects.get(configObjectClass);
    if (object == null) {
      object = create(configObjectClass);
      objects.put(configObjectClass, object);
    }
    return object;
  }

  private ConfigObject create(Class<?> configObjectClass) {
    if (!ConfigObject.class.isAssignableFrom(configObjectClass)) {
      throw new IllegalArgumentException(configObjectClass.getName() + " is not a ConfigObject");
    }
    try {
      ConfigObject object = (ConfigObject) configObjectClass.getDeclaredConstructor().newInstance();
      object.setLoader(loader);
      object.finish();
      return object;
    } catch (InvocationTargetException e) {
      throw rethrow(configObjectClass, e.getCause());
    } catch (Exception e) {
      throw rethrow(configObjectClass, e);
    }
  }

  private static RuntimeException rethrow(Class<?> configObjectClass, Throwable e) {
    if (e instanceof RuntimeException) {
      return (RuntimeException) e;
    }
    if (e instanceof Error) {
      throw (Error) e;
    }
    return new IllegalStateException("Could not start " + configObjectClass.getName(), e);
  }
}
