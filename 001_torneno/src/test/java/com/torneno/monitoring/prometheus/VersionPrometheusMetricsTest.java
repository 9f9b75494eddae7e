package com.torneno.monitoring.prometheus;

import static org.junit.Assert.assertEquals;

import io.prometheus.client.CollectorRegistry;
import org.junit.Test;

public class VersionPrometheusMetricsTest {

  @Test
  public void theGaugeHoldsTheVersionLabel() {
    VersionPrometheusMetrics.setVersionNumber("1.2.3");
    assertEquals(Double.valueOf(1), CollectorRegistry.defaultRegistry.getSampleValue(
        "appian_version_number", new String[] {"version_number"}, new String[] {"1.2.3"}));
  }
}
