// Stand-in for the platform's content store: an in-memory store of folders and documents with versions,
// uuids, role maps and document bytes, written to <AE home>/data/content on each change and read back on
// creation, so it outlives a restart. ServiceLocator hands out the one process-wide instance.
package com.torneno.content;

import com.torneno.common.config.AbstractConfiguration;
import com.torneno.exceptions.ObjectNotFoundException;
import com.torneno.security.user.service.InMemoryUserDirectory;
import com.torneno.suiteapi.content.Content;
import com.torneno.suiteapi.content.ContentConstants;
import com.torneno.suiteapi.content.ContentRoleMap;
import com.torneno.suiteapi.knowledge.Document;
import com.torneno.suiteapi.knowledge.KnowledgeFolder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

/**
 * Holds every content object with all its versions. Callers get and give copies, so nothing
 * outside changes the store except through its methods. The knowledge root folder
 * ({@link ContentConstants#KNOWLEDGE_ROOT}) exists from the start. Without an AE home (system
 * property {@value AbstractConfiguration#AE_HOME_PROPERTY}) the store is kept in memory only.
 */
public class InMemoryContentService implements ExtendedContentService {

  /** One version: its fields (with the version id) and, for a document, its bytes. */
  private static final class Version implements Serializable {
    final Content content;
    byte[] bytes;

    Version(Content content, byte[] bytes) {
      this.content = content;
      this.bytes = bytes;
    }
  }

  /** One content object: its id (= the original version's id), uuid, versions, role map. */
  private static final class Entry implements Serializable {
    final Long id;
    final String uuid;
    final List<Version> versions = new ArrayList<>();
    ContentRoleMap roleMap;

    Entry(Long id, String uuid) {
      this.id = id;
      this.uuid = uuid;
    }
  }

  private final Map<Long, Entry> byContentId = new LinkedHashMap<>();
  private final Map<Long, Entry> byVersionId = new HashMap<>();
  private final Map<String, Entry> byUuid = new HashMap<>();
  private long nextId = ContentConstants.KNOWLEDGE_ROOT + 1;
  private final File file;

  public InMemoryContentService() {
    String aeHome = System.getProperty(AbstractConfiguration.AE_HOME_PROPERTY);
    file = aeHome == null ? null : new File(new File(aeHome, "data"), "content");
    if (file != null && file.exists()) {
      load();
    } else {
      KnowledgeFolder knowledgeRoot = new KnowledgeFolder();
      knowledgeRoot.setName("Knowledge Root");
      store(knowledgeRoot, ContentConstants.KNOWLEDGE_ROOT, null);
    }
  }

  @Override
  public synchronized Long getIdByUuid(String uuid) {
    Entry entry = byUuid.get(uuid);
    return entry == null ? null : entry.id;
  }

  @Override
  public synchronized Long create(Content content, Integer uniqueness) {
    Long id = store(content, nextId++, null).id;
    save();
    return id;
  }

  @Override
  public synchronized Long upload(Document document, InputStream content) {
    if (content == null) {
      throw new IllegalArgumentException("No content to upload for document [" + document.getName() + "]");
    }
    Long id = store(document, nextId++, readAll(content)).id;
    save();
    return id;
  }

  /** Nothing reads the root flag, so it is not kept; an unknown id is refused. */
  @Override
  public synchronized void setAsRoot(Long id) {
    find(id);
  }

  @Override
  public Long getAdministratorGroup() {
    return InMemoryUserDirectory.ADMINISTRATORS_GROUP_ID;
  }

  @Override
  public synchronized void setRoleMap(Long id, ContentRoleMap roleMap, boolean applyToChildren) {
    Objects.requireNonNull(roleMap, "roleMap");
    applyRoleMap(find(id), roleMap, applyToChildren);
    save();
  }

  @Override
  public synchronized Long getVersionId(String uuid, Integer version) {
    Entry entry = byUuid.get(uuid);
    return entry == null ? null : select(entry, version).content.getId();
  }

  @Override
  public synchronized Content getVersion(Long id, Integer version) {
    return select(find(id), version).content.copy();
  }

  @Override
  public synchronized Long createVersion(Content content, Integer uniqueness) {
    Entry entry = find(content.getId());
    Version source = versionWithId(entry, content.getId());
    Content original = entry.versions.get(0).content;
    Content fields = content.copy();
    Long versionId = nextId++;
    fields.setId(versionId);
    fields.setUuid(entry.uuid);
    fields.setParent(original.getParent());
    fields.setUpdatedTimestamp(new Date());
    entry.versions.add(new Version(fields, source.bytes));
    byVersionId.put(versionId, entry);
    save();
    return versionId;
  }

