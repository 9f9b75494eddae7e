// Stand-in for the platform's external system (secure credential store entry): a key, a per-user
// flag and the plugins allowed to read its credentials.
package com.torneno.security.external;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class ExternalSystem {
  private final String key;
  private boolean showPerUser;
  private Set<String> allowedPlugins = new LinkedHashSet<>();

  public ExternalSystem(String key) {
    this.key = key;
  }

  /** A copy of another system, so a store can keep its own state. */
  public ExternalSystem(ExternalSystem other) {
    this(other.key);
    this.showPerUser = other.showPerUser;
    setAllowedPlugins(other.allowedPlugins);
  }

  public String getKey() {
    return key;
  }

  public boolean isShowPerUser() {
    return showPerUser;
  }

  public void setShowPerUser(boolean showPerUser) {
    this.showPerUser = showPerUser;
  }

  public Set<String> getAllowedPlugins() {
    return Collections.unmodifiableSet(allowedPlugins);
  }

  /** A null set means no plugin is allowed. */
  public void setAllowedPlugins(Set<String> allowedPlugins) {
    this.allowedPlugins = allowedPlugins == null ? new LinkedHashSet<>() : new LinkedHashSet<>(allowedPlugins);
  }
}
