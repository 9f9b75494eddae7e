package com.torneno.ac;

import com.torneno.common.config.AbstractConfiguration;

/**
 * Document collaboration settings, under the prefix "conf.collaboration".
 */
public class CollaborationConfiguration extends AbstractConfiguration {

  public CollaborationConfiguration() {
    super("conf.collaboration");
  }

  /** The id of the group that administers collaboration; 0 when none is set. */
  public int getCollaborationAdministrationGroupId() {
    return getInt("ADMINISTRATION_GROUP_ID", 0);
  }

  public int getMaxNumberOfMoveableObjects() {
    return getInt("MAX_NUMBER_OF_MOVEABLE_OBJECTS", 100);
  }

  /** In megabytes. */
  public int getMaxUploadFileSize() {
    return getInt("MAX_UPLOAD_FILE_SIZE", 1000);
  }

  public int getMinimumDocumentNameLength() {
    return getInt("MINIMUM_DOCUMENT_NAME_LENGTH", 1);
  }
}
