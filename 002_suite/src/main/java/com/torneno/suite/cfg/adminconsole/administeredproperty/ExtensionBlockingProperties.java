/*
 * Carries the six file-upload extension-blocking settings as a JAXB-serializable value, with each
 * setting wrapped in an AdminPropertyValue that records whether it equals the configured default.
 * Callers get instances only through the nested builder. The builder starts from the
 * FileUploadConfiguration defaults, and the private constructor compares each final value against
 * that same property's default to set the flag. The private no-arg constructor and private setters
 * cannot be called from other classes, so once built, an instance is changed only through
 * reflection.
 */
package com.torneno.suite.cfg.adminconsole.administeredproperty;

import com.torneno.suite.cfg.FileUploadConfiguration;
import com.torneno.suite.cfg.adminconsole.property.AdministeredConfigurationProperty;

import java.io.Serializable;
import java.util.Objects;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the XML element order, and each name must match a property derived from the
 * annotated getters, so renaming a getter means updating this list too.
 */
@XmlType(propOrder = {"extensionBlockingMode", "extensionBlockingBlacklist",
  "extensionBlockingBlacklistBlockEmptyExt", "extensionBlockingWhitelist",
  "extensionBlockingWhitelistAllowEmptyExt", "mimeTypeCheckEnabled"})
public final class ExtensionBlockingProperties implements Serializable {
  private AdminPropertyValue<String> extensionBlockingMode;
  private AdminPropertyValue<String> extensionBlockingBlacklist;
  private AdminPropertyValue<Boolean> extensionBlockingBlacklistBlockEmptyExt;
  private AdminPropertyValue<String> extensionBlockingWhitelist;
  private AdminPropertyValue<Boolean> extensionBlockingWhitelistAllowEmptyExt;
  private AdminPropertyValue<Boolean> mimeTypeCheckEnabled;

  private ExtensionBlockingProperties() {}

  // Each field pairs a builder value with its FileUploadConfiguration property, so the default
  // flag is always judged against the configured default and never against another instance.
  private ExtensionBlockingProperties(final ExtensionBlockingPropertiesBuilder builder) {
    this.extensionBlockingMode = constructAdminPropertyValue(FileUploadConfiguration.ExtensionBlockingModeProperty, builder.extensionBlockingMode);
    this.extensionBlockingBlacklist = constructAdminPropertyValue(FileUploadConfiguration.ExtensionBlockingBlacklist, builder.extensionBlockingBlacklist);
    this.extensionBlockingBlacklistBlockEmptyExt = constructAdminPropertyValue(FileUploadConfiguration.ExtensionBlockingBlacklistBlockEmptyExt, builder.extensionBlockingBlacklistBlockEmptyExt);
    this.extensionBlockingWhitelist = constructAdminPropertyValue(FileUploadConfiguration.ExtensionBlockingWhitelist, builder.extensionBlockingWhitelist);
    this.extensionBlockingWhitelistAllowEmptyExt = constructAdminPropertyValue(FileUploadConfiguration.ExtensionBlockingWhitelistAllowEmptyExt, builder.extensionBlockingWhitelistAllowEmptyExt);
    this.mimeTypeCheckEnabled = constructAdminPropertyValue(FileUploadConfiguration.MimeTypeCheckEnabled, builder.mimeTypeCheckEnabled);
  }

  public static ExtensionBlockingPropertiesBuilder builder() {
    return new ExtensionBlockingPropertiesBuilder();
  }

  @XmlElement
  public AdminPropertyValue<String> getExtensionBlockingBlacklist() {
    return this.extensionBlockingBlacklist;
  }

  @XmlElement
  public AdminPropertyValue<String> getExtensionBlockingWhitelist() {
    return this.extensionBlockingWhitelist;
  }

  @XmlElement
  public AdminPropertyValue<Boolean> getExtensionBlockingBlacklistBlockEmptyExt() {
    return this.extensionBlockingBlacklistBlockEmptyExt;
  }

