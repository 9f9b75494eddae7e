/*
 * A mutable bean holding branding strings: four numbered colors, wallpaper and accent colors, logo
 * and favicon URIs, and a site name. Each field starts null, and its getter returns null until the
 * matching setter runs.
 */
package com.torneno.type.cdt;

import com.torneno.suiteapi.type.TypeService;

/**
 * The custom branding values shown to clients: colors, logo and favicon addresses and site name.
 */
public class CustomBranding {
  /**
   * The color fields are stored exactly as given; no color format is checked here.
   */
  private String color1;
  private String color2;
  private String color3;
  private String color4;
  private String wallpaperColor;
  private String accentColor;
  /**
   * Logo and favicon URIs are kept as plain strings and are never parsed or resolved.
   */
  private String logoUri;
  private String faviconUri;
  private String sitename;

  /**
   * The constructor assigns nothing, so a new instance reports null for every getter.
   */
  public CustomBranding(TypeService typeService) {
  }

  public String getColor1() {
    return color1;
  }

  public void setColor1(String color1) {
    this.color1 = color1;
  }

  public String getColor2() {
    return color2;
  }

  public void setColor2(String color2) {
    this.color2 = color2;
  }

  public String getColor3() {
    return color3;
  }

  public void setColor3(String color3) {
    this.color3 = color3;
  }

  public String getColor4() {
    return color4;
  }

  public void setColor4(String color4) {
    this.color4 = color4;
  }

  public String getWallpaperColor() {
    return wallpaperColor;
  }

  public void setWallpaperColor(String wallpaperColor) {
    this.wallpaperColor = wallpaperColor;
  }

  public String getAccentColor() {
    return accentColor;
  }

  public void setAccentColor(String accentColor) {
    this.accentColor = accentColor;
  }

  public String getLogoUri() {
    return logoUri;
  }

  public void setLogoUri(String logoUri) {
    this.logoUri = logoUri;
  }

  public String getFaviconUri() {
    return faviconUri;
  }

  public void setFaviconUri(String faviconUri) {
    this.faviconUri = faviconUri;
  }

  public String getSitename() {
    return sitename;
  }

  /**
   * Passing null clears the site name back to its initial state.
   */
  public void setSitename(String sitename) {
    this.sitename = sitename;
  }
}
