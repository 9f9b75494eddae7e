package com.torneno.security.auth;

import java.util.Optional;

/**
 * The settings shared by the external authentication configurations (LDAP and SAML).
 */
public interface AuthConfiguration {

  boolean isEnabled();

  boolean isAutoCreateUsersEnabled();

  /** The uuid of the group that auto-created users join, if one is set. */
  Optional<String> getGroupUuid();

  String getUsernameAttribute();

  String getEmailAttribute();
}
