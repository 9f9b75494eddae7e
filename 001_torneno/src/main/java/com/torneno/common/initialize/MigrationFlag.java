package com.torneno.common.initialize;

import com.torneno.suiteapi.common.exceptions.AppianException;
import com.torneno.suiteapi.content.Content;
import com.torneno.suiteapi.content.ContentConstants;
import com.torneno.suiteapi.content.ContentService;

/**
 * A persisted marker that a one-time migration has run. Each marker of a flag is a content object
 * whose uuid is made of the flag name and the marker, so it lasts as long as the content store.
 */
public class MigrationFlag {

  static final String UUID_PREFIX = "SYSTEM_MIGRATION_FLAG_";

  private final ContentService contentService;
  private final String flagName;

  public MigrationFlag(ContentService contentService, String flagName) {
    this.contentService = contentService;
    this.flagName = flagName;
  }

  /** True once {@link #setMigrationOccurred(int)} was called with this marker. */
  public boolean hasMigrationOccurred(int marker) throws AppianException {
    return contentService.getIdByUuid(getUuid(marker)) != null;
  }

  /** Records the marker; nothing changes when it is recorded already. */
  public void setMigrationOccurred(int marker) {
    String uuid = getUuid(marker);
    if (contentService.getIdByUuid(uuid) == null) {
      Content flag = new Content();
      flag.setName(flagName);
      flag.setUuid(uuid);
      contentService.create(flag, ContentConstants.UNIQUE_NONE);
    }
  }

  String getUuid(int marker) {
    return UUID_PREFIX + flagName + "_" + marker;
  }
}
