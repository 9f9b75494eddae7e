/*
 * An immutable, serializable wrapper around a plugin key. Equality, hash and string form all come
 * from the key alone.
 */
package com.torneno.type.cdt;

import java.io.Serializable;
import java.util.Objects;

/**
 * A description of an installed plugin.
 */
public final class PluginInfo implements Serializable {

  private static final long serialVersionUID = 1L;

  private final String key;

  public PluginInfo(String key) {
    this.key = key;
  }

  /** The plugin key. */
  public String getKey() {
    return key;
  }

  @Override
  public boolean equals(Object o) {
    // Objects.equals treats two null keys as equal, matching hashCode's 0 for null.
    return o instanceof PluginInfo && Objects.equals(key, ((PluginInfo) o).key);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(key);
  }

  @Override
  public String toString() {
    return "PluginInfo[" + key + "]";
  }
}
