/*
 * Holds eleven branding settings, each as an AdminPropertyValue that pairs a string with a flag
 * telling whether it is the default. Callers set values on the nested builder, whose fields start
 * at the CustomBrandingConfiguration defaults, with the logo and favicon URLs starting at null.
 * The private constructor then wraps each string and compares it with its default. JAXB uses the
 * no-argument constructor, the annotated getters and the setters to read and write the XML form,
 * in the element order fixed by propOrder, while equals, hashCode and toString cover all eleven
 * fields.
 */
package com.torneno.suite.cfg.adminconsole.administeredproperty;

import com.torneno.suite.cfg.CustomBrandingConfiguration;
import com.torneno.suite.cfg.adminconsole.property.AdministeredConfigurationProperty;

import java.io.Serializable;
import java.util.Objects;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder names the JAXB properties, which come from the getter and setter pairs, and fixes the
 * order of child elements in the XML. Every name here must match one of those properties. The XML
 * order puts logoSource before logoUrl and faviconSource before faviconUrl, unlike the field
 * order.
 */
@XmlType(propOrder = { "navigationBarColor", "navigationHighlightColor", "navigationLabelsColor", "filterGroupTitleColor",
  "tempoAccentColor", "siteName", "wallpaperColor", "logoSource", "logoUrl", "faviconSource", "faviconUrl" })
public final class BrandingProperties implements Serializable {
  // Java serialization checks this fixed value when reading, so changing it makes streams written
  // before the change unreadable.
  private static final long serialVersionUID = -3735928059L;

  // The fields are null only on an instance made by the no-argument constructor and not yet
  // filled, or set to null through a setter; the logo and favicon URLs are also null when the
  // builder held no URL.
  private AdminPropertyValue<String> navigationBarColor;
  private AdminPropertyValue<String> navigationHighlightColor;
  private AdminPropertyValue<String> navigationLabelsColor;
  private AdminPropertyValue<String> filterGroupTitleColor;
  private AdminPropertyValue<String> tempoAccentColor;
  private AdminPropertyValue<String> siteName;
  private AdminPropertyValue<String> wallpaperColor;
  private AdminPropertyValue<String> logoUrl;
  private AdminPropertyValue<String> faviconUrl;
  private AdminPropertyValue<String> logoSource;
  private AdminPropertyValue<String> faviconSource;

  // The nine non-URL values are flagged by comparing them with their defaults. An untouched
  // builder yields navigationBarColor flagged as default, while a builder given a different
  // string, such as "#123456", yields an unflagged value.
  private BrandingProperties(BrandingPropertiesBuilder builder) {
    navigationBarColor = constructAdminPropertyValue(CustomBrandingConfiguration.NAVIGATION_BAR_COLOR, builder.navigationBarColor);
    navigationHighlightColor = constructAdminPropertyValue(CustomBrandingConfiguration.NAVIGATION_HIGHLIGHT_COLOR, builder.navigationHighlightColor);
    navigationLabelsColor = constructAdminPropertyValue(CustomBrandingConfiguration.NAVIGATION_LABELS_COLOR, builder.navigationLabelsColor);
    filterGroupTitleColor = constructAdminPropertyValue(CustomBrandingConfiguration.FILTER_GROUP_TITLE_COLOR, builder.filterGroupTitleColor);
    tempoAccentColor = constructAdminPropertyValue(CustomBrandingConfiguration.TEMPO_ACCENT_COLOR, builder.tempoAccentColor);
    siteName = constructAdminPropertyValue(CustomBrandingConfiguration.SITE_NAME, builder.siteName);
    wallpaperColor = constructAdminPropertyValue(CustomBrandingConfiguration.WALLPAPER_COLOR, builder.wallpaperColor);
    logoSource = constructAdminPropertyValue(CustomBrandingConfiguration.LOGO_SOURCE_TYPE, builder.logoSource);
    faviconSource = constructAdminPropertyValue(CustomBrandingConfiguration.FAVICON_SOURCE_TYPE, builder.faviconSource);
    // URLs are never flagged as default values
    logoUrl = builder.logoUrl == null ? null : new AdminPropertyValue<>(false, builder.logoUrl);
    // A null URL leaves the field null rather than wrapping null, so JAXB writes no element for
    // it, since JAXB skips null properties that are not marked nillable.
    faviconUrl = builder.faviconUrl == null ? null : new AdminPropertyValue<>(false, builder.faviconUrl);
  }

  // JAXB needs a no-argument constructor to unmarshal, and it may be private; the fields are then
  // filled through the setters.
  private BrandingProperties() {
  }

