// Stand-in for the platform's user service: looks up usernames by user id.
package com.torneno.security.user.service;

import java.util.Map;
import java.util.Set;

public interface UserService {

  /** The username of every given id; "" for an id that names no user. */
  Map<Long, String> getUsernamesFromIds(Set<Long> ids);
}
