/*
 * Makes sure, at construction, that a root content folder for branding images exists and that it
 * holds a logo and a favicon document, each found by a fixed uuid. A missing document is uploaded
 * from a bundled resource path and then given a private role map for the admin service user and
 * the administrator group. An existing logo whose name differs from "logo3" is renamed and
 * overwritten from the logo resource, and a failure there only logs a warning. A missing resource
 * or any failure while creating the folder or a document becomes a FatalConfigurationException, so
 * construction itself fails.
 */
package com.torneno.suite.cfg;

import com.torneno.common.config.FatalConfigurationException;
import com.torneno.common.config.ResourceLoader;
import com.torneno.content.ExtendedContentService;
import com.torneno.content.util.ContentUtils;
import com.torneno.services.ServiceContext;
import com.torneno.suite.cfg.adminconsole.AdminConsoleContentUtils;
import com.torneno.suiteapi.common.exceptions.ErrorCode;
import com.torneno.suiteapi.content.Content;
import com.torneno.suiteapi.content.ContentConstants;
import com.torneno.suiteapi.content.ContentRoleMap;
import com.torneno.suiteapi.knowledge.Document;

import java.io.InputStream;

import org.apache.log4j.Logger;

public class CustomBrandingImages {
  /**
   * Resource paths opened through resourceLoader; the logo path is also the source used when an
   * outdated logo is refreshed.
   */
  protected static final String LOGO_PATH = "/config/companylogo.png";
  protected static final String FAVICON_PATH = "/config/favicon.ico";

  private static final String ROOT_FOLDER_NAME = "Custom Branding Images";
  /**
   * Shared by both logo refresh failure paths: a thrown exception and a missing resource stream.
   */
  private static final String LOGO_UPDATE_FAILURE_MESSAGE = "Update to default logo failed. Check that image file exists at [" + LOGO_PATH + "] and restart application server.";

  /**
   * The expected logo name; updateImageIfOutdated treats any other name as outdated.
   */
  private static final String LOGO_IMAGE_NAME = "logo3";
  private static final String LOGO_EXTENSION = "png";
  private static final String FAVICON_IMAGE_NAME = "favicon";
  private static final String FAVICON_EXTENSION = "ico";

  private static final Logger LOG = Logger.getLogger(CustomBrandingImages.class);

  private ExtendedContentService contentService;
  private AdminConsoleContentUtils contentUtils;
  private ResourceLoader resourceLoader;
  /**
   * Set by getOrCreateFolder before createFolderContents runs, because getDocumentObject uses it
   * as the parent of each new document.
   */
  private Long rootFolderId;
  private ServiceContext adminServiceContext;

  public CustomBrandingImages(ExtendedContentService contentService, ResourceLoader resourceLoader, AdminConsoleContentUtils contentUtils,
                              ServiceContext adminServiceContext) {
    this.adminServiceContext = adminServiceContext;
    this.contentService = contentService;
    this.contentUtils = contentUtils;
    this.resourceLoader = resourceLoader;
    // Runs content service calls inside the constructor, so building this object can throw
    // FatalConfigurationException.
    getOrCreateFolder();
  }

  private void getOrCreateFolder() {
    try {
      rootFolderId = contentUtils.getOrCreateRootFolder(contentService, "SYSTEM_CUSTOM_BRANDING_ROOT_FOLDER", ROOT_FOLDER_NAME);
      createFolderContents();
    } catch (FatalConfigurationException ex) {
      // Rethrown unchanged so that a failure already carrying its own error code is not wrapped
      // again under the folder error code.
      throw ex;
    } catch (Exception ex) {
      FatalConfigurationException fatalConfigurationException = new FatalConfigurationException(ex, ErrorCode.CUSTOM_BRANDING_IMAGES_FOLDER_CREATION_ERROR);
      LOG.error(fatalConfigurationException.getLocalizedMessage(), ex);
      throw fatalConfigurationException;
    }
  }

  private void createFolderContents() {
    createLogoObject();
    createFaviconObject();
  }

  private void createLogoObject() {
    // The uuid lookup finds a document created on an earlier start, because getDocumentObject sets
    // this same uuid.
    Long logoId = contentService.getIdByUuid("SYSTEM_CUSTOM_BRANDING_LOGO_IMAGE");
    if (logoId == null) {
      createCustomBrandingImageDocument("SYSTEM_CUSTOM_BRANDING_LOGO_IMAGE", LOGO_IMAGE_NAME, LOGO_PATH, LOGO_EXTENSION);
    } else {
      try {
        Content logoDocument = contentService.getVersion(logoId, ContentConstants.VERSION_ORIGINAL);
        updateImageIfOutdated(logoDocument, LOGO_IMAGE_NAME);
      } catch (Exception e) {
        LOG.warn(LOGO_UPDATE_FAILURE_MESSAGE, e);
      }
    }
  }

