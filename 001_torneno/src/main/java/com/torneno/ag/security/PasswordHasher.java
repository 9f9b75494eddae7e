package com.torneno.ag.security;

/**
 * A salted one-way password hash.
 */
public interface PasswordHasher {
  /**
   * Hashes the password with the given salt; the same password and salt give the same bytes.
   */
  byte[] hash(char[] password, byte[] salt);
}
