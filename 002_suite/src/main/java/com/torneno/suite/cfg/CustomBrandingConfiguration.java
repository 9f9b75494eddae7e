/*
 * Holds the site's branding settings (colors, site name, and logo and favicon images with their
 * source type and URL) as administered properties under the "conf.branding" namespace, each with a
 * default. The constructor registers the headers and the individual properties on a configuration
 * built by the factory. It then adds a composite SYSTEM_BRANDING property whose accessor wraps the
 * individual property handles. The typed getters and setters all read and write that one
 * configuration object, and image source types are stored as enum name strings. Changes are
 * audit-logged through the factory, except changes to SYSTEM_BRANDING itself.
 */
package com.torneno.suite.cfg;

import com.torneno.suite.cfg.adminconsole.AdminConsoleConfiguration;
import com.torneno.suite.cfg.adminconsole.AdministeredConfiguration;
import com.torneno.suite.cfg.adminconsole.AdministeredConfigurationFactory;
import com.torneno.suite.cfg.adminconsole.PropertyType;
import com.torneno.suite.cfg.adminconsole.administeredproperty.BrandingProperties;
import com.torneno.suite.cfg.adminconsole.administeredproperty.BrandingPropertiesAccessor;
import com.torneno.suite.cfg.adminconsole.administeredproperty.BrandingPropertiesIxHandler;
import com.torneno.suite.cfg.adminconsole.property.AdministeredConfigurationProperty;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

public class CustomBrandingConfiguration implements AdminConsoleConfiguration {

  /**
   * The first argument is the property name the configuration stores and the second is its
   * default, so NAVIGATION_BAR_COLOR lives under COLOR1 with default #416b88.
   */
  public static final AdministeredConfigurationProperty<String> SITE_NAME = new AdministeredConfigurationProperty<>("SITENAME", "Appian", null);
  public static final AdministeredConfigurationProperty<String> NAVIGATION_BAR_COLOR = new AdministeredConfigurationProperty<>("COLOR1", "#416b88", null);
  public static final AdministeredConfigurationProperty<String> NAVIGATION_HIGHLIGHT_COLOR = new AdministeredConfigurationProperty<>("COLOR2", "#f8e85b", null);
  public static final AdministeredConfigurationProperty<String> NAVIGATION_LABELS_COLOR = new AdministeredConfigurationProperty<>("COLOR3", "#ffffff", null);
  public static final AdministeredConfigurationProperty<String> FILTER_GROUP_TITLE_COLOR = new AdministeredConfigurationProperty<>("COLOR4", "#222222", null);
  public static final AdministeredConfigurationProperty<String> WALLPAPER_COLOR = new AdministeredConfigurationProperty<>("WALLPAPERCOLOR", "#ebf1f7", null);
  public static final AdministeredConfigurationProperty<String> TEMPO_ACCENT_COLOR = new AdministeredConfigurationProperty<>("TEMPOACCENTCOLOR", "#1d659c", null);
  /**
   * LOGO and FAVICON are typed Long with a null default; their values are read by getLogo and
   * getFavicon and used as content ids by CustomBrandingServiceImpl when it looks up the document
   * version.
   */
  public static final AdministeredConfigurationProperty<Long> LOGO = new AdministeredConfigurationProperty<>("LOGO", null, null, Long.class);
  public static final AdministeredConfigurationProperty<String> LOGO_URL = new AdministeredConfigurationProperty<>("LOGO_URL", "", null);
  /**
   * Both source types default to the CONTENT name, so a fresh configuration resolves images from
   * the stored documents rather than from a URL.
   */
  public static final AdministeredConfigurationProperty<String> LOGO_SOURCE_TYPE = new AdministeredConfigurationProperty<>("LOGO_SOURCE", ImageSource.CONTENT.name(), null);
  public static final AdministeredConfigurationProperty<Long> FAVICON = new AdministeredConfigurationProperty<>("FAVICON", null, null, Long.class);
  public static final AdministeredConfigurationProperty<String> FAVICON_URL = new AdministeredConfigurationProperty<>("FAVICON_URL", "", null);
  public static final AdministeredConfigurationProperty<String> FAVICON_SOURCE_TYPE = new AdministeredConfigurationProperty<>("FAVICON_SOURCE", ImageSource.CONTENT.name(), null);
  /**
   * Typed as PropertyType.BRANDING, with an empty BrandingProperties built by the builder as its
   * default; it is registered separately at the end of the constructor.
   */
  public static final AdministeredConfigurationProperty<BrandingProperties> SYSTEM_BRANDING = new AdministeredConfigurationProperty<>("SYSTEM_BRANDING", BrandingProperties.builder().build(), null, PropertyType.BRANDING);

