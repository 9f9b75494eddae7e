// Stand-in for the platform's content store constants: the knowledge root, version selectors, uniqueness and column codes.
package com.torneno.suiteapi.content;

public final class ContentConstants {

  /** Id of the knowledge root folder, which the store holds from the start. */
  public static final Long KNOWLEDGE_ROOT = 1L;

  /**
   * Version selectors: the latest and the first version. A positive number n selects the n-th
   * version (1 is the original).
   */
  public static final Integer VERSION_CURRENT = 0;
  public static final Integer VERSION_ORIGINAL = -1;

  /** No uniqueness check on names or uuids beyond the uuid itself. */
  public static final Integer UNIQUE_NONE = 0;

  /** Column code of the name, for updateVersionFields. */
  public static final Integer COLUMN_NAME = 1;

  private ContentConstants() {
  }
}
