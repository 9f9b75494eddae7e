package com.torneno.suite.cfg;

/**
 * Utility class for passing feature flags using the X-Appian-Features
 * request header.
 * <p>
 * The features in the header are communicated as an integer in hexadecimal
 * format. Each feature is encoded as a bit in that integer.
 * <p>
 * Parsing of the feature set is <b>permissive</b>. This means that if the
 * feature set cannot be parsed (because it's not present or malformed),
 * the parser will default to a feature set where <b>no</b> features are
 * active.
 * <p>
 * Any feature is implied to be active if the lowest bit is set.
 */
public class Features {
  public static final String REQUEST_HEADER_KEY = "X-Appian-Features";

  private static final int NO_FEATURES = 0x0000_0000;
  private static final int ALL_FEATURES = 0x1;

  private static final int SAIL_FORMS = 0x4;
  private static final int TASK_PREVIEW = 0x8;
  private static final int RECORD_NEWS = 0x10;

  public static Builder builder() {
    return new Builder();
  }

  public static Features parse(final String featureSet) {
    try {
      // Null, malformed or out-of-range input throws NumberFormatException and falls back to no
      // features. For example, "ffffffff" exceeds 0x7fffffff, so it is rejected. A leading minus
      // sign is accepted.
      final int features = Integer.parseInt(featureSet, 16);
      return new Features(features);
    } catch (NumberFormatException e) {
      return new Features(NO_FEATURES);
    }
  }

  public boolean supportsSailForms() { return supports(SAIL_FORMS); }
  public boolean supportsTaskPreview() { return supports(TASK_PREVIEW); }
  public boolean supportsRecordNews() { return supports(RECORD_NEWS); }

  private boolean supports(int feature) {
    // Any feature should be considered active when ALL_FEATURES is set
    return (this.features & ALL_FEATURES) != 0 || (this.features & feature) != 0;
  }

  private Features(final int features) {
    this.features = features;
  }

  /**
   * Utility for building a feature set with convenience methods for each feature.
   */
  public static class Builder {
    private int features;

    private Builder() {}

    public Builder sailForms() { return supports(SAIL_FORMS); }
    public Builder taskPreview() { return supports(TASK_PREVIEW); }
    public Builder recordNews() { return supports(RECORD_NEWS); }

    Builder allFeatures() { return supports(ALL_FEATURES); }

    private Builder supports(int feature) {
      // OR-ing means calling a feature method twice leaves the set unchanged.
      this.features |= feature;
      return this;
    }

    public String build() {
      // The hex has no leading zeros, so an empty builder yields "0". With sailForms and
      // recordNews set, the value is 0x14, written "14", which parse reads back to the same bits.
      return Integer.toHexString(this.features);
    }
  }

  private final int features;
}
