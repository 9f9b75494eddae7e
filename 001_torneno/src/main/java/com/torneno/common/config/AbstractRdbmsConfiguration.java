package com.torneno.common.config;

import com.torneno.common.crypto.KeyStoreConfig;
import com.torneno.core.crypto.Cryptographer;
import com.torneno.core.crypto.KeyAlias;

import java.util.Objects;

/**
 * Base of configurations kept in the database-backed store. Keys are relative to the prefix:
 * with prefix "conf.password", key "SMTP" is stored as "conf.password.SMTP".
 */
public abstract class AbstractRdbmsConfiguration {
  private final String keyPrefix;
  private final ReadWriteConfiguration readWriteConfiguration;
  /** Fetched on first use, since the constructor receives no KeyStoreConfig. */
  private volatile Cryptographer cryptographer;

  protected AbstractRdbmsConfiguration(String keyPrefix, ReadWriteConfiguration readWriteConfiguration) {
    this.keyPrefix = Objects.requireNonNull(keyPrefix);
    this.readWriteConfiguration = Objects.requireNonNull(readWriteConfiguration);
  }

  /** Returns the stored value of the key, decrypted; null when the key is not stored. */
  protected String getDecryptedString(String key) {
    String encrypted = readWriteConfiguration.getString(fullKey(key));
    if (encrypted == null) {
      return null;
    }
    return getCryptographer().decrypt(encrypted);
  }

  /** Stores the value under the key. */
  protected void setProperty(String key, Object value) {
    readWriteConfiguration.setProperty(fullKey(key), value);
  }

  private String fullKey(String key) {
    return keyPrefix + "." + key;
  }

  private Cryptographer getCryptographer() {
    Cryptographer c = cryptographer;
    if (c == null) {
      c = ApplicationContextHolder.getBean(KeyStoreConfig.class).getCryptographer(KeyAlias.PASSWORD);
      cryptographer = c;
    }
    return c;
  }
}
