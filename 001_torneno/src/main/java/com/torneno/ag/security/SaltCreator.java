package com.torneno.ag.security;

/**
 * Creates the salt a new user's password is hashed with.
 */
public interface SaltCreator {
  /**
   * Returns a new random salt on every call.
   */
  byte[] getSaltForNewUser();
}
