/*
 * Exposes a gauge, registered with the default registry at class load, whose label carries the
 * version string.
 */
package com.torneno.monitoring.prometheus;

import io.prometheus.client.Gauge;

public final class VersionPrometheusMetrics {
    private VersionPrometheusMetrics() {
    }

    private static final Gauge appianVersionNumber = Gauge
            .build()
            .name("appian_version_number")
            .help("Version number")
            .labelNames("version_number")
            .register();


    public static void setVersionNumber(String versionNumber) {
        // Each distinct string gets its own series, held at 1.
        appianVersionNumber.labels(versionNumber).set(1);
    }
}
