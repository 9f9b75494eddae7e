// Stand-in for the platform's certificate store entry: a private key and its certificate chain under an alias.
package com.torneno.security.ssl;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

/** One entry of the certificate store. The chain starts with the leaf certificate. */
public final class CertificateData {

  /** What a key and certificate chain are used for. */
  public enum CertificateType {
    SAML
  }

  private final String alias;
  private final CertificateType type;
  private final PrivateKey privateKey;
  private final X509Certificate[] chain;

  public CertificateData(String alias, CertificateType type, PrivateKey privateKey, X509Certificate[] chain) {
    if (chain == null || chain.length == 0) {
      throw new IllegalArgumentException("A certificate chain needs at least the leaf certificate");
    }
    this.alias = alias;
    this.type = type;
    this.privateKey = privateKey;
    this.chain = chain.clone();
  }

  public String getAlias() {
    return alias;
  }

  public CertificateType getType() {
    return type;
  }

  public PrivateKey getPrivateKey() {
    return privateKey;
  }

  public X509Certificate[] getCertificateChain() {
    return chain.clone();
  }
}
