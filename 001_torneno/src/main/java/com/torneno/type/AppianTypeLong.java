/*
 * Shared type id constants, boxed as Long so they can be handed directly to TypedValue and
 * Datatype; since Long values above 127 are not guaranteed to be cached, compare them with equals
 * rather than ==.
 */
package com.torneno.type;

/**
 * The ids of the data types that the configuration code names.
 */
public final class AppianTypeLong {

  public static final Long INTEGER = 1L;
  public static final Long STRING = 3L;
  public static final Long BOOLEAN = 4L;
  public static final Long DOCUMENT = 13L;
  public static final Long ENCRYPTED_TEXT = 41L;
  public static final Long DICTIONARY = 94L;
  public static final Long LIST_OF_INTEGER = 101L;
  public static final Long LIST_OF_STRING = 103L;
  public static final Long ADMINISTERED_PROPERTY = 300L;

  /** The configuration CDTs (type.cdt). */
  public static final Long CONFIGURATION_PROPERTY = 310L;
  public static final Long CONFIGURATION_PROPERTY_IMAGE_DOCUMENT = 311L;
  public static final Long CONFIGURATION_PROPERTY_SELECTABLE_TEXT = 312L;
  public static final Long SELECTION_CHOICE = 313L;
  public static final Long CONFIGURATION_MAPPING = 314L;

  /**
   * Private so that no instances are made.
   */
  private AppianTypeLong() {
  }
}
