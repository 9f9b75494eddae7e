package com.torneno.common.config;

import com.torneno.common.crypto.CryptoSpringConfig;
import com.torneno.common.crypto.KeyStoreConfig;
import com.torneno.security.auth.SecurityContext;
import com.torneno.security.auth.SpringSecurityContextHelper;
import com.torneno.security.external.service.ExternalSystemService;
import com.torneno.security.external.service.InMemoryExternalSystemService;
import com.torneno.services.ServiceContextFactory;
import com.torneno.services.SimpleServiceContext;
import com.torneno.services.spring.ServiceContextProvider;
import com.torneno.suiteapi.common.ServiceLocator;
import com.torneno.suiteapi.content.ContentService;
import com.torneno.suiteapi.encryption.EncryptionService;
import com.torneno.suiteapi.encryption.KeyStoreEncryptionService;

import java.util.Locale;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

/**
 * Beans of the platform services. The content service is the one held by ServiceLocator, so the
 * beans and the legacy lookups share one store. The key store comes from CryptoSpringConfig.
 */
@Configuration
@Import(CryptoSpringConfig.class)
public class AppianServicesSpringConfig {

  /**
   * The service context of the user of the current security context, or the administrator's
   * service context when no security context is set.
   */
  @Bean
  public ServiceContextProvider serviceContextProvider() {
    return () -> {
      SecurityContext securityContext = SpringSecurityContextHelper.getContext();
      if (securityContext == null) {
        return ServiceContextFactory.getAdministratorServiceContext();
      }
      return new SimpleServiceContext(securityContext.getName(), Locale.US);
    };
  }

  @Bean
  public ExternalSystemService externalSystemService() {
    return new InMemoryExternalSystemService();
  }

  @Bean
  public EncryptionService encryptionService(KeyStoreConfig keyStoreConfig) {
    return new KeyStoreEncryptionService(keyStoreConfig);
  }

  @Bean
  public ContentService contentService() {
    return ServiceLocator.getContentService(ServiceLocator.getAdministratorServiceContext());
  }
}