  @Override
  public synchronized void updateVersionFields(Content content, Integer version, Integer[] columns, Integer uniqueness) {
    Content target = select(find(content.getId()), version).content;
    for (Integer column : columns) {
      if (ContentConstants.COLUMN_NAME.equals(column)) {
        target.setName(content.getName());
      } else {
        throw new IllegalArgumentException("Unknown content column [" + column + "]");
      }
    }
    target.setUpdatedTimestamp(new Date());
    save();
  }

  @Override
  public synchronized void overwriteDocument(Long id, InputStream content) {
    Version version = versionWithId(find(id), id);
    if (!(version.content instanceof Document)) {
      throw new IllegalArgumentException("Content [" + id + "] is not a document");
    }
    version.bytes = readAll(content);
    version.content.setUpdatedTimestamp(new Date());
    save();
  }

  /** A copy of the bytes of the document version with this id. */
  public synchronized byte[] getDocumentBytes(Long versionId) {
    Version version = versionWithId(find(versionId), versionId);
    if (version.bytes == null) {
      throw new IllegalArgumentException("Content [" + versionId + "] has no bytes");
    }
    return version.bytes.clone();
  }

  private Entry store(Content content, Long id, byte[] bytes) {
    Objects.requireNonNull(content, "content");
    String uuid = content.getUuid() == null ? UUID.randomUUID().toString() : content.getUuid();
    if (byUuid.containsKey(uuid)) {
      throw new IllegalArgumentException("A content object with uuid [" + uuid + "] already exists");
    }
    Long parent = content.getParent() == null ? null : find(content.getParent()).id;
    Content fields = content.copy();
    fields.setId(id);
    fields.setUuid(uuid);
    fields.setParent(parent);
    fields.setUpdatedTimestamp(new Date());
    Entry entry = new Entry(id, uuid);
    entry.versions.add(new Version(fields, bytes));
    byContentId.put(id, entry);
    byVersionId.put(id, entry);
    byUuid.put(uuid, entry);
    return entry;
  }

  private void applyRoleMap(Entry entry, ContentRoleMap roleMap, boolean applyToChildren) {
    entry.roleMap = roleMap.copy();
    for (Version version : entry.versions) {
      version.content.setSecurity(roleMap.getSecurity());
    }
    if (applyToChildren) {
      for (Entry child : new ArrayList<>(byContentId.values())) {
        if (entry.id.equals(child.versions.get(0).content.getParent())) {
          applyRoleMap(child, roleMap, true);
        }
      }
    }
  }

  private Entry find(Long id) {
    Entry entry = id == null ? null : byVersionId.get(id);
    if (entry == null) {
      throw new ObjectNotFoundException("No content with id [" + id + "]");
    }
    return entry;
  }

  private static Version select(Entry entry, Integer version) {
    List<Version> versions = entry.versions;
    if (ContentConstants.VERSION_CURRENT.equals(version)) {
      return versions.get(versions.size() - 1);
    }
    if (ContentConstants.VERSION_ORIGINAL.equals(version)) {
      return versions.get(0);
    }
    if (version != null && version > 0 && version <= versions.size()) {
      return versions.get(version - 1);
    }
    throw new ObjectNotFoundException("Content [" + entry.id + "] has no version [" + version + "]");
  }

  private static Version versionWithId(Entry entry, Long versionId) {
    for (Version version : entry.versions) {
      if (version.content.getId().equals(versionId)) {
        return version;
      }
    }
    throw new ObjectNotFoundException("No content version with id [" + versionId + "]");
  }

  /** Writes the whole store to its file, when it has one. */
  private void save() {
    if (file == null) {
      return;
    }
    file.getParentFile().mkdirs();
    try (ObjectOutputStream out = new ObjectOutputStream(Files.newOutputStream(file.toPath()))) {
      out.writeObject(new Object[] {byContentId, byVersionId, byUuid, nextId});
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  @SuppressWarnings("unchecked")
  private void load() {
    try (ObjectInputStream in = new ObjectInputStream(Files.newInputStream(file.toPath()))) {
      Object[] state = (Object[]) in.readObject();
      byContentId.putAll((Map<Long, Entry>) state[0]);
      byVersionId.putAll((Map<Long, Entry>) state[1]);
      byUuid.putAll((Map<String, Entry>) state[2]);
      nextId = (Long) state[3];
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
  }

  private static byte[] readAll(InputStream in) {
    try {
      return in.readAllBytes();
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
