package com.torneno.suiteapi.common.exceptions;

/**
 * A checked exception whose message is its error code's text filled in with the arguments.
 */
public class AppianException extends Exception {

  private static final long serialVersionUID = 1L;

  private final ErrorCode errorCode;

  public AppianException(ErrorCode errorCode, Object... args) {
    super(errorCode.format(args));
    this.errorCode = errorCode;
  }

  public AppianException(ErrorCode errorCode, Throwable cause) {
    super(errorCode.format(), cause);
    this.errorCode = errorCode;
  }

  public ErrorCode getErrorCode() {
    return errorCode;
  }
}
