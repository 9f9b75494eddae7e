package com.torneno.security.auth;

/**
 * Supplies the security context of the current user.
 */
@FunctionalInterface
public interface SecurityContextProvider {

  SecurityContext get();
}
