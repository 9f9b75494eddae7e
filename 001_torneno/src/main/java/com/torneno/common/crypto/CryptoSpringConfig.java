package com.torneno.common.crypto;

import com.torneno.ag.security.SaltCreator;
import com.torneno.ag.security.SecureRandomSaltCreator;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Spring beans for keys and salts.
 */
@Configuration
public class CryptoSpringConfig {
  /** One secret key per alias, kept in a key file under the AE home. */
  @Bean
  public KeyStoreConfig keyStoreConfig() {
    return new FileKeyStoreConfig();
  }

  @Bean
  public SaltCreator saltCreator() {
    return new SecureRandomSaltCreator();
  }
}