  @XmlElement
  public AdminPropertyValue<Boolean> getExtensionBlockingWhitelistAllowEmptyExt() {
    return this.extensionBlockingWhitelistAllowEmptyExt;
  }

  @XmlElement
  public AdminPropertyValue<String> getExtensionBlockingMode() {
    return this.extensionBlockingMode;
  }

  @XmlElement
  public AdminPropertyValue<Boolean> getMimeTypeCheckEnabled() {
    return this.mimeTypeCheckEnabled;
  }

  // The setters are private, so other classes cannot change a built instance through them.
  private void setExtensionBlockingMode(AdminPropertyValue<String> extensionBlockingMode) {this.extensionBlockingMode = extensionBlockingMode;}

  private void setExtensionBlockingBlacklist(AdminPropertyValue<String> extensionBlockingBlacklist) {this.extensionBlockingBlacklist = extensionBlockingBlacklist;}

  private void setExtensionBlockingBlacklistBlockEmptyExt(AdminPropertyValue<Boolean> extensionBlockingBlacklistBlockEmptyExt) {this.extensionBlockingBlacklistBlockEmptyExt = extensionBlockingBlacklistBlockEmptyExt;}

  private void setExtensionBlockingWhitelist(AdminPropertyValue<String> extensionBlockingWhitelist) {this.extensionBlockingWhitelist = extensionBlockingWhitelist;}

  private void setExtensionBlockingWhitelistAllowEmptyExt(AdminPropertyValue<Boolean> extensionBlockingWhitelistAllowEmptyExt) {this.extensionBlockingWhitelistAllowEmptyExt = extensionBlockingWhitelistAllowEmptyExt;}

  private void setMimeTypeCheckEnabled(AdminPropertyValue<Boolean> mimeTypeCheckEnabled) {this.mimeTypeCheckEnabled = mimeTypeCheckEnabled;}

  // The result's flag is the outcome of defaultValue.equals(value). For example, a blacklist left
  // untouched in the builder equals its default and gets true, while any other string, or null,
  // gets false. A null default would throw NullPointerException here. Boolean builder values are
  // autoboxed before the comparison, so Boolean.equals compares by value.
  private static <T> AdminPropertyValue<T> constructAdminPropertyValue(
      AdministeredConfigurationProperty adminConfigProperty, T value) {
    return new AdminPropertyValue<T>(adminConfigProperty.getDefaultValue().equals(
        value), value);
  }

  @Override
  public String toString() {
    return "ExtensionBlockingProperties{extensionBlockingMode=" + this.extensionBlockingMode + ", extensionBlockingBlacklist=" + this.extensionBlockingBlacklist + ", extensionBlockingBlacklistBlockEmptyExt=" + this.extensionBlockingBlacklistBlockEmptyExt + ", extensionBlockingWhitelist=" + this.extensionBlockingWhitelist + ", extensionBlockingWhitelistAllowEmptyExt=" + this.extensionBlockingWhitelistAllowEmptyExt + ", mimeTypeCheckEnabled=" + this.mimeTypeCheckEnabled + '}';
  }

