package com.torneno.security.file.validator.extension;

import java.util.Arrays;
import java.util.stream.Collectors;

/**
 * How the extension list of file uploads is applied: as blocked extensions or as the only
 * allowed ones.
 */
public enum ExtensionBlockingMode {
  BLACKLIST,
  WHITELIST;

  /** The constant names joined by the delimiter, e.g. "BLACKLIST or WHITELIST". */
  public static String joinValuesByDelimiter(String delimiter) {
    return Arrays.stream(values()).map(Enum::name).collect(Collectors.joining(delimiter));
  }
}