  // The flag comes from calling equals on the property's default, so only an exact match is
  // flagged, and a null value is never flagged because equals(null) returns false.
  private static AdminPropertyValue<String> constructAdminPropertyValue(AdministeredConfigurationProperty adminConfigProperty, String value) {
    return new AdminPropertyValue<>(adminConfigProperty.getDefaultValue().equals(value), value);
  }

  // Each getter carries @XmlElement, so JAXB binds the property as an element named after it and
  // uses the matching setter when reading XML.
  @XmlElement
  public AdminPropertyValue<String> getNavigationBarColor() {
    return navigationBarColor;
  }

  public void setNavigationBarColor(AdminPropertyValue<String> navigationBarColor) {
    this.navigationBarColor = navigationBarColor;
  }

  @XmlElement
  public AdminPropertyValue<String> getNavigationHighlightColor() {
    return navigationHighlightColor;
  }

  public void setNavigationHighlightColor(AdminPropertyValue<String> navigationHighlightColor) {
    this.navigationHighlightColor = navigationHighlightColor;
  }

  @XmlElement
  public AdminPropertyValue<String> getNavigationLabelsColor() {
    return navigationLabelsColor;
  }

  public void setNavigationLabelsColor(AdminPropertyValue<String> navigationLabelsColor) {
    this.navigationLabelsColor = navigationLabelsColor;
  }

  @XmlElement
  public AdminPropertyValue<String> getFilterGroupTitleColor() {
    return filterGroupTitleColor;
  }

  public void setFilterGroupTitleColor(AdminPropertyValue<String> filterGroupTitleColor) {
    this.filterGroupTitleColor = filterGroupTitleColor;
  }

  @XmlElement
  public AdminPropertyValue<String> getTempoAccentColor() {
    return tempoAccentColor;
  }

  public void setTempoAccentColor(AdminPropertyValue<String> tempoAccentColor) {
    this.tempoAccentColor = tempoAccentColor;
  }

  @XmlElement
  public AdminPropertyValue<String> getSiteName() {
    return siteName;
  }

  public void setSiteName(AdminPropertyValue<String> siteName) {
    this.siteName = siteName;
  }

  @XmlElement
  public AdminPropertyValue<String> getWallpaperColor() {
    return wallpaperColor;
  }

  public void setWallpaperColor(AdminPropertyValue<String> wallpaperColor) {
    this.wallpaperColor = wallpaperColor;
  }

  // Returns null when no logo URL was given to the builder; in that case no logoUrl element
  // appears in the XML.
  @XmlElement
  public AdminPropertyValue<String> getLogoUrl() {
    return logoUrl;
  }

  public void setLogoUrl(AdminPropertyValue<String> logoUrl) {
    this.logoUrl = logoUrl;
  }

  @XmlElement
  public AdminPropertyValue<String> getFaviconUrl() {
    return faviconUrl;
  }

  public void setFaviconUrl(AdminPropertyValue<String> faviconUrl) {
    this.faviconUrl = faviconUrl;
  }

  @XmlElement
  public AdminPropertyValue<String> getLogoSource() {
    return logoSource;
  }

  public void setLogoSource(AdminPropertyValue<String> logoSource) {
    this.logoSource = logoSource;
  }

  @XmlElement
  public AdminPropertyValue<String> getFaviconSource() {
    return faviconSource;
  }

  public void setFaviconSource(AdminPropertyValue<String> faviconSource) {
    this.faviconSource = faviconSource;
  }

