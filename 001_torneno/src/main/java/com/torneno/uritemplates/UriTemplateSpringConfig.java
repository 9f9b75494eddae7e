/*
 * Registers the landing page verifier bean, backed by an in-memory implementation and exposed
 * under the verifier interface type.
 */
package com.torneno.uritemplates;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Beans of the page URI templates.
 */
@Configuration
public class UriTemplateSpringConfig {

  @Bean
  public UriTemplateLandingPageVerifier uriTemplateLandingPageVerifier() {
    return new InMemoryUriTemplateLandingPageVerifier();
  }
}
