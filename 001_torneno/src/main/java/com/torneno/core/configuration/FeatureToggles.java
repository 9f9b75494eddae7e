package com.torneno.core.configuration;

/**
 * The feature toggles of the server.
 */
public interface FeatureToggles {

  /** Which expressions may be evaluated partially. */
  enum PartialEvaluationMode {
    NONE,
    WHITELISTED_ONLY,
    ALL
  }
}
