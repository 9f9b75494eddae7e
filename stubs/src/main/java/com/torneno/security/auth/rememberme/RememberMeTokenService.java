// Stand-in for the platform's remember-me token service.
package com.torneno.security.auth.rememberme;

public interface RememberMeTokenService {

  /** Invalidates every remember-me token. */
  void deleteAll();
}
