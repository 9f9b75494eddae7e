/*
 * Wires two SAML configurations, a live one and a test one. They share one in-memory certificate
 * service, but each gets its own in-memory IdP metadata service built for its namespace. The
 * @Qualifier on each metadata parameter selects the service by bean method name, because two
 * IdpMetadataService beans exist and neither is primary.
 */
package com.torneno.security.auth.saml;

import com.torneno.security.ssl.CertificateService;
import com.torneno.security.ssl.InMemoryCertificateService;
import com.torneno.suite.cfg.SamlConfiguration;
import com.torneno.suite.cfg.SamlTestConfiguration;
import com.torneno.suite.cfg.adminconsole.AdministeredConfigurationFactory;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;

/**
 * The administered SAML settings and the services they read: the certificate store and one IdP
 * metadata service per SAML namespace.
 */
@Configuration
public class SamlSharedSpringConfig {

  /**
   * Primary, because SamlTestConfiguration is also a SamlConfiguration and callers inject
   * SamlConfiguration without a qualifier.
   */
  @Bean
  @Primary
  public SamlConfiguration samlConfig(AdministeredConfigurationFactory administeredConfigurationFactory,
                                      CertificateService certificateService,
                                      @Qualifier("samlIdpMetadataService") IdpMetadataService idpMetadataService) {
    return new SamlConfiguration(administeredConfigurationFactory, certificateService, idpMetadataService);
  }

  /**
   * Not primary, so it is injected only where SamlTestConfiguration itself is requested.
   */
  @Bean
  public SamlTestConfiguration testSamlConfig(AdministeredConfigurationFactory administeredConfigurationFactory,
                                              CertificateService certificateService,
                                              @Qualifier("testSamlIdpMetadataService") IdpMetadataService idpMetadataService) {
    return new SamlTestConfiguration(administeredConfigurationFactory, certificateService, idpMetadataService);
  }

  /**
   * This single instance is passed to both SAML configurations, so they read the same
   * certificates.
   */
  @Bean
  public CertificateService certificateService() {
    return new InMemoryCertificateService();
  }

  @Bean
  public IdpMetadataService samlIdpMetadataService() {
    // Built for the live SAML namespace; renaming this method breaks the matching @Qualifier on
    // samlConfig.
    return new InMemoryIdpMetadataService(SamlConfiguration.NAMESPACE);
  }

  @Bean
  public IdpMetadataService testSamlIdpMetadataService() {
    // Built for the test SAML namespace, keeping test metadata apart from the live metadata.
    return new InMemoryIdpMetadataService(SamlTestConfiguration.NAMESPACE);
  }
}
