/*
 * Registers one PasswordConfiguration bean and imports the Spring configurations it relies on, so
 * the salt creator, key store and read-write configuration can be injected into its constructor.
 */
package com.torneno.suite;

import com.torneno.ag.security.SaltCreator;
import com.torneno.common.config.AppianSharedSpringConfig;
import com.torneno.common.config.ConfigObjectSpringConfig;
import com.torneno.common.config.ReadWriteConfiguration;
import com.torneno.common.crypto.CryptoSpringConfig;
import com.torneno.common.crypto.KeyStoreConfig;
import com.torneno.suite.cfg.adminconsole.ReadWriteConfigurationSpringConfig;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@Import({
  AppianSharedSpringConfig.class,
  ConfigObjectSpringConfig.class,
  CryptoSpringConfig.class,
  ReadWriteConfigurationSpringConfig.class
})
public class PasswordConfigurationSpringConfig {
  @Bean
  public PasswordConfiguration passwordConfiguration(
    SaltCreator saltCreator,
    KeyStoreConfig keyStoreConfig,
    ReadWriteConfiguration readWriteConfiguration
  ) {
    // Constructing the bean loads, encrypts and stores passwords.properties and may create the
    // bootstrap administrator, but only for the first instance in the JVM, because a static flag
    // in PasswordConfiguration blocks reloading.
    return new PasswordConfiguration(saltCreator, keyStoreConfig, readWriteConfiguration);
  }
}
