/*
 * An immutable, serializable holder for a ciphertext string, whose equality and hash follow that
 * string.
 */
package com.torneno.type.refs;

import java.io.Serializable;
import java.util.Objects;

/**
 * A ciphertext. Equality is by value.
 */
public final class EncryptedText implements Serializable {

  private static final long serialVersionUID = 1L;

  private final String value;

  public EncryptedText(String value) {
    this.value = value;
  }

  /** The ciphertext. */
  public String getValue() {
    return value;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof EncryptedText && Objects.equals(value, ((EncryptedText) o).value);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(value);
  }

  /** Never prints the ciphertext itself. */
  @Override
  public String toString() {
    // A 44-character value prints as EncryptedText[44 chars], and a null value as
    // EncryptedText[null].
    return "EncryptedText[" + (value == null ? "null" : value.length() + " chars") + "]";
  }
}
