/*
 * Converts hex RGB strings to hue, saturation and lightness, shifts lightness, and converts back
 * to hex. hsl parses and normalises the input, darken and lighten return new instances with
 * clamped lightness, and toHex applies the HSL-to-RGB formula through channel.
 */
package com.torneno.color;

import java.util.Locale;

/**
 * A color as hue (0..360), saturation (0..100) and lightness (0..100). Immutable.
 */
public final class HSL {
  private final double hue;
  private final double saturation;
  private final double lightness;

  private HSL(double hue, double saturation, double lightness) {
    this.hue = hue;
    this.saturation = saturation;
    this.lightness = lightness;
  }

  /**
   * Parses "#rrggbb" or "#rgb" (the "#" may be left out).
   */
  public static HSL hsl(String hex) {
    String digits = hex.trim();
    if (digits.startsWith("#")) {
      digits = digits.substring(1);
    }
    // The three-digit shorthand doubles each digit, so "#a3f" becomes "aa33ff".
    if (digits.length() == 3) {
      digits = new StringBuilder(6)
          .append(digits.charAt(0)).append(digits.charAt(0))
          .append(digits.charAt(1)).append(digits.charAt(1))
          .append(digits.charAt(2)).append(digits.charAt(2)).toString();
    }
    if (digits.length() != 6) {
      throw new IllegalArgumentException("Not a hex color: " + hex);
    }
    int rgb;
    try {
      // Six hex digits fit in an int; non-hex characters make parseInt throw, and that is reported
      // as IllegalArgumentException.
      rgb = Integer.parseInt(digits, 16);
    } catch (NumberFormatException e) {
      throw new IllegalArgumentException("Not a hex color: " + hex, e);
    }
    double r = ((rgb >> 16) & 0xff) / 255.0;
    double g = ((rgb >> 8) & 0xff) / 255.0;
    double b = (rgb & 0xff) / 255.0;

    double max = Math.max(r, Math.max(g, b));
    double min = Math.min(r, Math.min(g, b));
    // Lightness is the midpoint of the largest and smallest channel; for #ff0000, max 1 and min 0
    // give l 0.5.
    double l = (max + min) / 2;
    double h = 0;
    double sat = 0;
    double d = max - min;
    // When all channels are equal the colour is a grey, and hue and saturation stay 0.
    if (d > 0) {
      // For #ff0000, l is not above 0.5, so sat = 1 / (1 + 0) = 1, stored as 100.
      sat = l > 0.5 ? d / (2 - max - min) : d / (max + min);
      if (max == r) {
        // The largest channel picks the sector; adding 6 when g < b keeps h within 0..6 before it
        // is scaled to degrees. For #ff0000, (0 - 0) / 1 + 0 gives hue 0.
        h = (g - b) / d + (g < b ? 6 : 0);
      } else if (max == g) {
        h = (b - r) / d + 2;
      } else {
        h = (r - g) / d + 4;
      }
      h *= 60;
    }
    return new HSL(h, sat * 100, l * 100);
  }

  /** Lightness on a 0..100 scale. */
  public double lightness() {
    return lightness;
  }

  /** Subtracts the given lightness points, clamped to 0..100. */
  public HSL darken(int amount) {
    return new HSL(hue, saturation, clamp(lightness - amount));
  }

  /** Adds the given lightness points, clamped to 0..100. */
  public HSL lighten(int amount) {
    return new HSL(hue, saturation, clamp(lightness + amount));
  }

  /** Returns the color as "#rrggbb" in lower case. */
  public String toHex() {
    double s = saturation / 100;
    double l = lightness / 100;
    double c = (1 - Math.abs(2 * l - 1)) * s;
    // hue % 360 maps 360 to 0, and hp picks one of six 60-degree sectors; hue 120 gives hp 2, the
    // green-to-cyan branch.
    double hp = (hue % 360) / 60;
    double x = c * (1 - Math.abs(hp % 2 - 1));
    double r = 0;
    double g = 0;
    double b = 0;
    if (hp < 1) {
      r = c; g = x;
    } else if (hp < 2) {
      r = x; g = c;
    } else if (hp < 3) {
      g = c; b = x;
    } else if (hp < 4) {
      g = x; b = c;
    } else if (hp < 5) {
      r = x; b = c;
    } else {
      r = c; b = x;
    }
    // m lifts every channel so that the result has the stored lightness.
    double m = l - c / 2;
    return String.format(Locale.ROOT, "#%02x%02x%02x", channel(r + m), channel(g + m), channel(b + m));
  }

  private static int channel(double v) {
    // Channels are clamped to 0..1 before rounding, so floating error cannot give a value outside
    // 0..255.
    return (int) Math.round(Math.max(0, Math.min(1, v)) * 255);
  }

  private static double clamp(double l) {
    return Math.max(0, Math.min(100, l));
  }
}
