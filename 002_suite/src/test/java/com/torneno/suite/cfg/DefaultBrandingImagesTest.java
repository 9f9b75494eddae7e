/*
 * The first test starts a context and checks that the logo and favicon settings point at the
 * default documents, whose bytes match the images bundled on the classpath. After a new logo
 * version is uploaded and the admin console reads the settings, the setting and the logo URI
 * follow that new version. Clearing the setting then yields the document's current version with
 * the bundled bytes again, while the property's default value stays the first id. The second test
 * runs with no AE home and builds CustomBrandingImages directly over fresh in-memory content
 * services. There, an existing logo document is renamed and refilled with the bundled bytes, and a
 * loader that finds no art makes construction fail.
 */
package com.torneno.suite.cfg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import com.torneno.common.config.AbstractConfiguration;
import com.torneno.common.config.ConfigObjectRepository;
import com.torneno.common.config.FatalConfigurationException;
import com.torneno.common.config.ResourceLoader;
import com.torneno.content.InMemoryContentService;
import com.torneno.content.util.ContentUtils;
import com.torneno.security.auth.SpringSecurityContextHelper;
import com.torneno.services.ServiceContextFactory;
import com.torneno.suite.TestStart;
import com.torneno.suite.ThemeConfig;
import com.torneno.suite.cfg.adminconsole.AdminConsoleContentUtils;
import com.torneno.suite.cfg.adminconsole.ConfigurationMappingService;
import com.torneno.suite.cfg.adminconsole.migration.AdminConsoleMigrations;
import com.torneno.suiteapi.common.exceptions.ErrorCode;
import com.torneno.suiteapi.content.ContentConstants;
import com.torneno.suiteapi.content.ContentService;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/** Default images: the logo and favicon settings follow the current versions of the default documents. */
public class DefaultBrandingImagesTest {
  /**
   * This UUID is used both to look up the logo document's id and to get its current version id.
   */
  private static final String LOGO_UUID = "SYSTEM_CUSTOM_BRANDING_LOGO_IMAGE";

  @ClassRule
  public static TemporaryFolder folder = new TemporaryFolder();

  @BeforeClass
  public static void aeHome() throws Exception {
    // Only the server and port are set, which is enough for the branding service to build URIs.
    TestStart.aeHome(folder.getRoot(), "conf.suite.SERVER_AND_PORT=brand.test:8080");
  }

  @Test
  public void aNewLogoVersionBecomesCurrentAndClearingRestoresTheOriginal() throws Exception {
    try (AnnotationConfigApplicationContext context = TestStart.context()) {
      ConfigObjectRepository.start(ThemeConfig.class, AdminConsoleMigrations.class);
      InMemoryContentService content = (InMemoryContentService) context.getBean(ContentService.class);
      CustomBrandingConfiguration branding = context.getBean(CustomBrandingConfiguration.class);
      CustomBrandingService service = context.getBean(CustomBrandingService.class);
      Long logo = content.getIdByUuid(LOGO_UUID);
      // With nothing stored, the setting reads as the default logo document's id.
      assertEquals(logo, branding.getLogo());
      assertEquals(content.getIdByUuid("SYSTEM_CUSTOM_BRANDING_FAVICON_IMAGE"), branding.getFavicon());
      assertArrayEquals(bundled("/config/companylogo.png"), content.getDocumentBytes(logo));
      assertArrayEquals(bundled("/config/favicon.ico"), content.getDocumentBytes(branding.getFavicon()));
      // The logo URI names the current version by its update time.
      assertEquals(CustomBrandingServiceImpl.LOGO_CONTENT_PATH + content.getVersion(logo, ContentConstants.VERSION_CURRENT).getUpdatedTimestamp().getTime(),
          service.getCustomBranding().getLogoUri());

      // Creates a new version from the current one and returns the new version's id, which the
      // setting is expected to follow.
      Long upload = content.createVersion(content.getVersion(logo, ContentConstants.VERSION_CURRENT), ContentConstants.UNIQUE_NONE);
      // Two arbitrary bytes make the new version's content differ from the bundled logo.
      content.overwriteDocument(upload, new ByteArrayInputStream(new byte[] {7, 7}));
      // The admin console reads the settings afresh.
      context.getBean(ConfigurationMappingService.class).getConfigurationMapping(CustomBrandingConfiguration.NAMESPACE, Locale.ENGLISH);
      // After the mapping read, the logo setting holds the new version's id rather than the first
      // id.
      assertEquals(upload, branding.getLogo());
      assertEquals(CustomBrandingServiceImpl.LOGO_CONTENT_PATH + content.getVersion(upload, ContentConstants.VERSION_CURRENT).getUpdatedTimestamp().getTime(),
          service.getCustomBranding().getLogoUri());

      // Clearing the property needs an administrator context, just as setting it does.
      SpringSecurityContextHelper.runAsAdmin(() -> branding.getAdministeredConfiguration().get(CustomBrandingConfiguration.LOGO).clear());
      Long restored = branding.getLogo();
      // The restored id is a fresh current version, distinct from the upload, and holds the
      // bundled logo bytes again.
      assertNotEquals(upload, restored);
      assertEquals(restored, content.getVersionId(LOGO_UUID, ContentConstants.VERSION_CURRENT));
      assertArrayEquals(bundled("/config/companylogo.png"), content.getDocumentBytes(restored));
      // The property's default stays the id the document had when the context started.
      assertEquals(logo, branding.getAdministeredConfiguration().get(CustomBrandingConfiguration.LOGO).getDefaultValue());
    }
  }

