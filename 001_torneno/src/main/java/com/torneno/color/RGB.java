package com.torneno.color;

import java.util.regex.Pattern;

/**
 * Helpers for RGB colors written in hex.
 */
public final class RGB {

  private static final Pattern HEX_COLOR = Pattern.compile("#([0-9a-fA-F]{3}|[0-9a-fA-F]{6})");

  private RGB() {
  }

  /** True for "#rgb" or "#rrggbb"; false for null and anything else. */
  public static boolean isValidHexColor(String color) {
    return color != null && HEX_COLOR.matcher(color).matches();
  }
}
