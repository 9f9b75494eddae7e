package com.torneno.ag.security;

import java.security.SecureRandom;

/**
 * A SaltCreator drawing each salt from a SecureRandom.
 */
public class SecureRandomSaltCreator implements SaltCreator {
  /** Salt length in bytes. */
  public static final int SALT_LENGTH = 16;

  private final SecureRandom random = new SecureRandom();

  @Override
  public byte[] getSaltForNewUser() {
    byte[] salt = new byte[SALT_LENGTH];
    random.nextBytes(salt);
    return salt;
  }
}
