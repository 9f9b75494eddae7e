/*
 * Holds the eight mobile settings as AdminPropertyValue wrappers in a Serializable object that
 * JAXB can bind to and from XML. The first public constructor wraps AdministeredProperty objects
 * and hands them to the second, which stores them. Getters carry the XML element names, and the
 * class-level propOrder fixes their order in the output. equals and hashCode compare the same
 * eight fields, so two instances with equal values are treated as the same.
 */
package com.torneno.suite.cfg;

import com.torneno.suite.cfg.adminconsole.administeredproperty.AdminPropertyValue;
import com.torneno.suite.cfg.adminconsole.administeredproperty.AdministeredProperty;

import java.io.Serializable;
import java.util.Objects;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(propOrder = { "offlineEnabled", "pushEnabled", "requirePasscode", "iosMinVersion", "androidMinVersion", "iosMinOs", "androidMinOs", "showMobileAppBanner"})
public class MobileProperties implements Serializable {

  // Fixed serialization id; keeping it means a changed field set is not rejected for an id
  // mismatch.
  private static final long serialVersionUID = -3735028559L;
  private AdminPropertyValue<Boolean> offlineEnabled;
  private AdminPropertyValue<Boolean> pushEnabled;
  private AdminPropertyValue<Boolean> requirePasscode;
  private AdminPropertyValue<String> iosMinVersion;
  private AdminPropertyValue<String> androidMinVersion;
  private AdminPropertyValue<String> iosMinOs;
  private AdminPropertyValue<String> androidMinOs;
  private AdminPropertyValue<Boolean> showMobileAppBanner;

  // No-argument constructor for JAXB; it is private, so callers in code must use the public
  // constructors.
  private MobileProperties() {
  }

  public MobileProperties(AdministeredProperty<Boolean> offlineEnabled,
                          AdministeredProperty<Boolean> pushEnabled,
                          AdministeredProperty<Boolean> requirePasscode,
                          AdministeredProperty<String> iosMinVersion,
                          AdministeredProperty<String> androidMinVersion,
                          AdministeredProperty<String> iosMinOs,
                          AdministeredProperty<String> androidMinOs,
                          AdministeredProperty<Boolean> showMobileAppBanner) {
    // Wraps each property in a new AdminPropertyValue and delegates, so both public constructors
    // store the fields in the same place.
    this(new AdminPropertyValue<>(offlineEnabled),
        new AdminPropertyValue<>(pushEnabled),
        new AdminPropertyValue<>(requirePasscode),
        new AdminPropertyValue<>(iosMinVersion),
        new AdminPropertyValue<>(androidMinVersion),
        new AdminPropertyValue<>(iosMinOs),
        new AdminPropertyValue<>(androidMinOs),
        new AdminPropertyValue<>(showMobileAppBanner));
  }

  // Stores the given references directly, with no null checks.
  public MobileProperties(AdminPropertyValue<Boolean> offlineEnabled,
      AdminPropertyValue<Boolean> pushEnabled,
      AdminPropertyValue<Boolean> requirePasscode,
      AdminPropertyValue<String> iosMinVersion,
      AdminPropertyValue<String> androidMinVersion,
      AdminPropertyValue<String> iosMinOs,
      AdminPropertyValue<String> androidMinOs,
      AdminPropertyValue<Boolean> showMobileAppBanner) {
    this.offlineEnabled = offlineEnabled;
    this.pushEnabled = pushEnabled;
    this.requirePasscode = requirePasscode;
    this.iosMinVersion = iosMinVersion;
    this.androidMinVersion = androidMinVersion;
    this.iosMinOs = iosMinOs;
    this.androidMinOs = androidMinOs;
    this.showMobileAppBanner = showMobileAppBanner;
  }

  // type = AdminPropertyValue.class gives JAXB the raw class behind the generic return type, and
  // nillable = false means a null field is left out of the XML instead of being written as nil.
  @XmlElement(type = AdminPropertyValue.class, name = "offlineEnabled", nillable = false)
  public AdminPropertyValue<Boolean> getOfflineEnabled() {
    return offlineEnabled;
  }

