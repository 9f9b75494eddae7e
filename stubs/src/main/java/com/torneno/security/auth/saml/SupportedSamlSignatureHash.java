// Stand-in for the platform's list of signature hash algorithms the service provider may sign SAML requests with.
package com.torneno.security.auth.saml;

import org.opensaml.xml.signature.SignatureConstants;

public enum SupportedSamlSignatureHash {
  SHA1(SignatureConstants.ALGO_ID_SIGNATURE_RSA_SHA1),
  SHA256(SignatureConstants.ALGO_ID_SIGNATURE_RSA_SHA256),
  SHA512(SignatureConstants.ALGO_ID_SIGNATURE_RSA_SHA512);

  private final String hashAlgorithm;

  SupportedSamlSignatureHash(String hashAlgorithm) {
    this.hashAlgorithm = hashAlgorithm;
  }

  /** The XML signature algorithm URI. */
  public String getHashAlgorithm() {
    return hashAlgorithm;
  }
}
