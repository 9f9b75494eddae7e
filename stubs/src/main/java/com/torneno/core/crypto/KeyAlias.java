// Stand-in for the platform's key aliases: the names under which the key store keeps its secret keys.
package com.torneno.core.crypto;

public enum KeyAlias {
  PASSWORD
}
