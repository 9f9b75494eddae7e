/*
 * Exports and imports the branding administered property, and checks it before it is saved. On
 * export, populateAndGetValue queues the logo and favicon content ids onto the driver's remaining
 * CONTENT collection when their source is marked default, then hands off to the base handler. On
 * import, overrideValueWithParameterizedValues copies parameter-file entries into the given
 * BrandingProperties object, changing it in place. getParameterizedExportProperties declares which
 * field names the parameter file offers, in three groups. validateForUpdate runs the base check
 * and then each field check in turn, and the first failure throws AppianException.
 */
package com.torneno.suite.cfg.adminconsole.administeredproperty;

import com.torneno.color.RGB;
import com.torneno.ix.ExportDriver;
import com.torneno.ix.ParameterizedExportProperties;
import com.torneno.ix.ParameterizedImportProperties;
import com.torneno.ix.Type;
import com.torneno.security.util.StringSecurityUtils;
import com.torneno.suite.cfg.CustomBrandingConfiguration;
import com.torneno.suite.cfg.WallpaperColor;
import com.torneno.suiteapi.common.exceptions.AppianException;
import com.torneno.suiteapi.common.exceptions.ErrorCode;
import com.torneno.util.BundleUtils;

import java.util.Optional;

public class BrandingPropertiesIxHandler extends BaseAdministeredPropertyIxHandler<BrandingProperties> {

  /**
   * These field names are the keys read from import parameters and listed in the export groupings;
   * validateForUpdate also puts the color names into its error codes.
   */
  public final static String SITE_NAME_PARAMETER_FIELD_NAME = "SITE_NAME";
  public final static String LOGO_URL_PARAMETER_FIELD_NAME = "LOGO_URL";
  public final static String FAVICON_URL_PARAMETER_FIELD_NAME = "FAVICON_URL";
  public final static String NAV_BAR_COLOR_PARAMETER_FIELD_NAME = "NAV_BAR_COLOR";
  public final static String NAV_LABEL_COLOR_PARAMETER_FIELD_NAME = "NAV_LABEL_COLOR";
  public final static String NAV_HIGHLIGHTS_COLOR_PARAMETER_FIELD_NAME = "NAV_HIGHLIGHT_COLOR";
  public final static String FILTER_GROUP_COLOR_PARAMETER_FIELD_NAME = "FILTER_GROUP_COLOR";
  public final static String TEMPO_ACCENT_COLOR_PARAMETER_FIELD_NAME = "TEMPO_ACCENT_COLOR";
  public final static String WALLPAPER_COLOR_PARAMETER_FIELD_NAME = "WALLPAPER_COLOR";
  /**
   * Compared against String.length(), so a non-default site name of 4000 characters passes and one
   * of 4001 throws IX_BRANDING_INVALID_SITE_NAME.
   */
  public static final int MAX_SITE_NAME_LENGTH = 4000;

  /**
   * Resource-bundle keys, resolved for each locale through BundleUtils when the export groupings
   * are rendered.
   */
  private final static String HEX_COLOR_INSTRUCTIONS_KEY = "hexColor.instructions";
  private final static String WALLPAPER_COLOR_INSTRUCTIONS_KEY = "wallpaperColor.instructions";
  private final static String NAME_KEY = "name";

  /**
   * Hold the content ids of the current favicon and logo; only the export path reads them.
   */
  private AdministeredProperty<Long> favicon;
  private AdministeredProperty<Long> logo;

  /**
   * Create BrandingPropertiesIxHandler with the base propertyWrapper
   *
   * @param propertyWrapper Maintains key, namespace, and value of the AdministeredProperty being exported/imported
   * @param favicon the AdministeredProperty wrapping the faviconId of the currently set favicon
   * @param logo the AdministeredProperty wrapping the logoId of the currently set logo
   */
  public BrandingPropertiesIxHandler(AdministeredProperty<BrandingProperties> propertyWrapper, AdministeredProperty<Long> favicon, AdministeredProperty<Long> logo) {
    super(propertyWrapper);
    this.favicon = favicon;
    this.logo = logo;
  }

