package com.torneno.common.config;

import com.torneno.suiteapi.common.exceptions.AppianRuntimeException;
import com.torneno.suiteapi.common.exceptions.ErrorCode;

/**
 * A configuration error that stops start-up. Unchecked, because it is thrown from Runnable.run.
 */
public class FatalConfigurationException extends AppianRuntimeException {

  private static final long serialVersionUID = 1L;

  public FatalConfigurationException(ErrorCode errorCode, Object... args) {
    super(errorCode, args);
  }

  public FatalConfigurationException(Throwable cause, ErrorCode errorCode, Object... args) {
    super(cause, errorCode, args);
  }
}
