/*
 * Presents eight separate administered mobile settings as one MobileProperties value. The parent
 * composite gets all eight children, and the final fields keep typed references for reading and
 * writing. getValue passes the child property objects themselves to MobileProperties.
 * getDefaultValue instead passes each child's default wrapped as a default AdminPropertyValue.
 * setValue hands each part of an incoming value to its matching child.
 */
package com.torneno.suite.cfg.adminconsole.administeredproperty;

import com.torneno.suite.cfg.MobileProperties;
import com.google.common.collect.Lists;

public class MobilePropertiesAccessor extends CompositePropertyAccessor<MobileProperties> {
  private final AdministeredProperty<Boolean> offlineEnabled;
  private final AdministeredProperty<Boolean> pushEnabled;
  private final AdministeredProperty<Boolean> requirePasscode;
  private final AdministeredProperty<String> iosMinVersion;
  private final AdministeredProperty<String> androidMinVersion;
  private final AdministeredProperty<String> iosMinOs;
  private final AdministeredProperty<String> androidMinOs;
  private final AdministeredProperty<Boolean> showMobileAppBanner;

  public MobilePropertiesAccessor(
      String namespace,
      String key,
      AdministeredProperty<Boolean> offlineEnabled,
      AdministeredProperty<Boolean> pushEnabled,
      AdministeredProperty<Boolean> requirePasscode,
      AdministeredProperty<String> iosMinVersion,
      AdministeredProperty<String> androidMinVersion,
      AdministeredProperty<String> iosMinOs,
      AdministeredProperty<String> androidMinOs,
      AdministeredProperty<Boolean> showMobileAppBanner) {
    // The list order matches the constructor parameters and the MobileProperties argument order
    // used below.
    super(namespace, key, Lists.newArrayList(offlineEnabled, pushEnabled, requirePasscode, iosMinVersion, androidMinVersion, iosMinOs, androidMinOs, showMobileAppBanner));
    this.offlineEnabled = offlineEnabled;
    this.pushEnabled = pushEnabled;
    this.requirePasscode = requirePasscode;
    this.iosMinVersion = iosMinVersion;
    this.androidMinVersion = androidMinVersion;
    this.iosMinOs = iosMinOs;
    this.androidMinOs = androidMinOs;
    this.showMobileAppBanner = showMobileAppBanner;
  }

  /**
   * Unlike getDefaultValue, this passes the child property objects themselves rather than wrapped
   * values.
   */
  @Override
  public MobileProperties getValue() {
    return new MobileProperties(
        offlineEnabled,
        pushEnabled,
        requirePasscode,
        iosMinVersion,
        androidMinVersion,
        iosMinOs,
        androidMinOs,
        showMobileAppBanner);
  }

  /**
   * Builds each part from a child's own default, so the result depends on the children and not on
   * any fixed table.
   */
  @Override
  public MobileProperties getDefaultValue() {
    return new MobileProperties(
        AdminPropertyValue.createDefaultAdminPropertyValue(offlineEnabled.getDefaultValue()),
        AdminPropertyValue.createDefaultAdminPropertyValue(pushEnabled.getDefaultValue()),
        AdminPropertyValue.createDefaultAdminPropertyValue(requirePasscode.getDefaultValue()),
        AdminPropertyValue.createDefaultAdminPropertyValue(iosMinVersion.getDefaultValue()),
        AdminPropertyValue.createDefaultAdminPropertyValue(androidMinVersion.getDefaultValue()),
        AdminPropertyValue.createDefaultAdminPropertyValue(iosMinOs.getDefaultValue()),
        AdminPropertyValue.createDefaultAdminPropertyValue(androidMinOs.getDefaultValue()),
        AdminPropertyValue.createDefaultAdminPropertyValue(showMobileAppBanner.getDefaultValue()));
  }

  /**
   * No null check is made, so a null value throws NullPointerException on the first getter.
   * Children are set one at a time, and any already updated stay changed if a later call throws.
   */
  @Override
  public void setValue(MobileProperties value) {
    offlineEnabled.setValue(value.getOfflineEnabled());
    pushEnabled.setValue(value.getPushEnabled());
    requirePasscode.setValue(value.getRequirePasscode());
    iosMinVersion.setValue(value.getIosMinVersion());
    androidMinVersion.setValue(value.getAndroidMinVersion());
    iosMinOs.setValue(value.getIosMinOs());
    androidMinOs.setValue(value.getAndroidMinOs());
    showMobileAppBanner.setValue(value.getShowMobileAppBanner());
  }
}