  @Override
  public BrandingProperties populateAndGetValue(ExportDriver driver) {
    BrandingProperties branding = administeredProperty.getValue();

    // The content id is queued only when the source flag is default, so a URL-sourced logo adds
    // nothing to the export.
    if (branding.getLogoSource().getIsDefault()) {
      driver.getRemaining().get(Type.CONTENT).add(logo.getValue());
    }

    if (branding.getFaviconSource().getIsDefault()) {
      driver.getRemaining().get(Type.CONTENT).add(favicon.getValue());
    }

    // The base handler produces the returned value after the extra content ids have been queued.
    return super.populateAndGetValue(driver);
  }

  @Override
  public BrandingProperties overrideValueWithParameterizedValues(BrandingProperties value, ParameterizedImportProperties params) {
    overrideParameterValue(params.getValueByFieldName(NAV_BAR_COLOR_PARAMETER_FIELD_NAME), value.getNavigationBarColor());
    overrideParameterValue(params.getValueByFieldName(NAV_LABEL_COLOR_PARAMETER_FIELD_NAME), value.getNavigationLabelsColor());
    overrideParameterValue(params.getValueByFieldName(NAV_HIGHLIGHTS_COLOR_PARAMETER_FIELD_NAME), value.getNavigationHighlightColor());
    overrideParameterValue(params.getValueByFieldName(FILTER_GROUP_COLOR_PARAMETER_FIELD_NAME), value.getFilterGroupTitleColor());
    overrideParameterValue(params.getValueByFieldName(TEMPO_ACCENT_COLOR_PARAMETER_FIELD_NAME), value.getTempoAccentColor());
    // Wallpaper, logo and favicon use their own helpers because each one changes more than one
    // sub-value or flag; when the parameter is absent, these helpers leave the value untouched.
    overrideWallpaperColor(params.getValueByFieldName(WALLPAPER_COLOR_PARAMETER_FIELD_NAME), value);
    overrideLogoUrl(params.getValueByFieldName(LOGO_URL_PARAMETER_FIELD_NAME), value);
    overrideFaviconUrl(params.getValueByFieldName(FAVICON_URL_PARAMETER_FIELD_NAME), value);
    overrideParameterValue(params.getValueByFieldName(SITE_NAME_PARAMETER_FIELD_NAME), value.getSiteName());

    return value;
  }

  private void overrideLogoUrl(Optional<String> logoUrl, BrandingProperties brandingProperties) {
    if (logoUrl.isPresent()) {
      final AdminPropertyValue<String> logoSource = brandingProperties.getLogoSource();
      final String url = logoUrl.get();

      // An empty parameter reverts to default. The source is flagged default; a missing URL entry
      // is created as default with "", and an existing one keeps its text but is flagged default.
      if (url.isEmpty()) {
        logoSource.setIsDefault(true);
        if (brandingProperties.getLogoUrl() == null) {
          brandingProperties.setLogoUrl(new AdminPropertyValue<>(true, ""));
        } else {
          brandingProperties.getLogoUrl().setIsDefault(true);
        }
      } else {
        // A non-empty URL switches the source to the URL image source and stores the text
        // unchecked here; validateUrl tests it in validateForUpdate.
        logoSource.setValue(CustomBrandingConfiguration.ImageSource.URL.name());
        logoSource.setIsDefault(false);
        if (brandingProperties.getLogoUrl() == null) {
          brandingProperties.setLogoUrl(new AdminPropertyValue<>(false, url));
        } else {
          brandingProperties.getLogoUrl().setValue(url);
          brandingProperties.getLogoUrl().setIsDefault(false);
        }
      }
    }
  }

