// Stand-in for the platform's encryption service: encrypts with the key store's cryptographer.
package com.torneno.suiteapi.encryption;

import com.torneno.common.crypto.KeyStoreConfig;
import com.torneno.core.crypto.KeyAlias;
import com.torneno.suiteapi.type.TypedValue;
import com.torneno.type.AppianTypeLong;

public class KeyStoreEncryptionService implements EncryptionService {
  private final KeyStoreConfig keyStoreConfig;

  public KeyStoreEncryptionService(KeyStoreConfig keyStoreConfig) {
    this.keyStoreConfig = keyStoreConfig;
  }

  /** Encrypts with the key of {@link KeyAlias#PASSWORD}, the key of the stored secrets. */
  @Override
  public TypedValue encrypt(String plaintext) {
    String ciphertext = keyStoreConfig.getCryptographer(KeyAlias.PASSWORD).encrypt(plaintext);
    return new TypedValue(AppianTypeLong.ENCRYPTED_TEXT, ciphertext);
  }
}
