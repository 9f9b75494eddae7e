// Stand-in for the platform's SAML endpoint kinds of an identity provider.
package com.torneno.security.auth.saml;

public enum EndpointType {
  SINGLE_SIGN_ON,
  SINGLE_LOGOUT
}
