// Stand-in for the platform's certificate store service: private keys and certificate chains by alias.
package com.torneno.security.ssl;

import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

public interface CertificateService {

  /** The private key under the alias; throws when there is none. */
  PrivateKey getPrivateKey(String alias) throws KeyStoreException;

  /** The certificate chain of the given type under the alias, leaf first; throws when there is none. */
  X509Certificate[] getCertificateChain(String alias, CertificateData.CertificateType type) throws KeyStoreException;
}