  private void updateImageIfOutdated(Content imageDocument, String updatedImageName) throws Exception {
    // Example: a document named "logo2" differs from "logo3", so it is renamed and its content
    // replaced; a document already named "logo3" is left alone.
    if (!imageDocument.getName().equals(updatedImageName)) {
      try (InputStream is = resourceLoader.accessResource(LOGO_PATH)) {
        if (is == null) {
          // The name is left unchanged here, so the check fails again and the refresh is retried
          // on the next construction.
          LOG.warn(LOGO_UPDATE_FAILURE_MESSAGE);
        } else {
          imageDocument.setName(updatedImageName);
          // Only the name column of the original version is written; the image bytes are replaced
          // separately by overwriteDocument.
          contentService.updateVersionFields(imageDocument, ContentConstants.VERSION_ORIGINAL, new Integer[] {ContentConstants.COLUMN_NAME}, ContentConstants.UNIQUE_NONE);
          contentService.overwriteDocument(imageDocument.getId(), is);
        }
      }
    }
  }

  private void createFaviconObject() {
    Long faviconId = contentService.getIdByUuid("SYSTEM_CUSTOM_BRANDING_FAVICON_IMAGE");
    // The favicon is only created when missing and is never refreshed, unlike the logo.
    if (faviconId == null) {
      createCustomBrandingImageDocument("SYSTEM_CUSTOM_BRANDING_FAVICON_IMAGE", FAVICON_IMAGE_NAME, FAVICON_PATH, FAVICON_EXTENSION);
    }
  }

  private void createCustomBrandingImageDocument(String documentUuid, String documentName, String filePath, String fileExtension) {
    Document image = getDocumentObject(documentName, fileExtension, documentUuid, rootFolderId);

    try (InputStream is = resourceLoader.accessResource(filePath)) {
      // A null stream means the resource was not found; the exception thrown here is caught below
      // and rethrown without being wrapped.
      if (is == null) {
        LOG.fatal("InputStream was null. Check that the image file exists. [" + filePath + "]");
        throw new FatalConfigurationException(ErrorCode.CUSTOM_BRANDING_IMAGE_CREATION_ERROR, filePath);
      }

      Long imageId = contentService.upload(image, is);
      if (LOG.isDebugEnabled()) {
        LOG.debug("Created document for custom branding image [id=" + imageId + "]");
      }
      // Runs after upload because it needs the new document's id.
      setPermissionsForCustomBrandingImageDocument(imageId);
    } catch (FatalConfigurationException ex) {
      throw ex;
    } catch (Exception e) {
      // Upload and permission failures are wrapped with the same image creation error code and the
      // file path.
      FatalConfigurationException fatalConfigurationException = new FatalConfigurationException(e, ErrorCode.CUSTOM_BRANDING_IMAGE_CREATION_ERROR, filePath);
      LOG.error(fatalConfigurationException.getLocalizedMessage(), e);
      throw fatalConfigurationException;
    }
  }

  private Document getDocumentObject(String documentName, String fileExtension, String documentUuid, Long parentId) {
    // The uuid set here is what later getIdByUuid lookups match; the numeric security and
    // visibility flags go to the builder as given.
    Document document = ContentUtils.documentBuilder().name(documentName)
                                         .parent(parentId)
                                         .fileExtension(fileExtension)
                                         .uuid(documentUuid)
                                         .addSecurity(128)
                                         .addSecurity(16)
                                         .addVisibility(16)
                                         .removeVisibility(8)
                                         .removeVisibility(32)
                                         .removeVisibility(2)
                                         .removeVisibility(64)
                                         .build();

    return document;
  }

  private void setPermissionsForCustomBrandingImageDocument(Long imageId) throws Exception {
    Long adminGroup =  contentService.getAdministratorGroup();
    String username = adminServiceContext.getName();

    ContentRoleMap roleMap = new ContentRoleMap();
    // The role map is marked not public, so access comes only from the roles set below.
    roleMap.setPublic(false);

    // The admin service context's user and the administrator group each get both the
    // administrators and the authors role.
    roleMap.setActorsInRole("administrators", "users", new String[] { username });
    roleMap.setActorsInRole("authors", "users", new String[] { username });
    roleMap.setActorsInRole("administrators", "groups", new Long[] { adminGroup });
    roleMap.setActorsInRole("authors", "groups", new Long[] { adminGroup });

    // The current version's security value is copied into the role map so that setRoleMap receives
    // it.
    Content image = contentService.getVersion(imageId, ContentConstants.VERSION_CURRENT);
    roleMap.setSecurity(image.getSecurity());

    contentService.setRoleMap(imageId, roleMap, false);
  }
}