  public static final String NAMESPACE = "conf.branding";
  /**
   * Evaluates to "conf.branding.SYSTEM_BRANDING", the fully qualified key of the composite
   * property.
   */
  public static final String NAMESPACE_QUALIFIED_SYSTEM_BRANDING = NAMESPACE + "." + SYSTEM_BRANDING.getName();

  private final AdministeredConfiguration config;

  public CustomBrandingConfiguration(AdministeredConfigurationFactory factory) {
    // Key and value are both the enum name, so the selectable source values are exactly "CONTENT"
    // and "URL", the same strings setImageSource writes.
    Map<String, String> imageTypes = ImmutableMap.<String, String>builder().put(ImageSource.CONTENT.name(), ImageSource.CONTENT.name())
                                                                           .put(ImageSource.URL.name(), ImageSource.URL.name()).build();

    // Every individual property must be registered in this chain before the accessor below calls
    // config.get on them; the two image properties are bound to the fixed uuids that
    // CustomBrandingImages gives its documents.
    config = factory.build(NAMESPACE).disableListDelimiter().addHeader("title").addHeader("identity").addHeader("colors").addHeader("saveChanges")
                    .addHeader("restoreDefaults").addHeader("colorValidation")
                    .addHeader("faviconExtension")
                    .addHeader("logoExtension")
                    .addHeader("logoSize")
                    .addHeader("invalidUrl")
                    .addProperty(NAVIGATION_BAR_COLOR)
                    .addProperty(NAVIGATION_HIGHLIGHT_COLOR)
                    .addProperty(NAVIGATION_LABELS_COLOR)
                    .addProperty(FILTER_GROUP_TITLE_COLOR)
                    .addProperty(TEMPO_ACCENT_COLOR)
                    .addProperty(WALLPAPER_COLOR)
                    .addProperty(SITE_NAME)
                    .addImageDocumentProperty(LOGO.getName(), "SYSTEM_CUSTOM_BRANDING_LOGO_IMAGE").addSelectableStringProperty(LOGO_SOURCE_TYPE, imageTypes).addProperty(LOGO_URL)
                    .addImageDocumentProperty(FAVICON.getName(), "SYSTEM_CUSTOM_BRANDING_FAVICON_IMAGE").addSelectableStringProperty(FAVICON_SOURCE_TYPE, imageTypes).addProperty(FAVICON_URL);

    // Receives the handles of the color, site name, URL and source type properties, but not LOGO
    // or FAVICON; those two are given to the handler instead.
    BrandingPropertiesAccessor brandingPropertiesAccessor = new BrandingPropertiesAccessor(NAMESPACE, SYSTEM_BRANDING.getName(),
                                                                                           config.get(NAVIGATION_BAR_COLOR),
                                                                                           config.get(NAVIGATION_HIGHLIGHT_COLOR),
                                                                                           config.get(NAVIGATION_LABELS_COLOR),
                                                                                           config.get(FILTER_GROUP_TITLE_COLOR),
                                                                                           config.get(TEMPO_ACCENT_COLOR),
                                                                                           config.get(SITE_NAME),
                                                                                           config.get(WALLPAPER_COLOR),
                                                                                           config.get(LOGO_URL),
                                                                                           config.get(LOGO_SOURCE_TYPE),
                                                                                           config.get(FAVICON_URL),
                                                                                           config.get(FAVICON_SOURCE_TYPE));
    // The third argument builds the handler from the registered administered property, passing in
    // the favicon and logo document properties.
    config.addProperty(SYSTEM_BRANDING, brandingPropertiesAccessor, administeredProperty -> {
      return new BrandingPropertiesIxHandler(administeredProperty, config.get(FAVICON), config.get(LOGO));
    }).setLogFunction((key, oldValue, newValue) -> {
      // Key equality against SYSTEM_BRANDING's name decides the branch: a change to the composite
      // key writes no audit entry, and any other key goes to the audit logger.
      if (SYSTEM_BRANDING.getName().equals(key)) { /* do nothing **/ }
      else {
        factory.getAuditLogger().log(NAMESPACE, key, oldValue, newValue);
      }
    });
  }