  @Test
  public void anOutdatedLogoIsReplacedAndMissingArtIsFatal() throws Exception {
    AdminConsoleContentUtils utils = new AdminConsoleContentUtils();
    // Stores of their own: without an AE home a store is kept in memory only.
    String aeHome = System.clearProperty(AbstractConfiguration.AE_HOME_PROPERTY);
    try {
      outdatedLogoAndMissingArt(utils);
    } finally {
      // Restoring the property in finally keeps the AE home in place for any later test, even when
      // the checks fail.
      System.setProperty(AbstractConfiguration.AE_HOME_PROPERTY, aeHome);
    }
  }

  private void outdatedLogoAndMissingArt(AdminConsoleContentUtils utils) throws Exception {
    InMemoryContentService content = new InMemoryContentService();
    // Gets or creates the root folder that the branding images live under.
    Long root = utils.getOrCreateRootFolder(content, "SYSTEM_CUSTOM_BRANDING_ROOT_FOLDER", "Custom Branding Images");
    // A one-byte logo stands in the store under the logo UUID before the images are set up.
    Long oldLogo = content.upload(ContentUtils.documentBuilder().name("logo").parent(root).fileExtension("png").uuid(LOGO_UUID).build(),
        new ByteArrayInputStream(new byte[] {1}));

    // The constructor itself does the setup work over the given content service and loader.
    new CustomBrandingImages(content, ConfigObjectRepository.getInstance().getLoader(), utils, ServiceContextFactory.getAdministratorServiceContext());
    // The pre-existing document's original version is now named "logo3", and its bytes are the
    // bundled logo.
    assertEquals("logo3", content.getVersion(oldLogo, ContentConstants.VERSION_ORIGINAL).getName());
    assertArrayEquals(bundled("/config/companylogo.png"), content.getDocumentBytes(oldLogo));

    // This loader returns null for every path, so no bundled image can be read.
    ResourceLoader noArt = new ResourceLoader() {
      @Override
      public InputStream accessResource(String path) {
        return null;
      }

      @Override
      public String getResource(String webappPath) {
        return null;
      }
    };
    try {
      // With no art available, construction must throw; fail() is reached only if it does not.
      new CustomBrandingImages(new InMemoryContentService(), noArt, utils, ServiceContextFactory.getAdministratorServiceContext());
      fail();
    } catch (FatalConfigurationException e) {
      assertEquals(ErrorCode.CUSTOM_BRANDING_IMAGE_CREATION_ERROR, e.getErrorCode());
    }
  }

  /**
   * Reads the whole classpath resource; a missing resource gives a null stream and a
   * NullPointerException.
   */
  private static byte[] bundled(String path) throws Exception {
    try (InputStream in = DefaultBrandingImagesTest.class.getResourceAsStream(path)) {
      return in.readAllBytes();
    }
  }
}
