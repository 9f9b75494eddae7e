package com.torneno.common.config.persistence;

import com.torneno.ag.ExtendedUserService;
import com.torneno.suiteapi.common.ServiceLocator;
import com.torneno.type.refs.Ref;
import com.torneno.type.refs.UserRef;

import java.sql.Timestamp;
import java.util.Objects;

/**
 * One stored configuration row: the full key, the value (may be null), when it was last updated
 * and by which user.
 */
public final class Config {

  private final String key;
  private final String value;
  private final Timestamp updatedTs;
  private final String updatedBy;

  /** A value to store; the service stamps the time and the user. */
  public Config(String key, String value) {
    this(key, value, null, null);
  }

  public Config(String key, String value, Timestamp updatedTs, String updatedBy) {
    this.key = Objects.requireNonNull(key, "key");
    this.value = value;
    this.updatedTs = updatedTs == null ? null : new Timestamp(updatedTs.getTime());
    this.updatedBy = updatedBy;
  }

  public String getKey() {
    return key;
  }

  public String getValue() {
    return value;
  }

  /** When the row was last written; null before it is stored. */
  public Timestamp getUpdatedTs() {
    return updatedTs == null ? null : new Timestamp(updatedTs.getTime());
  }

  /** The username of the last writer; null when unknown. */
  public String getUpdatedByUsername() {
    return updatedBy;
  }

  /** The last writer as a reference with the id the user directory knows; null when unknown. */
  public UserRef getUpdatedBy() {
    Long id = ((ExtendedUserService) ServiceLocator.getService(ServiceLocator.EXTENDED_USER_SERVICE)).findId(updatedBy);
    return id == null ? null : new StoredUserRef(id, updatedBy);
  }

  @Override
  public String toString() {
    return "Config[" + key + "=" + value + ", " + updatedTs + ", " + updatedBy + "]";
  }

  /** A reference to the user a row names. */
  private static final class StoredUserRef implements UserRef {
    private final Long id;
    private final String username;

    StoredUserRef(Long id, String username) {
      this.id = id;
      this.username = username;
    }

    @Override
    public Long getId() {
      return id;
    }

    @Override
    public String getUuid() {
      return username;
    }

    @Override
    public Ref<Long, String> build(Long id, String uuid) {
      return new StoredUserRef(id, uuid);
    }
  }
}
