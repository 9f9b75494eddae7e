/*
 * Stores an extension list string only after checking it. setValue fetches
 * ExtensionBlockingListValidator from the application context and validates the value against a
 * mode derived from the key. It then passes the value to the superclass for storage.
 */
package com.torneno.suite.cfg.adminconsole.administeredproperty;

import com.torneno.common.config.ApplicationContextHolder;
import com.torneno.security.file.validator.extension.ExtensionBlockingListValidator;
import com.torneno.security.file.validator.extension.ExtensionBlockingMode;
import com.torneno.suite.cfg.adminconsole.AdministeredConfiguration;
import com.torneno.type.ExtendedDataTypeProvider;

/**
 * This is essentially an AdministeredStringAccessor that also validates whiteList or blackList strings
 * based on whether the key is a whiteList or blackList
 */
public class ExtensionBlockingListStringAccessor extends AdministeredStringAccessor {

  public ExtensionBlockingListStringAccessor(String key, String defaultValue, String disabledValue, AdministeredConfiguration config, ExtendedDataTypeProvider typeFactory) {
    super(key, defaultValue, disabledValue, config, typeFactory);
  }

  @Override
  public void setValue(String value) {
    // The validator bean is fetched on every setValue call rather than held in a field.
    ExtensionBlockingListValidator extensionBlockingListValidator =
        ApplicationContextHolder.getBean(ExtensionBlockingListValidator.class);

    // Validation comes before super.setValue, so storing is reached only after validate returns.
    extensionBlockingListValidator.validate(getExtensionBlockingMode(), value);
    super.setValue(value);
  }

  private ExtensionBlockingMode getExtensionBlockingMode() {
    // This is a substring test on the key. A key containing BLACKLIST anywhere selects BLACKLIST,
    // and every other key, including one naming neither mode, selects WHITELIST.
    if (key.contains(ExtensionBlockingMode.BLACKLIST.name())) {
      return ExtensionBlockingMode.BLACKLIST;
    }

    return ExtensionBlockingMode.WHITELIST;
  }
}
