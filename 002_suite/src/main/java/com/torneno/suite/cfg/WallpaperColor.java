package com.torneno.suite.cfg;

/**
 * The wallpaper colors offered for the login page, each with its hex value. The first one is the
 * default wallpaper color of the branding settings.
 */
public enum WallpaperColor {
  LIGHT_BLUE("#ebf1f7"),
  WHITE("#ffffff"),
  LIGHT_GRAY("#f2f2f2"),
  SAND("#f4efe6"),
  DARK_GRAY("#2e2e2e"),
  NAVY("#14213d");

  private final String hex;

  WallpaperColor(String hex) {
    this.hex = hex;
  }

  /**
   * The color as "#rrggbb".
   */
  public String getHex() {
    return hex;
  }

  /**
   * Finds the color by its constant name, ignoring case. Returns null for null or an unknown name.
   */
  public static WallpaperColor getWallpaperColorFromName(String name) {
    if (name == null) {
      return null;
    }
    for (WallpaperColor color : values()) {
      if (color.name().equalsIgnoreCase(name.trim())) {
        return color;
      }
    }
    return null;
  }
}
