package com.torneno.suite.cfg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torneno.common.config.ConfigObjectRepository;
import com.torneno.security.auth.SpringSecurityContextHelper;
import com.torneno.suite.TestStart;
import com.torneno.suite.ThemeConfig;
import com.torneno.suite.cfg.CustomBrandingConfiguration.ImageSource;
import com.torneno.suite.cfg.adminconsole.migration.AdminConsoleMigrations;
import com.torneno.suiteapi.content.ContentConstants;
import com.torneno.suiteapi.content.ContentService;
import com.torneno.type.cdt.CustomBranding;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/** Branding for clients: what an administrator sets is what the branding service gives after a restart. */
public class CustomBrandingForClientsTest {
  @ClassRule
  public static TemporaryFolder folder = new TemporaryFolder();

  @BeforeClass
  public static void aeHome() throws Exception {
    // These three settings make up the base URL that the favicon URI begins with.
    TestStart.aeHome(folder.getRoot(), "conf.suite.SERVER_AND_PORT=brand.test:8080", "conf.suite.SCHEME=http",
        "conf.suite.APPLICATION_CONTEXT=suite");
  }

  @Test
  public void brandingSetByAnAdministratorReachesClientsAndTheLoginCss() throws Exception {
    try (AnnotationConfigApplicationContext context = TestStart.context()) {
      // The repository is started inside the first context, before any branding bean is read.
      ConfigObjectRepository.start(ThemeConfig.class, AdminConsoleMigrations.class);
      // The default wallpaper is light, so the login box shadow is 30 lightness points darker.
      String css = CustomBrandingServiceImplHelper.getLoginCss(context.getBean(CustomBrandingService.class).getCustomBranding());
      assertTrue(css, css.contains("box-shadow: 0 0 12px #7ea4cb;"));

      CustomBrandingConfiguration branding = context.getBean(CustomBrandingConfiguration.class);
      // The setters run with an administrator security context and store each value.
      SpringSecurityContextHelper.runAsAdmin(() -> {
        branding.setSiteName("Harbour Office");
        branding.setNavigationBarColor("#102030");
        branding.setTempoAccentColor("#c05000");
        branding.setWallpaperColor("#2E2E2E");
        branding.setLogoSourceType(ImageSource.URL);
        branding.setLogoUrl("https://images.test/harbour.png");
      });
    }

    // TestStart.context clears the administered configuration cache, so this context reads what
    // the first one stored.
    try (AnnotationConfigApplicationContext context = TestStart.context()) {
      CustomBranding branding = context.getBean(CustomBrandingService.class).getCustomBranding();
      assertEquals("Harbour Office", branding.getSitename());
      assertEquals("#102030", branding.getColor1());
      // The secondary colour was never set, so it keeps the value the context starts with.
      assertEquals("#f8e85b", branding.getColor2());
      assertEquals("#c05000", branding.getAccentColor());
      assertEquals("#2E2E2E", branding.getWallpaperColor());
      // With the logo source set to URL, the logo URI is the stored URL itself rather than a
      // content path.
      assertEquals("https://images.test/harbour.png", branding.getLogoUri());
      // The favicon still comes from its document: the content path plus its current version's time.
      ContentService content = context.getBean(ContentService.class);
      Long favicon = content.getIdByUuid("SYSTEM_CUSTOM_BRANDING_FAVICON_IMAGE");
      // The timestamp is the current version's update time in milliseconds, appended right after
      // the content path.
      assertEquals("http://brand.test:8080/suite/rest/a/content/latest/branding/favicon/"
          + content.getVersion(favicon, ContentConstants.VERSION_CURRENT).getUpdatedTimestamp().getTime(), branding.getFaviconUri());

      // A dark wallpaper (lightness 18) gets a shadow 30 points lighter.
      String css = CustomBrandingServiceImplHelper.getLoginCss(branding);
      // The background uses the wallpaper colour exactly as it was stored, in upper case.
      assertTrue(css, css.startsWith("body.appian-body,\nbody{background: #2E2E2E;}\n"));
      // The border uses the navigation bar colour.
      assertTrue(css, css.contains(".login_box_inner{border:4px solid #102030;box-shadow: 0 0 12px #7b7b7b;}"));
      // The primary button uses the accent colour.
      assertTrue(css, css.contains(".btn.primary {background-color: #c05000;}"));
    }
  }
}
