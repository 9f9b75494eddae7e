// Stand-in for the platform's key store: hands out a cryptographer for each key alias.
package com.torneno.common.crypto;

import com.torneno.core.crypto.Cryptographer;
import com.torneno.core.crypto.KeyAlias;

public interface KeyStoreConfig {
  /** Returns the cryptographer over the secret key of the alias; one key per alias. */
  Cryptographer getCryptographer(KeyAlias alias);
}
