package com.torneno.ag.security;

/**
 * The password hashing settings: which algorithm new passwords are hashed with.
 */
public class PasswordConfig {
  /** The algorithm new passwords are hashed with. */
  public static final String CURRENT_ALGORITHM = "PBKDF2WithHmacSHA256";
  /** PBKDF2 iteration count of the current algorithm. */
  public static final int CURRENT_ITERATIONS = 600_000;
  /** Length of the derived hash in bits. */
  public static final int CURRENT_KEY_LENGTH_BITS = 256;

  public PasswordConfig() {
  }

  /**
   * Returns the hasher for the currently configured algorithm.
   */
  public PasswordHasher createCurrentPasswordHasher() {
    return new Pbkdf2PasswordHasher(CURRENT_ALGORITHM, CURRENT_ITERATIONS, CURRENT_KEY_LENGTH_BITS);
  }
}
