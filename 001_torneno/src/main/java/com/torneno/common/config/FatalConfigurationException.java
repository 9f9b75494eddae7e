package com.torneno.common.config;

import com.torneno.suiteapi.common.exceptions.ErrorCode;

/**
 * A configuration error that stops start-up. Unchecked, because it is thrown from Runnable.run.
 */
public class FatalConfigurationException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  private final ErrorCode errorCode;

  public FatalConfigurationException(ErrorCode errorCode, Object... args) {
    super(errorCode.format(args));
    this.errorCode = errorCode;
  }

  public FatalConfigurationException(Throwable cause, ErrorCode errorCode, Object... args) {
    super(errorCode.format(args), cause);
    this.errorCode = errorCode;
  }

  public ErrorCode getErrorCode() {
    return errorCode;
  }
}
