// Stand-in for the platform's key store: one AES key per alias, kept as Base64 in the properties
// file <AE home>/conf/keys, which is created with SecureRandom keys on first use.
package com.torneno.common.crypto;

import com.torneno.common.config.AbstractConfiguration;
import com.torneno.core.crypto.AesGcmCryptographer;
import com.torneno.core.crypto.Cryptographer;
import com.torneno.core.crypto.KeyAlias;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.EnumMap;
import java.util.Map;
import java.util.Properties;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class FileKeyStoreConfig implements KeyStoreConfig {
  private static final int KEY_SIZE_BITS = 256;

  private final Map<KeyAlias, Cryptographer> cryptographers = new EnumMap<>(KeyAlias.class);

  /** Keeps the keys in <AE home>/conf/keys; the AE home is read on first use. */
  public FileKeyStoreConfig() {
  }

  @Override
  public synchronized Cryptographer getCryptographer(KeyAlias alias) {
    return cryptographers.computeIfAbsent(alias, a -> new AesGcmCryptographer(loadOrCreateKey(a)));
  }

  private static File keyFile() {
    return new File(new File(AbstractConfiguration.getAeHomeDirectory(), "conf"), "keys");
  }

  private SecretKey loadOrCreateKey(KeyAlias alias) {
    File file = keyFile();
    Properties keys = new Properties();
    try {
      if (file.isFile()) {
        try (InputStream in = Files.newInputStream(file.toPath())) {
          keys.load(in);
        }
      }
      String encoded = keys.getProperty(alias.name());
      if (encoded != null) {
        return new SecretKeySpec(Base64.getDecoder().decode(encoded), "AES");
      }
      SecretKey key = newKey();
      keys.setProperty(alias.name(), Base64.getEncoder().encodeToString(key.getEncoded()));
      File dir = file.getAbsoluteFile().getParentFile();
      if (dir != null) {
        Files.createDirectories(dir.toPath());
      }
      try (OutputStream out = Files.newOutputStream(file.toPath())) {
        keys.store(out, "Secret keys by alias");
      }
      return key;
    } catch (IOException e) {
      throw new UncheckedIOException("Cannot read or write key file " + file, e);
    }
  }

  private static SecretKey newKey() {
    try {
      KeyGenerator generator = KeyGenerator.getInstance("AES");
      generator.init(KEY_SIZE_BITS, new SecureRandom());
      return generator.generateKey();
    } catch (GeneralSecurityException e) {
      throw new IllegalStateException("Cannot create AES key", e);
    }
  }
}
