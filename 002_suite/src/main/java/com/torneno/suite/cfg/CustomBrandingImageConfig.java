/*
 * Ensures at startup that a private knowledge folder holds a default logo and favicon for custom
 * branding. finish() first finds or creates the root folder by its fixed UUID and stores its id,
 * then creates each image only when its UUID does not yet resolve, so repeated runs add nothing.
 * Images are loaded from bundled resource paths, uploaded under the root folder, and given the
 * same admin-only role map as the folder. Any failure is logged and raised as
 * FatalConfigurationException.
 */
package com.torneno.suite.cfg;

import com.torneno.common.config.ConfigObject;
import com.torneno.common.config.FatalConfigurationException;
import com.torneno.content.ExtendedContentService;
import com.torneno.services.ServiceContext;
import com.torneno.suiteapi.common.ServiceLocator;
import com.torneno.suiteapi.common.exceptions.ErrorCode;
import com.torneno.suiteapi.content.Content;
import com.torneno.suiteapi.content.ContentConstants;
import com.torneno.suiteapi.content.ContentRoleMap;
import com.torneno.suiteapi.content.Folder;
import com.torneno.suiteapi.knowledge.Document;
import com.torneno.suiteapi.knowledge.KnowledgeFolder;
import com.google.common.annotations.VisibleForTesting;

import java.io.InputStream;

import org.apache.log4j.Logger;

public class CustomBrandingImageConfig extends ConfigObject {
  
  /**
   * The UUID constants are the lookup keys that make creation idempotent: an object is created
   * only when getIdByUuid returns null for its UUID.
   */
  protected static final String UUID_BRANDING_ROOT_FOLDER = "CUSTOM_BRANDING_ROOT_FOLDER";
  public static final String UUID_BRANDING_LOGO_IMAGE = "CUSTOM_BRANDING_LOGO_IMAGE";
  public static final String UUID_BRANDING_FAVICON_IMAGE = "CUSTOM_BRANDING_FAVICON_IMAGE";
  protected static final String LOGO_PATH = "/config/companylogo.png";
  protected static final String FAVICON_PATH = "/config/favicon.ico";
  
  private static final String ROOT_FOLDER_NAME = "Custom Branding Images";
  private static final String LOGO_IMAGE_NAME = "logo";
  private static final String LOGO_EXTENSION = "png";
  private static final String FAVICON_IMAGE_NAME = "favicon";
  private static final String FAVICON_EXTENSION = "ico";
    
  private ExtendedContentService ecs;
  /**
   * Set by createRootFolder and read by getDocumentObject as the parent, so the folder step must
   * run before the documents are built.
   */
  private Long rootFolderId;
  
  public CustomBrandingImageConfig() {
    // The content service is bound to the administrator context, so all later lookups and
    // creations run with admin rights.
    ServiceContext sc = ServiceLocator.getAdministratorServiceContext();
    ecs = (ExtendedContentService) ServiceLocator.getService(sc, "extended-content-service");
  }
  
  public void finish() throws Exception {
    // Order matters: createFolderContents needs rootFolderId to be set.
    createRootFolder();
    createFolderContents();
  }
  
  private void createRootFolder() {
    try {
      rootFolderId = ecs.getIdByUuid(UUID_BRANDING_ROOT_FOLDER);
      if(null == rootFolderId) {
        rootFolderId = createCustomBrandingImagesRootFolder();
      }
    } catch (Exception e) {
      // Any failure, including one from creation or permission setup, is logged and rethrown as a
      // fatal configuration error, which stops the later steps in finish().
      FatalConfigurationException ae = new FatalConfigurationException(
        e, ErrorCode.CUSTOM_BRANDING_IMAGES_FOLDER_CREATION_ERROR);
      LOG.error(ae.getLocalizedMessage(), e);
      throw ae;
    }
  }
  
  /**
   * Creates a root branding images folder
   *  restricted to the administrator user and the administrator group
   * 
   * @return the root id
   * @throws Exception if the call to create content fails
   */
  private Long createCustomBrandingImagesRootFolder() throws Exception {
    
    Folder rootFolder = new KnowledgeFolder();
    rootFolder.setName(ROOT_FOLDER_NAME);
    rootFolder.setParent(ContentConstants.KNOWLEDGE_ROOT);
    rootFolder.setUuid(UUID_BRANDING_ROOT_FOLDER);
    
    // Resets the security value before adding to it, so only the flag added here is set.
    rootFolder.setSecurity(0);
    rootFolder.addSecurity(128);
    
    rootFolder.addVisibility(4); 
    rootFolder.addVisibility(16);
    rootFolder.removeVisibility(8);
    rootFolder.removeVisibility(32);
    rootFolder.removeVisibility(2);
    rootFolder.removeVisibility(64);

    // The UUID stored on the folder is what later lookups use to find it instead of creating
    // another.
    Long rootId = ecs.create(rootFolder, ContentConstants.UNIQUE_NONE);
    
    if(LOG.isDebugEnabled()) {
      LOG.debug("Created custom branding content folder [id=" + rootId + "]");
    }
    
    // The folder is made a root first, and only then is its role map replaced.
    ecs.setAsRoot(rootId);
    setPermissionsForCustomBrandingImagesRoot(rootId);
    return rootId;
  }
  