  // The exact getClass check and the field-by-field test make two instances equal only when all
  // six wrapped values are equal by AdminPropertyValue.equals.
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    } else if (o != null && this.getClass() == o.getClass()) {
      ExtensionBlockingProperties that = (ExtensionBlockingProperties)o;
      return Objects.equals(this.extensionBlockingMode, that.extensionBlockingMode) && Objects.equals(this.extensionBlockingBlacklist, that.extensionBlockingBlacklist) && Objects.equals(this.extensionBlockingBlacklistBlockEmptyExt, that.extensionBlockingBlacklistBlockEmptyExt) && Objects.equals(this.extensionBlockingWhitelist, that.extensionBlockingWhitelist) && Objects.equals(this.extensionBlockingWhitelistAllowEmptyExt, that.extensionBlockingWhitelistAllowEmptyExt) && Objects.equals(this.mimeTypeCheckEnabled, that.mimeTypeCheckEnabled);
    } else {
      return false;
    }
  }

  // Hashes the same six fields that equals compares; the order differs from equals, which does not
  // affect consistency.
  @Override
  public int hashCode() {
    return Objects.hash(this.extensionBlockingBlacklist, this.extensionBlockingBlacklistBlockEmptyExt, this.extensionBlockingWhitelist, this.extensionBlockingWhitelistAllowEmptyExt, this.extensionBlockingMode, this.mimeTypeCheckEnabled);
  }

  // Holds raw values until build wraps them. The three flags are primitive booleans, so they can
  // never be null, while the three strings can be set to null.
  public static final class ExtensionBlockingPropertiesBuilder {
    private String extensionBlockingMode;
    private String extensionBlockingBlacklist;
    private boolean extensionBlockingBlacklistBlockEmptyExt;
    private String extensionBlockingWhitelist;
    private boolean extensionBlockingWhitelistAllowEmptyExt;
    private boolean mimeTypeCheckEnabled;

    /**
     * Seeding every field from its property's default means builder().build() with no setter calls
     * gives an instance whose values all equal their defaults.
     */
    private ExtensionBlockingPropertiesBuilder(){
      this.extensionBlockingMode = FileUploadConfiguration.ExtensionBlockingModeProperty.getDefaultValue();
      this.extensionBlockingBlacklist = FileUploadConfiguration.ExtensionBlockingBlacklist.getDefaultValue();
      this.extensionBlockingBlacklistBlockEmptyExt = FileUploadConfiguration.ExtensionBlockingBlacklistBlockEmptyExt.getDefaultValue();
      this.extensionBlockingWhitelist = FileUploadConfiguration.ExtensionBlockingWhitelist.getDefaultValue();
      this.extensionBlockingWhitelistAllowEmptyExt = FileUploadConfiguration.ExtensionBlockingWhitelistAllowEmptyExt.getDefaultValue();
      this.mimeTypeCheckEnabled = FileUploadConfiguration.MimeTypeCheckEnabled.getDefaultValue();
    }

    public ExtensionBlockingPropertiesBuilder extensionBlockingMode(String extensionBlockingMode){
      this.extensionBlockingMode = extensionBlockingMode;
      return this;
    }

    public ExtensionBlockingPropertiesBuilder extensionBlockingBlacklist(String extensionBlockingBlacklist){
      this.extensionBlockingBlacklist = extensionBlockingBlacklist;
      return this;
    }

    public ExtensionBlockingPropertiesBuilder extensionBlockingBlacklistBlockEmptyExt(boolean extensionBlockingBlacklistBlockEmptyExt){
      this.extensionBlockingBlacklistBlockEmptyExt = extensionBlockingBlacklistBlockEmptyExt;
      return this;
    }

    public ExtensionBlockingPropertiesBuilder extensionBlockingWhitelist(String extensionBlockingWhitelist){
      this.extensionBlockingWhitelist = extensionBlockingWhitelist;
      return this;
    }

    public ExtensionBlockingPropertiesBuilder extensionBlockingWhitelistAllowEmptyExt(boolean extensionBlockingWhitelistAllowEmptyExt){
      this.extensionBlockingWhitelistAllowEmptyExt = extensionBlockingWhitelistAllowEmptyExt;
      return this;
    }

    public ExtensionBlockingPropertiesBuilder mimeTypeCheckEnabled(boolean mimeTypeCheckEnabled){
      this.mimeTypeCheckEnabled = mimeTypeCheckEnabled;
      return this;
    }

    /**
     * Each call makes a new instance from the builder's current fields, so one builder can produce
     * several instances, each reflecting the setters called so far.
     */
    public ExtensionBlockingProperties build(){
      return new ExtensionBlockingProperties(this);
    }
  }
}
