package com.torneno.suite.cfg.adminconsole;

import com.torneno.suiteapi.common.ServiceLocator;
import com.torneno.suiteapi.content.ContentConstants;
import com.torneno.suiteapi.content.ContentRoleMap;
import com.torneno.suiteapi.content.ContentService;
import com.torneno.suiteapi.content.Folder;
import com.torneno.suiteapi.knowledge.KnowledgeFolder;

import org.apache.log4j.Logger;

/**
 * Creates knowledge root folders owned by the administrator user and group.
 */
public class AdminConsoleContentUtils {

    private static final Logger LOG = Logger.getLogger(AdminConsoleContentUtils.class);

    /**
     * Retrieves the id of the root folder with the given uuid, and creates the folder if it does not exist.
     * @return The id of the root folder.
     * @throws Exception
     */
    public Long getOrCreateRootFolder(ContentService contentService, String folderUuid, String folderName) throws Exception {
        // A null id means no content object has this uuid yet, so the folder is created.
        Long rootFolderId = contentService.getIdByUuid(folderUuid);

        if (null == rootFolderId) {
            rootFolderId = createRootFolder(contentService, folderUuid, folderName);
        }

        return rootFolderId;
    }

    /**
     * Create the root folder
     * @return id for the folder
     * @throws Exception
     */
    private Long createRootFolder(ContentService contentService, String folderUuid, String folderName) throws Exception {
        // Created directly under the knowledge root and given the caller's uuid, so the next
        // lookup by that uuid finds it.
        Folder rootFolder = new KnowledgeFolder();
        rootFolder.setName(folderName);
        rootFolder.setParent(ContentConstants.KNOWLEDGE_ROOT);
        rootFolder.setUuid(folderUuid);
        // Security and visibility flags as raw bit values
        rootFolder.setSecurity(0);
        rootFolder.addSecurity(128);
        rootFolder.addVisibility(4);

        rootFolder.addVisibility(16);
        rootFolder.removeVisibility(8);
        rootFolder.removeVisibility(32);
        rootFolder.removeVisibility(2);
        rootFolder.removeVisibility(64);

        Long rootId = contentService.create(rootFolder,  ContentConstants.UNIQUE_NONE);

        if (LOG.isDebugEnabled()) {
            LOG.debug("Created " + folderName + " [id=" + rootId + "]");
        }

        // Needs the id returned by create, so it must follow it. Permissions are applied only
        // after the folder is a root.
        contentService.setAsRoot(rootId);

        setPermissionsRoot(contentService, rootId);

        return rootId;
    }

    /**
     * Set permissions of the root folder to be based on the administrator user and group
     * @param rootId id of the folder
     * @throws Exception
     */
    private void setPermissionsRoot(ContentService contentService, Long rootId) throws Exception {
        // The administrator user and the administrator group each get both the administrators and
        // authors roles. The folder is not public.
        Long adminGroup = contentService.getAdministratorGroup();
        final String username = ServiceLocator.getAdministratorServiceContext().getName();

        ContentRoleMap roleMap = new ContentRoleMap();
        roleMap.setPublic(false);
        roleMap.setActorsInRole("administrators", "users", new String[] { username });
        roleMap.setActorsInRole("authors", "users", new String[] { username });
        roleMap.setActorsInRole("administrators", "groups", new Long[] { adminGroup });
        roleMap.setActorsInRole("authors", "groups", new Long[] { adminGroup });

        contentService.setRoleMap(rootId, roleMap, false);
    }
}