  @Override
  public AdministeredConfiguration getAdministeredConfiguration() {
    return config;
  }

  public String getNavigationBarColor() {
    return config.getValue(NAVIGATION_BAR_COLOR);
  }

  public String getNavigationHighlightColor() {
    return config.getValue(NAVIGATION_HIGHLIGHT_COLOR);
  }

  public String getNavigationLabelsColor() {
    return config.getValue(NAVIGATION_LABELS_COLOR);
  }

  public String getFilterGroupTitleColor() {
    return config.getValue(FILTER_GROUP_TITLE_COLOR);
  }

  public String getTempoAccentColor() {
    return config.getValue(TEMPO_ACCENT_COLOR);
  }

  public String getWallpaperColor() {
    return config.getValue(WALLPAPER_COLOR);
  }

  public String getSitename() {
    return config.getValue(SITE_NAME);
  }

  /**
   * Returns the stored logo content id, which is null until a value is set, since LOGO has no
   * default.
   */
  public Long getLogo() {
    return config.getValue(LOGO);
  }

  public ImageSource getLogoSourceType() {
    return getImageSource(LOGO_SOURCE_TYPE);
  }

  public String getLogoUrl() {
    return config.getValue(LOGO_URL);
  }

  public Long getFavicon() {
    return config.getValue(FAVICON);
  }

  public ImageSource getFaviconSourceType() {
    return getImageSource(FAVICON_SOURCE_TYPE);
  }

  public String getFaviconUrl() {
    return config.getValue(FAVICON_URL);
  }

  public void setNavigationBarColor(String color) {
    config.setValue(NAVIGATION_BAR_COLOR, color);
  }

  public void setNavigationHighlightColor(String color) {
    config.setValue(NAVIGATION_HIGHLIGHT_COLOR, color);
  }

  public void setNavigationLabelsColor(String color) {
    config.setValue(NAVIGATION_LABELS_COLOR, color);
  }

  public void setFilterGroupTitleColor(String color) {
    config.setValue(FILTER_GROUP_TITLE_COLOR, color);
  }

  public void setTempoAccentColor(String color) {
    config.setValue(TEMPO_ACCENT_COLOR, color);
  }

  public void setWallpaperColor(String color) {
    config.setValue(WALLPAPER_COLOR, color);
  }

  public void setSiteName(String sitename) {
    config.setValue(SITE_NAME, sitename);
  }

  /**
   * Writes the enum name, so the stored string matches one of the selectable values registered in
   * the constructor.
   */
  public void setLogoSourceType(ImageSource source) {
    setImageSource(LOGO_SOURCE_TYPE, source);
  }

  public void setLogoUrl(String url) {
    config.setValue(LOGO_URL, url);
  }

  public void setFaviconSourceType(ImageSource source) {
    setImageSource(FAVICON_SOURCE_TYPE, source);
  }

  public void setFaviconUrl(String url) {
    config.setValue(FAVICON_URL, url);
  }

  /**
   * Stores imageSource.name(); a null source throws NullPointerException before anything is
   * written.
   */
  private void setImageSource(AdministeredConfigurationProperty<String> key, ImageSource imageSource) {
    config.setValue(key, imageSource.name());
  }

  /**
   * Maps the stored name back with ImageSource.valueOf, which matches names exactly, e.g. "URL"
   * gives ImageSource.URL.
   */
  private ImageSource getImageSource(AdministeredConfigurationProperty<String> key) {
    String source = config.getValue(key);
    ImageSource type = ImageSource.valueOf(source);

    return type == null ? ImageSource.CONTENT : type;
  }

  /**
   * The constant names are the persisted values, so renaming one would stop existing stored values
   * from parsing.
   */
  public enum ImageSource {
    CONTENT, URL
  }
}