  // Two instances are equal only when they are of the exact same class and each of the eleven
  // fields is equal by AdminPropertyValue's own equals, or null in both.
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    BrandingProperties that = (BrandingProperties)o;
    return Objects.equals(navigationBarColor, that.navigationBarColor) &&
        Objects.equals(navigationHighlightColor, that.navigationHighlightColor) && Objects.equals(navigationLabelsColor, that.navigationLabelsColor) &&
        Objects.equals(filterGroupTitleColor, that.filterGroupTitleColor) && Objects.equals(tempoAccentColor, that.tempoAccentColor) &&
        Objects.equals(siteName, that.siteName) && Objects.equals(wallpaperColor, that.wallpaperColor) && Objects.equals(logoUrl, that.logoUrl) &&
        Objects.equals(faviconUrl, that.faviconUrl) && Objects.equals(logoSource, that.logoSource) && Objects.equals(faviconSource,
        that.faviconSource);
  }

  // Hashes the same eleven fields that equals compares, so equal instances share a hash; a field
  // added to one method must be added to the other.
  @Override
  public int hashCode() {
    return Objects.hash(navigationBarColor, navigationHighlightColor, navigationLabelsColor, filterGroupTitleColor,
        tempoAccentColor, siteName, wallpaperColor, logoUrl, faviconUrl, logoSource, faviconSource);
  }

  // Null fields print as "null", so an unset URL shows as logoUrl=null.
  @Override
  public String toString() {
    return "BrandingProperties{" + "navigationBarColor=" + navigationBarColor +
        ", navigationHighlightColor=" + navigationHighlightColor + ", navigationLabelsColor=" + navigationLabelsColor + ", filterGroupTitleColor=" +
        filterGroupTitleColor + ", tempoAccentColor=" + tempoAccentColor + ", siteName=" + siteName + ", wallpaperColor=" + wallpaperColor +
        ", logoUrl=" + logoUrl + ", faviconUrl=" + faviconUrl + ", logoSource=" + logoSource + ", faviconSource=" + faviconSource + '}';
  }

  // Calling build() right away on the new builder gives every non-URL field flagged as default and
  // both URLs null.
  public static BrandingPropertiesBuilder builder() {
    return new BrandingPropertiesBuilder();
  }

  // The builder's setters accept null. A null non-URL value becomes an unflagged
  // AdminPropertyValue holding null, while a null URL leaves the built field null.
  public static final class BrandingPropertiesBuilder {
    private String navigationBarColor = CustomBrandingConfiguration.NAVIGATION_BAR_COLOR.getDefaultValue();
    private String navigationHighlightColor = CustomBrandingConfiguration.NAVIGATION_HIGHLIGHT_COLOR.getDefaultValue();
    private String navigationLabelsColor = CustomBrandingConfiguration.NAVIGATION_LABELS_COLOR.getDefaultValue();
    private String filterGroupTitleColor = CustomBrandingConfiguration.FILTER_GROUP_TITLE_COLOR.getDefaultValue();
    private String tempoAccentColor = CustomBrandingConfiguration.TEMPO_ACCENT_COLOR.getDefaultValue();
    private String siteName = CustomBrandingConfiguration.SITE_NAME.getDefaultValue();
    private String wallpaperColor = CustomBrandingConfiguration.WALLPAPER_COLOR.getDefaultValue();
    /**
     * URLs have no configured default, so they start null and an untouched builder produces no URL
     * fields.
     */
    private String logoUrl = null;
    private String faviconUrl = null;
    private String logoSource = CustomBrandingConfiguration.LOGO_SOURCE_TYPE.getDefaultValue();
    private String faviconSource = CustomBrandingConfiguration.FAVICON_SOURCE_TYPE.getDefaultValue();

    private BrandingPropertiesBuilder() {
    }

    public BrandingPropertiesBuilder navigationBarColor(String navigationBarColor) {
      this.navigationBarColor = navigationBarColor;
      return this;
    }

    public BrandingPropertiesBuilder navigationHighlightColor(String navigationHighlightColor) {
      this.navigationHighlightColor = navigationHighlightColor;
      return this;
    }

    public BrandingPropertiesBuilder navigationLabelsColor(String navigationLabelsColor) {
      this.navigationLabelsColor = navigationLabelsColor;
      return this;
    }

    public BrandingPropertiesBuilder filterGroupTitleColor(String filterGroupTitleColor) {
      this.filterGroupTitleColor = filterGroupTitleColor;
      return this;
    }

    public BrandingPropertiesBuilder tempoAccentColor(String tempoAccentColor) {
      this.tempoAccentColor = tempoAccentColor;
      return this;
    }

    public BrandingPropertiesBuilder siteName(String siteName) {
      this.siteName = siteName;
      return this;
    }

    public BrandingPropertiesBuilder wallpaperColor(String wallpaperColor) {
      this.wallpaperColor = wallpaperColor;
      return this;
    }

    public BrandingPropertiesBuilder logoUrl(String logoUrl) {
      this.logoUrl = logoUrl;
      return this;
    }

    public BrandingPropertiesBuilder faviconUrl(String faviconUrl) {
      this.faviconUrl = faviconUrl;
      return this;
    }

    public BrandingPropertiesBuilder logoSource(String logoSource) {
      this.logoSource = logoSource;
      return this;
    }

    public BrandingPropertiesBuilder faviconSource(String faviconSource) {
      this.faviconSource = faviconSource;
      return this;
    }

    /**
     * Each call reads the builder's current strings into a new instance, so one builder can be
     * changed and built again without affecting earlier results.
     */
    public BrandingProperties build() {
      return new BrandingProperties(this);
    }
  }
}
