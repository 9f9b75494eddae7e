/*
 * Builds a new CustomBranding value from CustomBrandingConfiguration on each call. Color strings
 * are escaped for JavaScript, and for each image either its configured URL is used or a content
 * path under the base URI is followed by an identifier. The identifiers come from two
 * CachedBrandingIdentifier instances. Each one reads an image content id from the configuration
 * and fetches that document's current version through the legacy content service. Their cache
 * state persists across calls on the same instance.
 */
package com.torneno.suite.cfg;

import com.torneno.common.config.LegacyServiceProvider;
import com.torneno.suite.SuiteConfiguration;
import com.torneno.suiteapi.content.ContentConstants;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.cdt.CustomBranding;
import com.google.common.base.Preconditions;
import com.google.common.base.Supplier;

import java.net.URI;

import org.apache.commons.lang.StringEscapeUtils;

public class CustomBrandingServiceImpl implements CustomBrandingService {
  /**
   * Read once, when the class is loaded, from the suite configuration.
   */
  private static final String BASE_URI = ConfigurationFactory.getConfiguration(SuiteConfiguration.class).getBaseUri();
  /**
   * The trailing "/" keeps the last base segment during resolve: a base of "/suite" becomes
   * "/suite/rest/a/content/latest/branding/favicon/", whereas resolving against "/suite" alone
   * would give "/rest/...".
   */
  public static final String FAVICON_CONTENT_PATH = URI.create(BASE_URI + "/").resolve("rest/a/content/latest/branding/favicon/").toString();
  public static final String LOGO_CONTENT_PATH = URI.create(BASE_URI + "/").resolve("rest/a/content/latest/branding/logo/").toString();

  private final CustomBrandingConfiguration configuration;
  private final TypeService typeService;
  private final LegacyServiceProvider legacyServiceProvider;

  public CustomBrandingServiceImpl(CustomBrandingConfiguration customBrandingConfiguration, TypeService typeService, LegacyServiceProvider legacyServiceProvider) {
    this.configuration = Preconditions.checkNotNull(customBrandingConfiguration);
    this.typeService = Preconditions.checkNotNull(typeService);
    this.legacyServiceProvider = Preconditions.checkNotNull(legacyServiceProvider);
  }

  @Override
  public CustomBranding getCustomBranding() {
    CustomBranding customBranding = new CustomBranding(typeService);
    // Only the color values are passed through escapeJavaScript; the site name is set as returned
    // by the configuration.
    customBranding.setColor1(StringEscapeUtils.escapeJavaScript(configuration.getNavigationBarColor()));
    customBranding.setColor2(StringEscapeUtils.escapeJavaScript(configuration.getNavigationHighlightColor()));
    customBranding.setColor3(StringEscapeUtils.escapeJavaScript(configuration.getNavigationLabelsColor()));
    customBranding.setColor4(StringEscapeUtils.escapeJavaScript(configuration.getFilterGroupTitleColor()));
    customBranding.setWallpaperColor(StringEscapeUtils.escapeJavaScript(configuration.getWallpaperColor()));
    customBranding.setAccentColor(StringEscapeUtils.escapeJavaScript(configuration.getTempoAccentColor()));
    customBranding.setLogoUri(getLogoUri());
    customBranding.setFaviconUri(getFaviconUri());
    customBranding.setSitename(configuration.getSitename());

   return customBranding;
  }

  private String getLogoUri() {
    // A URL source returns the configured URL as stored; the CONTENT source builds the content
    // path plus the logo identifier, which is the bare path if the identifier lookup failed and
    // returned "".
    switch (configuration.getLogoSourceType()) {
      case URL:
        return configuration.getLogoUrl();
      default:
        return LOGO_CONTENT_PATH + logoIdentifier();
    }
  }

  private String getFaviconUri() {
    switch (configuration.getFaviconSourceType()) {
      case URL:
        return configuration.getFaviconUrl();
      default:
        return FAVICON_CONTENT_PATH + faviconIdentifier();
    }
  }

  @Override
  public String logoIdentifier() {
   return logoId.get();
  }

  @Override
  public String faviconIdentifier() {
    return faviconId.get();
  }

  /**
   * The supplier reads configuration only when get() is called; that matters because field
   * initializers run before the constructor body assigns configuration.
   */
  private final CachedBrandingIdentifier logoId = new CachedBrandingIdentifier(new Supplier<Long>() {
    @Override
    public Long get() {
      return configuration.getLogo();
    }
  });

  private final CachedBrandingIdentifier faviconId = new CachedBrandingIdentifier(new Supplier<Long>() {
    @Override
    public Long get() {
      return configuration.getFavicon();
    }
  });

  /**
   * Caches the current version's updated timestamp, in milliseconds, as a string keyed by content
   * id. It recomputes only when the id changes or the last lookup failed.
   */
  private class CachedBrandingIdentifier implements Supplier<String> {
    private final Supplier<Long> contentIdSupplier;
    private Long lastContentId;
    private String lastIdentifier;

    public CachedBrandingIdentifier(Supplier<Long> contentIdSupplier) {
      this.contentIdSupplier = contentIdSupplier;
    }

    @Override
    public String get() {
      Long currentId = contentIdSupplier.get();
      // Compares with equals because boxed Long ids are not reliably identical under ==; a null id
      // is never kept as cached, so every call with a null id repeats the lookup.
      if (lastContentId == null || !lastContentId.equals(currentId)) {
        try {
          lastIdentifier = Long.toString(legacyServiceProvider.getContentService().getVersion(currentId, ContentConstants.VERSION_CURRENT).getUpdatedTimestamp().getTime());
          lastContentId = currentId;
        } catch (Exception e) {
          // lastContentId is dropped, so the next call retries the lookup.
          lastContentId = null;
          lastIdentifier = "";
        }
      }

      return lastIdentifier;
    }
  }
}