  private void overrideFaviconUrl(Optional<String> faviconUrl, BrandingProperties brandingProperties) {
    if (faviconUrl.isPresent()) {
      final AdminPropertyValue<String> faviconSource = brandingProperties.getFaviconSource();
      final String url = faviconUrl.get();

      // Mirrors overrideLogoUrl: an empty string reverts the favicon to default, and any other
      // text makes it a URL-sourced favicon.
      if (url.isEmpty()) {
        faviconSource.setIsDefault(true);
        if (brandingProperties.getFaviconUrl() == null) {
          brandingProperties.setFaviconUrl(new AdminPropertyValue<>(true, ""));
        } else {
          brandingProperties.getFaviconUrl().setIsDefault(true);
        }
      } else {
        faviconSource.setValue(CustomBrandingConfiguration.ImageSource.URL.name());
        faviconSource.setIsDefault(false);
        if (brandingProperties.getFaviconUrl() == null) {
          brandingProperties.setFaviconUrl(new AdminPropertyValue<>(false, url));
        } else {
          brandingProperties.getFaviconUrl().setValue(url);
          brandingProperties.getFaviconUrl().setIsDefault(false);
        }
      }
    }
  }

  private void overrideWallpaperColor(Optional<String> wallpaperColorName, BrandingProperties brandingProperties) {
    if (wallpaperColorName.isPresent()) {
      String wallpaperColor = wallpaperColorName.get();
      AdminPropertyValue<String> wallpaperColorProperty = brandingProperties.getWallpaperColor();
      // An empty name only sets the default flag and leaves the stored hex value as it was.
      if(wallpaperColor.isEmpty()) {
        wallpaperColorProperty.setIsDefault(true);
      } else {
        // The name is mapped to its hex code. If the lookup returns null, the value is stored as
        // null and flagged non-default, and validateWallpaperColor then throws
        // IX_BRANDING_INVALID_WALLPAPER_COLOR.
        WallpaperColor wallpaperColorValue = WallpaperColor.getWallpaperColorFromName(wallpaperColor);
        wallpaperColorProperty.setValue(wallpaperColorValue == null ? null : wallpaperColorValue.getHex());
        wallpaperColorProperty.setIsDefault(false);
      }
    }
  }

  @Override
  public Optional<ParameterizedExportProperties> getParameterizedExportProperties() {
    // The setting's display name is looked up per locale from the NAME_KEY bundle entry.
    final ParameterizedExportProperties exportProperties = new ParameterizedExportProperties()
        .withAdminSettingNameFunction(locale -> BundleUtils.getText(BrandingPropertiesIxHandler.class, locale, NAME_KEY));

    // The general group has no instruction text; the hex-color and wallpaper groups each carry
    // their own localized instructions.
    final ParameterizedExportProperties.ExportPropertyGrouping groupGeneral = new ParameterizedExportProperties.ExportPropertyGrouping();
    groupGeneral.addProperty(SITE_NAME_PARAMETER_FIELD_NAME);
    groupGeneral.addProperty(LOGO_URL_PARAMETER_FIELD_NAME);
    groupGeneral.addProperty(FAVICON_URL_PARAMETER_FIELD_NAME);
    exportProperties.addPropertyGrouping(groupGeneral);

    ParameterizedExportProperties.ExportPropertyGrouping groupHexColors = new ParameterizedExportProperties.ExportPropertyGrouping(locale ->
        BundleUtils.getText(BrandingPropertiesIxHandler.class, locale, HEX_COLOR_INSTRUCTIONS_KEY));
    groupHexColors.addProperty(NAV_BAR_COLOR_PARAMETER_FIELD_NAME);
    groupHexColors.addProperty(NAV_LABEL_COLOR_PARAMETER_FIELD_NAME);
    groupHexColors.addProperty(NAV_HIGHLIGHTS_COLOR_PARAMETER_FIELD_NAME);
    groupHexColors.addProperty(FILTER_GROUP_COLOR_PARAMETER_FIELD_NAME);
    groupHexColors.addProperty(TEMPO_ACCENT_COLOR_PARAMETER_FIELD_NAME);
    exportProperties.addPropertyGrouping(groupHexColors);

    ParameterizedExportProperties.ExportPropertyGrouping groupWallpaperColor = new ParameterizedExportProperties.ExportPropertyGrouping(locale ->
        BundleUtils.getText(BrandingPropertiesIxHandler.class, locale, WALLPAPER_COLOR_INSTRUCTIONS_KEY));
    groupWallpaperColor.addProperty(WALLPAPER_COLOR_PARAMETER_FIELD_NAME);
    exportProperties.addPropertyGrouping(groupWallpaperColor);

    return Optional.of(exportProperties);
  }

