// Stand-in for the platform's remember-me token service: random tokens per username, held in memory.
package com.torneno.security.auth.rememberme;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class InMemoryRememberMeTokenService implements RememberMeTokenService {

  private final SecureRandom random = new SecureRandom();
  private final Map<String, String> usernamesByToken = new HashMap<>();

  /** Issues a new token for the user. */
  public synchronized String createToken(String username) {
    byte[] bytes = new byte[32];
    random.nextBytes(bytes);
    String token = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    usernamesByToken.put(token, username);
    return token;
  }

  /** The user the token was issued to, or null when the token is unknown or was invalidated. */
  public synchronized String getUsername(String token) {
    return usernamesByToken.get(token);
  }

  @Override
  public synchronized void deleteAll() {
    usernamesByToken.clear();
  }
}
