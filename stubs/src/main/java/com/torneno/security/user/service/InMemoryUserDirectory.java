// Stand-in for the platform's user and group directory: users (id, names, type, password hash) and group ids held in
// memory. ServiceLocator hands out the one process-wide instance as user, profile and group service.
package com.torneno.security.user.service;

import com.torneno.ag.ExtendedUserService;
import com.torneno.suiteapi.personalization.GroupService;
import com.torneno.suiteapi.personalization.UserProfile;
import com.torneno.suiteapi.personalization.UserProfileService;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Users get ids 1, 2, ... in the order they are created. The group of administrators
 * ({@link #ADMINISTRATORS_GROUP_ID}) exists from the start; {@link #addGroup} adds others.
 */
public class InMemoryUserDirectory implements UserService, ExtendedUserService, UserProfileService, GroupService {

  /** Id of the system group of administrators. */
  public static final Long ADMINISTRATORS_GROUP_ID = 1L;

  private final Map<Long, UserProfile> users = new LinkedHashMap<>();
  private final Set<Long> groups = new HashSet<>();
  private long nextUserId = 1;

  public InMemoryUserDirectory() {
    groups.add(ADMINISTRATORS_GROUP_ID);
  }

  @Override
  public synchronized Long createUser(UserProfile user) {
    String username = user.getUsername();
    if (username == null || username.trim().isEmpty()) {
      throw new IllegalArgumentException("A user needs a username");
    }
    if (!isUsernameAvailable(username)) {
      throw new IllegalArgumentException("The username [" + username + "] is in use");
    }
    Long id = nextUserId++;
    users.put(id, user.copy());
    return id;
  }

  @Override
  public synchronized boolean isUsernameAvailable(String username) {
    return findId(username) == null;
  }

  @Override
  public synchronized Map<Long, String> getUsernamesFromIds(Set<Long> ids) {
    Map<Long, String> usernames = new LinkedHashMap<>();
    for (Long id : ids) {
      UserProfile user = users.get(id);
      usernames.put(id, user == null ? "" : user.getUsername());
    }
    return usernames;
  }

  @Override
  public synchronized Page findActiveSystemAdminsPaging(boolean usernamesOnly, int startIndex, int batchSize,
      int sortProperty, int sortOrder) {
    return new Page(users.values().stream()
        .filter(user -> UserProfile.USER_TYPE_SYS_ADMIN.equals(user.getUserTypeId())).count());
  }

  @Override
  public synchronized boolean doesGroupExist(int groupId) {
    return groups.contains((long) groupId);
  }

  /** Adds a group with this id (nothing happens when it exists). */
  public synchronized void addGroup(int groupId) {
    groups.add((long) groupId);
  }

  /** A copy of the profile of the user with this username (case ignored), or null. */
  public synchronized UserProfile getUser(String username) {
    Long id = findId(username);
    return id == null ? null : users.get(id).copy();
  }

  @Override
  public synchronized Long findId(String username) {
    if (username == null) {
      return null;
    }
    String wanted = username.toLowerCase(Locale.ROOT);
    for (Map.Entry<Long, UserProfile> entry : users.entrySet()) {
      if (wanted.equals(entry.getValue().getUsername().toLowerCase(Locale.ROOT))) {
        return entry.getKey();
      }
    }
    return null;
  }
}
