/*
 * Exposes six separate administered properties as one ExtensionBlockingProperties value. The
 * parent composite receives all six children, and this class keeps typed references so it can read
 * and write each one. getValue gathers the children's current values through the builder. setValue
 * pushes each wrapped part back to its own child.
 */
package com.torneno.suite.cfg.adminconsole.administeredproperty;

import com.google.common.collect.Lists;

public class ExtensionBlockingPropertiesAccessor extends CompositePropertyAccessor<ExtensionBlockingProperties> {

  private AdministeredProperty<String> extensionBlockingMode;
  private AdministeredProperty<String> extensionBlockingBlacklist;
  private AdministeredProperty<String> extensionBlockingWhitelist;
  private AdministeredProperty<Boolean> extensionBlockingBlacklistBlockEmptyExt;
  private AdministeredProperty<Boolean> extensionBlockingWhitelistAllowEmptyExt;
  private AdministeredProperty<Boolean> mimeTypeCheckEnabled;

  public ExtensionBlockingPropertiesAccessor(
      String namespace,
      String key,
      AdministeredProperty<String> extensionBlockingMode,
      AdministeredProperty<String> extensionBlockingBlacklist,
      AdministeredProperty<Boolean> extensionBlockingBlacklistBlockEmptyExt,
      AdministeredProperty<String> extensionBlockingWhitelist,
      AdministeredProperty<Boolean> extensionBlockingWhitelistAllowEmptyExt,
      AdministeredProperty<Boolean> mimeTypeCheckEnabled

      ) {
    // The children go to the parent as a list in this order; the typed fields below reference the
    // same objects.
    super(
        namespace,
        key,
        Lists.newArrayList(
            extensionBlockingMode,
            extensionBlockingBlacklist,
            extensionBlockingBlacklistBlockEmptyExt,
            extensionBlockingWhitelist,
            extensionBlockingWhitelistAllowEmptyExt,
            mimeTypeCheckEnabled
        ));
        this.extensionBlockingMode = extensionBlockingMode;
        this.extensionBlockingBlacklist = extensionBlockingBlacklist;
        this.extensionBlockingBlacklistBlockEmptyExt = extensionBlockingBlacklistBlockEmptyExt;
        this.extensionBlockingWhitelist = extensionBlockingWhitelist;
        this.extensionBlockingWhitelistAllowEmptyExt = extensionBlockingWhitelistAllowEmptyExt;
        this.mimeTypeCheckEnabled = mimeTypeCheckEnabled;
  }

  /**
   * Reads every child on each call and rebuilds the value, so default flags are recomputed against
   * the FileUploadConfiguration defaults rather than taken from the children.
   */
  @Override
  public ExtensionBlockingProperties getValue() {
    return ExtensionBlockingProperties.builder()
        .extensionBlockingMode(this.extensionBlockingMode.getValue())
        .extensionBlockingBlacklist(this.extensionBlockingBlacklist.getValue())
        .extensionBlockingBlacklistBlockEmptyExt(this.extensionBlockingBlacklistBlockEmptyExt.getValue())
        .extensionBlockingWhitelist(this.extensionBlockingWhitelist.getValue())
        .extensionBlockingWhitelistAllowEmptyExt(this.extensionBlockingWhitelistAllowEmptyExt.getValue())
        .mimeTypeCheckEnabled(this.mimeTypeCheckEnabled.getValue())
        .build();
  }

  /**
   * Uses only the builder's seeded values, so it never reads the children.
   */
  @Override
  public ExtensionBlockingProperties getDefaultValue() {
    return ExtensionBlockingProperties.builder().build();
  }

  /**
   * value must not be null. Each child receives the whole wrapped value, default flag included.
   */
  @Override
  public void setValue(ExtensionBlockingProperties value) {
    // Children are updated one at a time with no rollback here, so if a later call throws, the
    // earlier children keep their new values.
    this.extensionBlockingMode.setValue(value.getExtensionBlockingMode());
    this.extensionBlockingBlacklist.setValue(value.getExtensionBlockingBlacklist());
    this.extensionBlockingBlacklistBlockEmptyExt.setValue(value.getExtensionBlockingBlacklistBlockEmptyExt());
    this.extensionBlockingWhitelistAllowEmptyExt.setValue(value.getExtensionBlockingWhitelistAllowEmptyExt());
    this.extensionBlockingWhitelist.setValue(value.getExtensionBlockingWhitelist());
    this.mimeTypeCheckEnabled.setValue(value.getMimeTypeCheckEnabled());
  }
}
