/*
 * Checks that Features.parse reads back what Features.builder builds, that allFeatures leaves some
 * features off, and that malformed or null input turns every checked feature off.
 */
package com.torneno.suite.cfg;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FeaturesTest {

  @Test
  public void aBuiltValueParsesBackToTheSameFeatures() {
    // Only the three chosen features are on; task preview and the React client stay off.
    Features f = Features.parse(Features.builder().sailForms().recordNews().boxLayout().build());
    assertTrue(f.supportsSailForms());
    assertTrue(f.supportsRecordNews());
    assertTrue(f.supportsBoxLayout());
    assertFalse(f.supportsTaskPreview());
    assertFalse(f.supportsReactClient());
  }

  @Test
  public void allFeaturesLeavesTheExemptFeaturesOff() {
    // allFeatures turns on task preview and box layout but not the React client or short-circuited
    // partial rendering.
    Features f = Features.parse(Features.builder().allFeatures().build());
    assertTrue(f.supportsTaskPreview());
    assertTrue(f.supportsBoxLayout());
    assertFalse(f.supportsReactClient());
    assertFalse(f.supportsShortCircuitedPartialRendering());
  }

  @Test
  public void malformedInputSupportsNothing() {
    // Each value, including empty and null, must parse without throwing and report the checked
    // features as off.
    for (String bad : new String[] {"1g", "-", "", null}) {
      Features f = Features.parse(bad);
      assertFalse(f.supportsSailForms());
      assertFalse(f.supportsTaskPreview());
    }
  }
}
