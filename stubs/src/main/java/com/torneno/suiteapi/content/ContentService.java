// Stand-in for the platform's content store service: folders and documents by id and uuid, with versions and role maps.
package com.torneno.suiteapi.content;

/**
 * Content objects have a uuid, an id and one or more versions. The first version
 * ({@link ContentConstants#VERSION_ORIGINAL}) has the id of the content object; each later version
 * gets its own id, and the latest one is {@link ContentConstants#VERSION_CURRENT}. Wherever an id
 * is taken, the id of any version of a content object names that object.
 * Unknown ids throw {@link com.torneno.exceptions.ObjectNotFoundException}.
 */
public interface ContentService {

  /** The id of the content object with this uuid, or null when there is none. */
  Long getIdByUuid(String uuid);

  /**
   * Stores a new content object (a copy of the given one) under its parent and returns its id. A
   * null uuid gets a generated one; a uuid already in use is refused.
   */
  Long create(Content content, Integer uniqueness);

  /** Marks the content object as a root of the store. */
  void setAsRoot(Long id);

  /** The id of the group of administrators. */
  Long getAdministratorGroup();

  /**
   * Replaces the role map of the content object and gives it the role map's security flags;
   * with applyToChildren, also to everything below it.
   */
  void setRoleMap(Long id, ContentRoleMap roleMap, boolean applyToChildren);

  /** The id of the given version of the content object with this uuid, or null when there is none. */
  Long getVersionId(String uuid, Integer version);

  /** A copy of the given version of the content object that the id (of any of its versions) names. */
  Content getVersion(Long id, Integer version);

  /**
   * Adds a new current version made of the given content's fields (and, for a document, the
   * bytes of the version whose id it carries) and returns the new version's id. A version made
   * from the original makes the original content current again.
   */
  Long createVersion(Content content, Integer uniqueness);
}
