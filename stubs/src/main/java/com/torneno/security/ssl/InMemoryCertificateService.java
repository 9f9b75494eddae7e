// Stand-in for the platform's certificate store service: keys and certificate chains held in memory by alias.
package com.torneno.security.ssl;

import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

/** Entries are added with {@link #addEntry}; an alias holds one entry of one type. */
public class InMemoryCertificateService implements CertificateService {

  private final Map<String, CertificateData> entries = new HashMap<>();

  /** Stores the entry under its alias, replacing any entry there. */
  public synchronized void addEntry(CertificateData entry) {
    entries.put(entry.getAlias(), entry);
  }

  @Override
  public synchronized PrivateKey getPrivateKey(String alias) throws KeyStoreException {
    PrivateKey key = find(alias).getPrivateKey();
    if (key == null) {
      throw new KeyStoreException("No private key under alias [" + alias + "]");
    }
    return key;
  }

  @Override
  public synchronized X509Certificate[] getCertificateChain(String alias, CertificateData.CertificateType type)
      throws KeyStoreException {
    CertificateData entry = find(alias);
    if (entry.getType() != type) {
      throw new KeyStoreException("The entry under alias [" + alias + "] is not of type " + type);
    }
    return entry.getCertificateChain();
  }

  private CertificateData find(String alias) throws KeyStoreException {
    CertificateData entry = alias == null ? null : entries.get(alias);
    if (entry == null) {
      throw new KeyStoreException("No entry under alias [" + alias + "]");
    }
    return entry;
  }
}
