// Stand-in for the platform's symmetric cipher: encrypts text to Base64 text and back.
package com.torneno.core.crypto;

public interface Cryptographer {
  /** Encrypts the plain text; the result is Base64 text. */
  String encrypt(String plainText);

  /** Decrypts text made by encrypt with the same key. */
  String decrypt(String cipherText);
}
