// Stand-in for the platform's SAML identity-provider metadata service: reads the uploaded IdP metadata of one namespace.
package com.torneno.security.auth.saml;

import org.opensaml.saml2.metadata.Endpoint;
import org.opensaml.saml2.metadata.provider.MetadataProvider;
import org.opensaml.saml2.metadata.provider.MetadataProviderException;

public interface IdpMetadataService {

  /** A provider over the current metadata. */
  MetadataProvider getIdpMetadataProvider() throws MetadataProviderException;

  /** The uuid of the uploaded metadata document, or null when none is set. */
  String getIdpMetadataUuid();

  /** The identity provider's entity id, or null when no metadata is set. */
  String getIdpEntityId();

  /** The location of the single sign-on endpoint, or null when there is none. */
  String getIdpLoginUrl();

  /** The location of the single logout endpoint, or null when there is none. */
  String getIdpLogoutUrl();

  /**
   * The identity provider's endpoint of the given kind (a SingleSignOnService or a
   * SingleLogoutService), or null when there is none.
   */
  <T extends Endpoint> T getIdpEndpointService(EndpointType endpointType);
}
