/*
 * Stores a string only when it is exactly the name of an ExtensionBlockingMode constant. setValue
 * checks the value first and then passes it to the superclass.
 */
package com.torneno.suite.cfg.adminconsole.administeredproperty;

import com.torneno.security.file.validator.extension.ExtensionBlockingMode;
import com.torneno.suite.cfg.adminconsole.AdministeredConfiguration;
import com.torneno.suiteapi.common.exceptions.AppianRuntimeException;
import com.torneno.suiteapi.common.exceptions.ErrorCode;
import com.torneno.type.ExtendedDataTypeProvider;

public class ExtensionBlockingModeStringAccessor extends AdministeredStringAccessor {

  public ExtensionBlockingModeStringAccessor(String key, String defaultValue, String disabledValue, AdministeredConfiguration config, ExtendedDataTypeProvider typeFactory) {
    super(key, defaultValue, disabledValue, config, typeFactory);
  }

  @Override
  public void setValue(String value) {
    validateValue(value);
    super.setValue(value);
  }

  private void validateValue(String value) {
    // valueOf will fail if this value is not one of the ExtensionBlockingModes
    try {
      // Enum.valueOf needs an exact, case-sensitive match, so a lowercase mode name is rejected. A
      // null value throws NullPointerException, which this catch does not handle.
      ExtensionBlockingMode.valueOf(value);
    } catch (IllegalArgumentException e) {
      // The error keeps the original exception as its cause and reports the allowed names joined
      // by " or " along with the rejected value.
      throw new AppianRuntimeException(e, ErrorCode.IX_INVALID_EXTENSION_BLOCKING_MODE, ExtensionBlockingMode.joinValuesByDelimiter(" or "), value);
    }
  }
}
