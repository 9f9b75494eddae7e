package com.torneno.i18n;

import java.util.Locale;

/**
 * Looks up the locales the platform knows.
 */
public final class LocaleRepository {

  private LocaleRepository() {
  }

  /**
   * The available locale with the given id, e.g. "en_US" or "en-US"; null for null or unknown ids.
   */
  public static Locale getLocale(String id) {
    if (id == null || id.trim().isEmpty()) {
      return null;
    }
    Locale wanted = Locale.forLanguageTag(id.trim().replace('_', '-'));
    for (Locale available : Locale.getAvailableLocales()) {
      if (available.equals(wanted)) {
        return available;
      }
    }
    return null;
  }
}
