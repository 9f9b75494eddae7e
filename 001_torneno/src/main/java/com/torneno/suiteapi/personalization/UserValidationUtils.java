package com.torneno.suiteapi.personalization;

import java.util.regex.Pattern;

/**
 * Checks the fields of a new user.
 */
public final class UserValidationUtils {
  /** Longest username, first name, last name or email accepted. */
  public static final int MAX_FIELD_LENGTH = 255;

  /** Letters, digits and the characters _ . - @ */
  private static final Pattern USERNAME = Pattern.compile("[\\p{L}\\p{N}_.@\\-]+");
  /** local-part@domain, with no whitespace and a single @. */
  private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s.]+(\\.[^@\\s.]+)*");

  private UserValidationUtils() {
  }

  /** True for null, empty or whitespace-only input. */
  public static boolean isEmptyField(String value) {
    return value == null || value.trim().isEmpty();
  }

  /** True for a non-empty username of letters, digits and _ . - @, at most MAX_FIELD_LENGTH long. */
  public static boolean isValidUsername(String username) {
    return !isEmptyField(username) && username.length() <= MAX_FIELD_LENGTH
        && USERNAME.matcher(username).matches();
  }

  /** True for a non-blank name of at most MAX_FIELD_LENGTH characters without control characters. */
  public static boolean isValidName(String name) {
    if (isEmptyField(name) || name.length() > MAX_FIELD_LENGTH) {
      return false;
    }
    return name.chars().noneMatch(Character::isISOControl);
  }

  /** True for an address of the form local@domain; false for null or empty input. */
  public static boolean isValidEmail(String email) {
    return !isEmptyField(email) && email.length() <= MAX_FIELD_LENGTH && EMAIL.matcher(email).matches();
  }
}