  /**
   * Validates that the site name, logo, favicon and color(s) settings before adding to property, if applicable, are valid.
   * @param brandingProperties BrandingProperties to be validated
   * @throws AppianException
   */
  @Override
  public void validateForUpdate(BrandingProperties brandingProperties) throws AppianException {
    // Checks run in this order and stop at the first exception, so one bad color hides any later
    // errors.
    super.validateForUpdate(brandingProperties);
    validateHexColor(NAV_BAR_COLOR_PARAMETER_FIELD_NAME, brandingProperties.getNavigationBarColor());
    validateHexColor(NAV_LABEL_COLOR_PARAMETER_FIELD_NAME, brandingProperties.getNavigationLabelsColor());
    validateHexColor(NAV_HIGHLIGHTS_COLOR_PARAMETER_FIELD_NAME, brandingProperties.getNavigationHighlightColor());
    validateHexColor(FILTER_GROUP_COLOR_PARAMETER_FIELD_NAME, brandingProperties.getFilterGroupTitleColor());
    validateHexColor(TEMPO_ACCENT_COLOR_PARAMETER_FIELD_NAME, brandingProperties.getTempoAccentColor());
    // URL errors are labeled with the CustomBrandingConfiguration names, not with the parameter
    // field names used for colors.
    validateUrl(CustomBrandingConfiguration.LOGO_URL.getName(), brandingProperties.getLogoUrl());
    validateUrl(CustomBrandingConfiguration.FAVICON_URL.getName(), brandingProperties.getFaviconUrl());
    validateWallpaperColor(brandingProperties.getWallpaperColor());
    validateSiteName(brandingProperties.getSiteName());
  }

  private void validateSiteName(AdminPropertyValue<String> siteName) throws AppianException {
    // The value is read only for a non-default site name, so a default entry is never measured.
    if (!siteName.getIsDefault()) {
      if (siteName.getValue().length() > MAX_SITE_NAME_LENGTH) {
        throw new AppianException(ErrorCode.IX_BRANDING_INVALID_SITE_NAME, siteName.getValue());
      }
    }
  }

  private void validateUrl(String propertyName, AdminPropertyValue<String> urlProperty) throws AppianException {
    if (urlProperty != null) {
      String url = urlProperty.getValue();
      // Skipped for a null property, a default flag or an empty string. Any other URL must pass
      // StringSecurityUtils.testHref.
      if (!urlProperty.getIsDefault() && !"".equals(url) && !StringSecurityUtils.testHref(url))  {
        throw new AppianException(ErrorCode.IX_BRANDING_INVALID_URL, propertyName);
      }
    }
  }

  private void validateWallpaperColor(AdminPropertyValue<String> wallpaperColorProperty) throws AppianException {
    // A non-default entry with a null value is rejected outright, which is the case an unknown
    // wallpaper name produces during import.
    if (wallpaperColorProperty != null && !wallpaperColorProperty.getIsDefault() && (wallpaperColorProperty.getValue() == null || !RGB.isValidHexColor(wallpaperColorProperty.getValue()))) {
      throw new AppianException(ErrorCode.IX_BRANDING_INVALID_WALLPAPER_COLOR);
    }
  }

  private void validateHexColor(String propertyFieldName, AdminPropertyValue<String> colorProperty) throws AppianException {
    // Null properties and default entries pass; otherwise the value must satisfy
    // RGB.isValidHexColor, and the error names the failing field.
    if (null != colorProperty && !colorProperty.getIsDefault() && !RGB.isValidHexColor(colorProperty.getValue())) {
      throw new AppianException(ErrorCode.IX_BRANDING_INVALID_HEX_COLOR, propertyFieldName);
    }
  }
}
