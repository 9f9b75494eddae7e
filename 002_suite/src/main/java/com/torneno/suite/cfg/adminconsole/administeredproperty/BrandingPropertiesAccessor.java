/*
 * Presents eleven separately stored branding properties as one BrandingProperties value, handing
 * them to CompositePropertyAccessor under the given namespace and key. getValue reads each
 * property into the BrandingProperties builder, which recomputes the default flags, and setValue
 * writes each field of a BrandingProperties back to its own property.
 */
package com.torneno.suite.cfg.adminconsole.administeredproperty;

import com.google.common.collect.Lists;

public class BrandingPropertiesAccessor extends CompositePropertyAccessor<BrandingProperties> {
  private AdministeredProperty<String> navigationBarColor;
  private AdministeredProperty<String> navigationHighlightColor;
  private AdministeredProperty<String> navigationLabelsColor;
  private AdministeredProperty<String> filterGroupTitleColor;
  private AdministeredProperty<String> tempoAccentColor;
  private AdministeredProperty<String> siteName;
  private AdministeredProperty<String> wallpaperColor;
  private AdministeredProperty<String> faviconUrl;
  private AdministeredProperty<String> faviconSource;
  private AdministeredProperty<String> logoUrl;
  private AdministeredProperty<String> logoSource;

  public BrandingPropertiesAccessor(String namespace, String key,
      AdministeredProperty<String> navigationBarColor,
      AdministeredProperty<String> navigationHighlightColor,
      AdministeredProperty<String> navigationLabelsColor,
      AdministeredProperty<String> filterGroupTitleColor,
      AdministeredProperty<String> tempoAccentColor,
      AdministeredProperty<String> siteName,
      AdministeredProperty<String> wallpaperColor,
      AdministeredProperty<String> logoUrl,
      AdministeredProperty<String> logoSource,
      AdministeredProperty<String> faviconUrl,
      AdministeredProperty<String> faviconSource) {
    // The parent receives all eleven properties as one ArrayList built from a raw array; its
    // order, with the favicon entries before the logo entries, differs from the parameter order.
    super(namespace, key, Lists.newArrayList(new AdministeredProperty[] {navigationBarColor, navigationHighlightColor, navigationLabelsColor,
        filterGroupTitleColor, tempoAccentColor, siteName, wallpaperColor, faviconUrl, faviconSource, logoUrl, logoSource}));
    this.navigationBarColor = navigationBarColor;
    this.navigationHighlightColor = navigationHighlightColor;
    this.navigationLabelsColor = navigationLabelsColor;
    this.filterGroupTitleColor = filterGroupTitleColor;
    this.tempoAccentColor = tempoAccentColor;
    this.siteName = siteName;
    this.wallpaperColor = wallpaperColor;
    this.faviconUrl = faviconUrl;
    this.faviconSource = faviconSource;
    this.logoUrl = logoUrl;
    this.logoSource = logoSource;
  }

  /**
   * A URL is included only while its source is not at its default. With logoSource at its default,
   * the result has a null logoUrl even if the logoUrl property holds a string; once a non-default
   * source is set, that string passes through flagged as non-default.
   */
  @Override
  public BrandingProperties getValue() {
    return BrandingProperties.builder()
        .navigationBarColor(navigationBarColor.getValue())
        .navigationHighlightColor(navigationHighlightColor.getValue())
        .navigationLabelsColor(navigationLabelsColor.getValue())
        .filterGroupTitleColor(filterGroupTitleColor.getValue())
        .tempoAccentColor(tempoAccentColor.getValue())
        .siteName(siteName.getValue())
        .wallpaperColor(wallpaperColor.getValue())
        .logoUrl(logoSource.isDefaultValue() ? null : logoUrl.getValue())
        .logoSource(logoSource.getValue())
        .faviconUrl(faviconSource.isDefaultValue() ? null : faviconUrl.getValue())
        .faviconSource(faviconSource.getValue())
        .build();
  }

  /**
   * Built from the builder's preset defaults instead of the stored properties, so all nine non-URL
   * fields are flagged as default and both URLs are null.
   */
  @Override
  public BrandingProperties getDefaultValue() {
    return BrandingProperties.builder().build();
  }

  /**
   * value must not be null, because the first call dereferences it. Each AdminPropertyValue is
   * handed to its property as is, including null URL fields, and the two source properties are
   * written before the two URLs.
   */
  @Override
  public void setValue(BrandingProperties value) {
    navigationBarColor.setValue(value.getNavigationBarColor());
    navigationHighlightColor.setValue(value.getNavigationHighlightColor());
    navigationLabelsColor.setValue(value.getNavigationLabelsColor());
    filterGroupTitleColor.setValue(value.getFilterGroupTitleColor());
    tempoAccentColor.setValue(value.getTempoAccentColor());
    siteName.setValue(value.getSiteName());
    wallpaperColor.setValue(value.getWallpaperColor());
    logoSource.setValue(value.getLogoSource());
    faviconSource.setValue(value.getFaviconSource());
    logoUrl.setValue(value.getLogoUrl());
    faviconUrl.setValue(value.getFaviconUrl());
  }
}
