package com.torneno.common.config;

import com.torneno.suiteapi.common.exceptions.AppianException;

/**
 * A registry that config objects are added to and removed from at run time.
 */
public interface ConfigRegistry<T> {
  void register(T instance) throws AppianException;

  void unregister(T instance) throws AppianException;
}
