/*
 * Derives a password hash with a JDK PBKDF2 key factory, using the algorithm, iteration count and
 * key length fixed at construction. The encoded bytes of the derived key are the hash.
 */
package com.torneno.ag.security;

import java.security.GeneralSecurityException;
import java.util.Objects;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * A PasswordHasher using a PBKDF2 algorithm of the JDK, e.g. PBKDF2WithHmacSHA256.
 */
public class Pbkdf2PasswordHasher implements PasswordHasher {
  private final String algorithm;
  private final int iterations;
  private final int keyLengthBits;

  public Pbkdf2PasswordHasher(String algorithm, int iterations, int keyLengthBits) {
    this.algorithm = Objects.requireNonNull(algorithm);
    this.iterations = iterations;
    this.keyLengthBits = keyLengthBits;
  }

  @Override
  public byte[] hash(char[] password, byte[] salt) {
    // The spec holds its own copy of the password, and clearing it in finally wipes that copy
    // whether derivation succeeds or fails.
    PBEKeySpec spec = new PBEKeySpec(password, salt, iterations, keyLengthBits);
    try {
      return SecretKeyFactory.getInstance(algorithm).generateSecret(spec).getEncoded();
    } catch (GeneralSecurityException e) {
      // An unknown algorithm or a rejected spec becomes an unchecked exception, so callers of hash
      // handle no checked exception.
      throw new IllegalStateException("Cannot hash password with " + algorithm, e);
    } finally {
      spec.clearPassword();
    }
  }
}
