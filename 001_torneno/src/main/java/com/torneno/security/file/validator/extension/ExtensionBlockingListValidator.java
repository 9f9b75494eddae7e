package com.torneno.security.file.validator.extension;

import java.util.regex.Pattern;

/**
 * Checks the syntax of an extension list: comma-separated extensions such as "exe, .bat,js".
 * Each entry is letters, digits, "_", "+" or "-", optionally after one leading dot. A blank list is
 * valid (no extensions).
 */
public class ExtensionBlockingListValidator {

  private static final Pattern EXTENSION = Pattern.compile("\\.?[A-Za-z0-9_+-]+");

  /**
   * @throws IllegalArgumentException when the list holds an empty or malformed entry
   */
  public void validate(ExtensionBlockingMode mode, String list) {
    if (list == null || list.trim().isEmpty()) {
      return;
    }
    for (String entry : list.split(",", -1)) {
      String extension = entry.trim();
      if (!EXTENSION.matcher(extension).matches()) {
        throw new IllegalArgumentException("Invalid extension [" + extension + "] in the "
            + mode + " extension list [" + list + "]");
      }
    }
  }
}
