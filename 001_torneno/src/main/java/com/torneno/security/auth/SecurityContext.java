package com.torneno.security.auth;

/**
 * The identity the current code runs as.
 */
public interface SecurityContext {

  /** The username. */
  String getName();

  /** Whether the user is a system administrator. */
  boolean isSysAdmin();
}
