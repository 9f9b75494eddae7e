/*
 * Each constant holds a MessageFormat pattern that the exception classes turn into their message
 * through format, and they keep the constant so callers can tell errors apart by code rather than
 * by text.
 */
package com.torneno.suiteapi.common.exceptions;

import java.text.MessageFormat;

/**
 * Error codes with their message patterns, in java.text.MessageFormat style ({0}, {1} are the
 * arguments the thrower passes).
 */
public enum ErrorCode {
  ADMIN_CONSOLE_GROUP_LANDING_EMPTY_URL("The start page URL cannot be empty."),
  ADMIN_CONSOLE_GROUP_LANDING_INVALID_URL("The start page URL does not match a valid start page."),
  /**
   * MessageFormat treats a single quote as a quote mark, so any apostrophe added to a pattern must
   * be written as two, or it vanishes and the text after it, placeholders included, is copied
   * literally.
   */
  ADMIN_CONSOLE_INSUFFICIENT_PRIVILEGES(
      "Insufficient privileges to change the property {0}. Only system administrators can change it."),
  ADMIN_CONSOLE_MIGRATION_FAILED_GENERIC_ERROR(
      "A migration of the administration console settings failed. See the log for details."),

  BOOTSTRAP_EXISTING_USER(
      "Could not create the system administrator {0}: a user with this username already exists."),
  BOOTSTRAP_INVALID_EMAIL("Could not create the system administrator {0}: the email address is not valid."),
  BOOTSTRAP_INVALID_FIRST_NAME("Could not create the system administrator {0}: the first name is not valid."),
  BOOTSTRAP_INVALID_LAST_NAME("Could not create the system administrator {0}: the last name is not valid."),
  BOOTSTRAP_INVALID_PASSWORD("Could not create the system administrator: the temporary password is empty."),
  BOOTSTRAP_INVALID_USERNAME("Could not create the system administrator {0}: the username is not valid."),
  BOOTSTRAP_SYSTEM_ADMINS_EXIST(
      "Could not create the system administrator {0}: an active system administrator already exists."),

  CUSTOM_BRANDING_IMAGES_FOLDER_CREATION_ERROR("The folder for the custom branding images could not be created."),
  CUSTOM_BRANDING_IMAGE_CREATION_ERROR("The custom branding image {0} could not be created."),

  ENTRY_DELETION_HAS_COMMENTS("The entry cannot be deleted because it has comments."),
  ENTRY_DELETION_INSUFFICENT_PRIVILEGES("Insufficient privileges to delete the entry."),

  IX_BRANDING_INVALID_HEX_COLOR("The value of {0} is not a valid hex color such as #1d659c."),
  IX_BRANDING_INVALID_SITE_NAME("The site name {0} is too long."),
  IX_BRANDING_INVALID_URL("The value of {0} is not a valid URL."),
  IX_BRANDING_INVALID_WALLPAPER_COLOR("The wallpaper color is not valid."),

  IX_EMBEDDED_ORIGIN_EMPTY_ORIGIN("An allowed origin cannot be empty."),
  IX_EMBEDDED_ORIGIN_INVALID_DOMAIN("The allowed origin domain {0} is not valid."),
  IX_EMBEDDED_ORIGIN_INVALID_ORIGIN("The allowed origin {0} is not valid."),
  IX_EMBEDDED_ORIGIN_INVALID_PORT("The allowed origin port {0} is not valid."),
  IX_EMBEDDED_ORIGIN_NO_SCHEME("An allowed origin must not include a scheme such as https://."),

  /**
   * Takes two arguments, for example format("BLACKLIST or WHITELIST", "NONE") gives "The extension
   * blocking mode must be BLACKLIST or WHITELIST, but was NONE."
   */
  IX_INVALID_EXTENSION_BLOCKING_MODE("The extension blocking mode must be {0}, but was {1}."),

  MIGRATION_FAILED_LDAP("The LDAP settings could not be migrated: {0}"),
  MIGRATION_FAILED_LDAP_DUPLICATE_BASEDN(
      "The LDAP settings could not be migrated: a base DN is set both in the server URL and on its own."),
  /**
   * The argument is appended to the prefix, so format("URL") names the property conf.ldap.URL.
   */
  MIGRATION_FAILED_LDAP_MISSING_REQUIRED_PROPERTY(
      "The LDAP settings could not be migrated: the required property conf.ldap.{0} is missing."),
  MIGRATION_FAILED_SAML_INVALID_GROUP_ID(
      "The SAML settings could not be migrated: the group id is not the id of an existing group."),

  PASSWORDS_PROPERTIES_DELETION_ERROR("The file passwords.properties could not be deleted.");

  private final String messagePattern;

  ErrorCode(String messagePattern) {
    this.messagePattern = messagePattern;
  }

  /** The message filled in with the arguments; placeholders without an argument stay as they are. */
  public String format(Object... args) {
    // A new MessageFormat is built on each call because instances are not thread-safe, so a
    // malformed pattern fails with IllegalArgumentException only when it is formatted. Null args
    // become an empty array, so "{0}" stays literal, as with the cause-only exception constructor.
    // Numbers are formatted by the default locale: format(12345) yields "12,345" in an English
    // locale.
    return new MessageFormat(messagePattern).format(args == null ? new Object[0] : args);
  }
}
