// Stand-in for the platform's content role map: which users and groups hold which role on a content object.
package com.torneno.suiteapi.content;

import java.io.Serializable;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Actors per role and actor type ("users" with usernames, "groups" with group ids), a public flag
 * and the security flags that setting the role map gives the content object.
 */
public class ContentRoleMap implements Serializable {

  private boolean publicAccess;
  private int security;
  private final Map<String, Object[]> actors = new LinkedHashMap<>();

  public void setPublic(boolean publicAccess) {
    this.publicAccess = publicAccess;
  }

  /** Replaces the actors of one type in one role; accepts String[] usernames and Long[] group ids. */
  public void setActorsInRole(String role, String actorType, Object[] actorsInRole) {
    actors.put(key(role, actorType), actorsInRole == null ? new Object[0] : actorsInRole.clone());
  }

  public int getSecurity() {
    return security;
  }

  public void setSecurity(int security) {
    this.security = security;
  }

  /** A copy that shares nothing mutable with this one. */
  public ContentRoleMap copy() {
    ContentRoleMap copy = new ContentRoleMap();
    copy.publicAccess = publicAccess;
    copy.security = security;
    actors.forEach((k, v) -> copy.actors.put(k, v.clone()));
    return copy;
  }

  private static String key(String role, String actorType) {
    return role + "/" + actorType;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("ContentRoleMap[public=").append(publicAccess);
    actors.forEach((k, v) -> sb.append(", ").append(k).append('=').append(Arrays.toString(v)));
    return sb.append(']').toString();
  }
}
