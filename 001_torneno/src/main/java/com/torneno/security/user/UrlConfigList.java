/*
 * Serializable, JAXB-bound list of group-to-start-page entries; with field access each UrlConfig
 * is written as a repeated urlConfig element holding groupUuid and url children, and two lists are
 * equal only when their entries match one by one in order.
 */
package com.torneno.security.user;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The per-group start pages: an ordered list of group to start-page URL entries.
 */
@XmlRootElement(name = "urlConfigList")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UrlConfigList")
public final class UrlConfigList implements Serializable {

  private static final long serialVersionUID = 1L;

  @XmlElement(name = "urlConfig")
  private List<UrlConfig> urlConfigs = new ArrayList<>();

  public UrlConfigList() {
  }

  public UrlConfigList(List<UrlConfig> urlConfigs) {
    // Goes through the setter so the caller's list is copied and null becomes an empty list.
    setUrlConfigs(urlConfigs);
  }

  public List<UrlConfig> getUrlConfigs() {
    // Returns the live list: changes made through it alter this object's equals and hashCode.
    return urlConfigs;
  }

  public void setUrlConfigs(List<UrlConfig> urlConfigs) {
    // Copying means later changes to the argument list don't reach this object.
    this.urlConfigs = urlConfigs == null ? new ArrayList<>() : new ArrayList<>(urlConfigs);
  }

  @Override
  public boolean equals(Object o) {
    // Order matters: a list [a, b] is not equal to [b, a].
    return o instanceof UrlConfigList && urlConfigs.equals(((UrlConfigList) o).urlConfigs);
  }

  @Override
  public int hashCode() {
    return urlConfigs.hashCode();
  }

  @Override
  public String toString() {
    // For example "[g1=/home, g2=/tasks]", built from each entry's toString.
    return urlConfigs.toString();
  }

  /** One entry: the start page of the members of a group. */
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlType(name = "UrlConfig")
  public static final class UrlConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private String groupUuid;
    private String url;

    /**
     * The no-arg constructor lets JAXB create entries while reading XML.
     */
    public UrlConfig() {
    }

    public UrlConfig(String groupUuid, String url) {
      this.groupUuid = groupUuid;
      this.url = url;
    }

    public String getGroupUuid() {
      return groupUuid;
    }

    public void setGroupUuid(String groupUuid) {
      this.groupUuid = groupUuid;
    }

    public String getUrl() {
      return url;
    }

    public void setUrl(String url) {
      this.url = url;
    }

    @Override
    public boolean equals(Object o) {
      if (!(o instanceof UrlConfig)) {
        return false;
      }
      UrlConfig other = (UrlConfig) o;
      // A null group or url compares equal only to another null.
      return Objects.equals(groupUuid, other.groupUuid) && Objects.equals(url, other.url);
    }

    @Override
    public int hashCode() {
      return Objects.hash(groupUuid, url);
    }

    @Override
    public String toString() {
      return groupUuid + "=" + url;
    }
  }
}
