package com.torneno.exceptions;

/**
 * Thrown when a requested object does not exist.
 */
public class ObjectNotFoundException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  public ObjectNotFoundException(String message) {
    super(message);
  }
}
