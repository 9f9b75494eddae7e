/*
 * Keeps one lazily created instance per configuration class in a static concurrent map keyed by
 * class name, and lets callers replace or drop a cached instance; new instances come from the
 * no-argument constructor, under the web-app class loader when one is known.
 */
package com.torneno.suite.cfg;

import com.torneno.common.ContextClassLoaderSwitcher;
import com.torneno.common.StartupContextListener;

import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class ConfigurationFactory {
  private static final ConcurrentMap<String, Object> cache = new ConcurrentHashMap<String, Object>();

  @SuppressWarnings("unchecked")
  public static <T> T getConfiguration(Class<T> clazz) {
    String key = getCacheKey(clazz);
    T instance = (T) cache.get(key);
    if (instance == null) {
      instance = createConfiguration(clazz);
      // If two threads miss together, both build an instance but putIfAbsent keeps only the first
      // and the loser returns that stored one, so every caller shares one object though a
      // constructor may run twice.
      if (cache.putIfAbsent(key, instance) != null) {
        instance = (T) cache.get(key);
      }
    }
    return instance;
  }

  private static <T> T createConfiguration(Class<T> clazz) {
    try {
      Callable<T> callable = new Callable<T>() {
      	@Override
        public T call() throws Exception {
          return clazz.newInstance();
        }
      };

      ClassLoader webAppClassLoader = StartupContextListener.getWebAppClassLoader();
      // With no web-app class loader known, the constructor runs directly; otherwise
      // ContextClassLoaderSwitcher runs it with that loader.
      return (webAppClassLoader == null) ? callable.call() : ContextClassLoaderSwitcher.runInContext(webAppClassLoader, callable);
    } catch (InstantiationException e) {
      // Reflection failures become IllegalArgumentException, runtime exceptions pass through, and
      // other checked exceptions are wrapped in RuntimeException.
      throw new IllegalArgumentException(e);
    } catch (IllegalAccessException e) {
      throw new IllegalArgumentException(e);
    } catch (RuntimeException e) {
      throw e;
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Replaces the cached configuration instance for the given class.
   */
  public static <T> void setConfiguration(Class<T> configCls, T config) {
    String key = getCacheKey(configCls);
    // Holders of the previous instance, such as CompositeConfiguration fields, keep it; only later
    // lookups see the new one.
    cache.put(key, config);
  }

  public static void removeConfiguration(Class<?> clazz) {
    String key = getCacheKey(clazz);
    cache.remove(key);
  }

  private static String getCacheKey(Class<?> configClass) {
    // Keying by name means two Class objects with the same name from different class loaders share
    // one entry.
    return configClass.getName();
  }
}