  public void setOfflineEnabled(AdminPropertyValue<Boolean> offlineEnabled) {
    this.offlineEnabled = offlineEnabled;
  }

  @XmlElement(type = AdminPropertyValue.class, name = "pushEnabled", nillable = false)
  public AdminPropertyValue<Boolean> getPushEnabled() {
    return pushEnabled;
  }

  public void setPushEnabled(AdminPropertyValue<Boolean> pushEnabled) {
    this.pushEnabled = pushEnabled;
  }

  @XmlElement(type = AdminPropertyValue.class, name = "requirePasscode", nillable = false)
  public AdminPropertyValue<Boolean> getRequirePasscode() {
    return requirePasscode;
  }

  public void setRequirePasscode(AdminPropertyValue<Boolean> requirePasscode) {
    this.requirePasscode = requirePasscode;
  }

  @XmlElement(type = AdminPropertyValue.class, name = "iosMinVersion", nillable = false)
  public AdminPropertyValue<String> getIosMinVersion() {
    return iosMinVersion;
  }

  public void setIosMinVersion(AdminPropertyValue<String> iosMinVersion) {
    this.iosMinVersion = iosMinVersion;
  }

  @XmlElement(type = AdminPropertyValue.class, name = "androidMinVersion", nillable = false)
  public AdminPropertyValue<String> getAndroidMinVersion() {
    return androidMinVersion;
  }

  public void setAndroidMinVersion(AdminPropertyValue<String> androidMinVersion) {
    this.androidMinVersion = androidMinVersion;
  }

  @XmlElement(type = AdminPropertyValue.class, name = "iosMinOs", nillable = false)
  public AdminPropertyValue<String> getIosMinOs() {
    return iosMinOs;
  }

  public void setIosMinOs(AdminPropertyValue<String> iosMinOs) {
    this.iosMinOs = iosMinOs;
  }

  @XmlElement(type = AdminPropertyValue.class, name = "showMobileAppBanner", nillable = false)
  public AdminPropertyValue<Boolean> getShowMobileAppBanner() {
    return showMobileAppBanner;
  }

  public void setShowMobileAppBanner(AdminPropertyValue<Boolean> showMobileAppBanner) {
    this.showMobileAppBanner = showMobileAppBanner;
  }

  @XmlElement(type = AdminPropertyValue.class, name = "androidMinOs", nillable = false)
  public AdminPropertyValue<String> getAndroidMinOs() {
    return androidMinOs;
  }

  public void setAndroidMinOs(AdminPropertyValue<String> androidMinOs) {
    this.androidMinOs = androidMinOs;
  }

  @Override
  public int hashCode() {
    // Hashes the same eight fields that equals compares, so equal objects give equal hashes; both
    // depend on AdminPropertyValue's own equals and hashCode.
    return Objects.hash(
        offlineEnabled,
        pushEnabled,
        requirePasscode,
        iosMinVersion,
        androidMinVersion,
        iosMinOs,
        androidMinOs,
        showMobileAppBanner);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // The exact class is compared, so a subclass instance is never equal to a MobileProperties,
    // even with the same fields.
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }

    MobileProperties other = (MobileProperties) obj;
    return Objects.equals(offlineEnabled, other.offlineEnabled) &&
        Objects.equals(pushEnabled, other.pushEnabled) &&
        Objects.equals(requirePasscode, other.requirePasscode) &&
        Objects.equals(iosMinVersion, other.iosMinVersion) &&
        Objects.equals(androidMinVersion, other.androidMinVersion) &&
        Objects.equals(iosMinOs, other.iosMinOs) &&
        Objects.equals(androidMinOs, other.androidMinOs) &&
        Objects.equals(showMobileAppBanner, other.showMobileAppBanner);
  }
}
