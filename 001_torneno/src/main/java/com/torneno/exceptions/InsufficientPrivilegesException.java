package com.torneno.exceptions;

/**
 * Thrown when the current user may not perform an operation.
 */
public class InsufficientPrivilegesException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  public InsufficientPrivilegesException(String message) {
    super(message);
  }
}
