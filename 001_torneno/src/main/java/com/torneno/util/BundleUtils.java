package com.torneno.util;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Reads localized texts from the resource bundle named after a class.
 */
public final class BundleUtils {

  private BundleUtils() {
  }

  /**
   * The text of the key in the bundle named after the owner class (e.g.
   * com/torneno/util/Owner.properties) for the locale. Returns the key itself when the bundle or
   * the key is missing.
   */
  public static String getText(Class<?> bundleOwner, Locale locale, String key) {
    try {
      ResourceBundle bundle = ResourceBundle.getBundle(bundleOwner.getName(),
          locale == null ? Locale.getDefault() : locale, bundleOwner.getClassLoader());
      return bundle.getString(key);
    } catch (MissingResourceException e) {
      return key;
    }
  }
}
