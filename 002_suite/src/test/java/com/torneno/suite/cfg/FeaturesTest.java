/*
 * Checks Features against a numeric header: "14" gives SAIL forms and record news but no task
 * preview, "1" gives all three, and an unparseable or null header gives none. Building with SAIL
 * forms and record news produces "14" again.
 */
package com.torneno.suite.cfg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FeaturesTest {

  @Test
  public void parsesTheLegacyHeader() {
    Features f = Features.parse("14");
    assertTrue(f.supportsSailForms());
    assertTrue(f.supportsRecordNews());
    assertFalse(f.supportsTaskPreview());

    Features all = Features.parse("1");
    assertTrue(all.supportsSailForms() && all.supportsTaskPreview() && all.supportsRecordNews());

    for (String bad : new String[] {"zz", null}) {
      Features none = Features.parse(bad);
      assertFalse(none.supportsSailForms() || none.supportsTaskPreview() || none.supportsRecordNews());
    }
  }

  @Test
  public void buildsTheLegacyHeader() {
    assertEquals("14", Features.builder().sailForms().recordNews().build());
  }
}
