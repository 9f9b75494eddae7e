/*
 * Immutable value holding a user name and a system-administrator flag; two instances with the same
 * name and flag are equal and hash alike, so they can be compared or used as keys.
 */
package com.torneno.security.auth;

import java.util.Objects;

/**
 * A security context of a given user name and system-administrator flag.
 */
public final class SimpleSecurityContext implements SecurityContext {

  private final String name;
  private final boolean sysAdmin;

  public SimpleSecurityContext(String name, boolean sysAdmin) {
    this.name = name;
    this.sysAdmin = sysAdmin;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public boolean isSysAdmin() {
    return sysAdmin;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof SimpleSecurityContext)) {
      return false;
    }
    SimpleSecurityContext other = (SimpleSecurityContext) o;
    // Both fields must match; a null name equals only another null name.
    return sysAdmin == other.sysAdmin && Objects.equals(name, other.name);
  }

  @Override
  public int hashCode() {
    return Objects.hash(name, sysAdmin);
  }

  @Override
  public String toString() {
    return name + (sysAdmin ? " (system administrator)" : "");
  }
}