  /**
   * Sets the permissions on the root folder.
   * 
   * Adds the administrator user and the administrator group as authors and administrators
   * 
   * @param rootId the id of the root folder
   * @throws Exception if the call to set role map fails
   */
  private void setPermissionsForCustomBrandingImagesRoot(Long rootId) throws Exception {
    Long adminGroup = ecs.getAdministratorGroup();
    String username = ServiceLocator.getAdministratorServiceContext().getName();
    
    ContentRoleMap roleMap = new ContentRoleMap();
    // Non-public; only the admin user and admin group receive the administrators and authors
    // roles.
    roleMap.setPublic(false);
    roleMap.setActorsInRole("administrators", "users", new String[] {username});
    roleMap.setActorsInRole("authors", "users", new String[] {username});
    
    roleMap.setActorsInRole("administrators", "groups", new Long[] {adminGroup});
    roleMap.setActorsInRole("authors", "groups", new Long[] {adminGroup});
    ecs.setRoleMap(rootId, roleMap, false);
  }
  
  /**
   * Creates the initial contents of the root folder--inserts the logo and favicon documents 
   */
  private void createFolderContents() {
    createLogoObject();
    createFaviconObject();
  }
  
  /**
   * Create the default logo image
   */
  private void createLogoObject() {
    Long logoId = ecs.getIdByUuid(UUID_BRANDING_LOGO_IMAGE);
    // Skips upload when a document with this UUID already exists, even if its content differs from
    // the bundled file.
    if(logoId == null) {
      createCustomBrandingImageDocument(UUID_BRANDING_LOGO_IMAGE, LOGO_IMAGE_NAME, LOGO_PATH, LOGO_EXTENSION);
    }
  }
  
  /**
   * Create the default favicon image
   */
  private void createFaviconObject() {
    Long faviconId = ecs.getIdByUuid(UUID_BRANDING_FAVICON_IMAGE);
    if(faviconId == null) {
      createCustomBrandingImageDocument(UUID_BRANDING_FAVICON_IMAGE, FAVICON_IMAGE_NAME, FAVICON_PATH, FAVICON_EXTENSION);
    }
  }

  @VisibleForTesting
  void createCustomBrandingImageDocument(String documentUuid, String documentName, String filePath, String fileExtension) {
    Document image = getDocumentObject(documentName, fileExtension, documentUuid);
    // try-with-resources closes the stream after upload or on failure; a missing resource raises
    // FatalConfigurationException carrying the path.
    try (InputStream is = getLoader().accessResource(filePath)) {
      if(is == null) {
        LOG.fatal("InputStream was null. Check that the image file exists. [" + filePath + "]");
        throw new FatalConfigurationException(ErrorCode.CUSTOM_BRANDING_IMAGE_CREATION_ERROR, filePath);
      }
      
      Long imageId = ecs.upload(image, is);
      
      if(LOG.isDebugEnabled()) {
        LOG.debug("Created document for custom branding image [id=" + imageId + "]");
      }
      
      // Permissions come after upload because they need the new document's id.
      setPermissionsForCustomBrandingImageDocument(imageId);
    } catch (Exception e) {
      FatalConfigurationException ae = new FatalConfigurationException(
        e, ErrorCode.CUSTOM_BRANDING_IMAGE_CREATION_ERROR, filePath);
      LOG.error(ae.getLocalizedMessage(), e);
      throw ae;
    }
  }
  
  /**
   * Builds the unsaved document; its parent is whatever rootFolderId holds at the time of the
   * call.
   */
  private Document getDocumentObject(String documentName, String fileExtension, String documentUuid) {
    Document document = new Document();
    document.setName(documentName);
    document.setParent(rootFolderId);
    document.setExtension(fileExtension);
    document.setUuid(documentUuid);
    
    document.setSecurity(0);
    document.addSecurity(128);
    document.addSecurity(16);
    
    
    // Unlike the folder, the document's visibility is reset to zero before flags are added, so it
    // starts from a known value.
    document.setVisibility(0);
    document.addVisibility(16);
    document.removeVisibility(8);
    document.removeVisibility(32);
    document.removeVisibility(2);
    document.removeVisibility(64);
    
    return document;
  }
  
  private void setPermissionsForCustomBrandingImageDocument(Long imageId) throws Exception {
    Long adminGroup =  ecs.getAdministratorGroup();
    String username = ServiceLocator.getAdministratorServiceContext().getName();
    
    ContentRoleMap roleMap = new ContentRoleMap();
    roleMap.setPublic(false);
    roleMap.setActorsInRole("administrators", "users", new String[] {username});
    roleMap.setActorsInRole("authors", "users", new String[] {username});
    
    roleMap.setActorsInRole("administrators", "groups", new Long[] {adminGroup});
    roleMap.setActorsInRole("authors", "groups", new Long[] {adminGroup});
    
    // The current version's security is copied into the role map, so setting the map carries the
    // value set in getDocumentObject.
    Content image = ecs.getVersion(imageId, ContentConstants.VERSION_CURRENT);
    roleMap.setSecurity(image.getSecurity());
    ecs.setRoleMap(imageId, roleMap, false);
  }
  
  private static final Logger LOG = Logger.getLogger(CustomBrandingImageConfig.class);
}
