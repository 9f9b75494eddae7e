package com.torneno.suiteapi.common.exceptions;

/**
 * An unchecked exception whose message is its error code's text filled in with the arguments.
 */
public class AppianRuntimeException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  private final ErrorCode errorCode;

  public AppianRuntimeException(ErrorCode errorCode, Object... args) {
    super(errorCode.format(args));
    this.errorCode = errorCode;
  }

  public AppianRuntimeException(Throwable cause, ErrorCode errorCode, Object... args) {
    super(errorCode.format(args), cause);
    this.errorCode = errorCode;
  }

  public ErrorCode getErrorCode() {
    return errorCode;
  }
}
