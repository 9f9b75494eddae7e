// Stand-in for the expression engine's constants: the storage of the boolean values.
package com.torneno.core;

public final class Constants {

  /** What {@code Type.BOOLEAN} stores for true. */
  public static final Long BOOLEAN_TRUE = 1L;

  private Constants() {
  }
}
