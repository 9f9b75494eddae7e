// Stand-in for the platform's content object: one version of a folder or document in the content store.
package com.torneno.suiteapi.content;

import java.io.Serializable;
import java.util.Date;

/**
 * A content object as the store hands it out: a copy of one version. The id is the id of that
 * version; the first version's id is also the id of the content object.
 * Security and visibility are bit flags.
 */
public class Content implements Cloneable, Serializable {

  private Long id;
  private String uuid;
  private String name;
  private Long parent;
  private int security;
  private int visibility;
  private Date updatedTimestamp;

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public String getUuid() {
    return uuid;
  }

  public void setUuid(String uuid) {
    this.uuid = uuid;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public Long getParent() {
    return parent;
  }

  public void setParent(Long parent) {
    this.parent = parent;
  }

  public int getSecurity() {
    return security;
  }

  public void setSecurity(int security) {
    this.security = security;
  }

  public void addSecurity(int flag) {
    this.security |= flag;
  }

  public void setVisibility(int visibility) {
    this.visibility = visibility;
  }

  public void addVisibility(int flag) {
    this.visibility |= flag;
  }

  public void removeVisibility(int flag) {
    this.visibility &= ~flag;
  }

  public Date getUpdatedTimestamp() {
    return updatedTimestamp == null ? null : new Date(updatedTimestamp.getTime());
  }

  public void setUpdatedTimestamp(Date updatedTimestamp) {
    this.updatedTimestamp = updatedTimestamp == null ? null : new Date(updatedTimestamp.getTime());
  }

  /** A field-by-field copy of the same class. */
  public Content copy() {
    try {
      return (Content) super.clone();
    } catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }
}
