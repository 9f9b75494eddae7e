// Stand-in for the platform's encryption service, which encrypts secrets for storage.
package com.torneno.suiteapi.encryption;

import com.torneno.suiteapi.type.TypedValue;

public interface EncryptionService {

  /** Encrypts the text; the result is an encrypted-text value whose value is the ciphertext. */
  TypedValue encrypt(String plaintext);
}
