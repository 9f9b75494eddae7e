/*
 * Checks that ServerDataConfiguration reads the server and port from a custom properties file
 * under a temporary home folder. It also checks the lowercased host and port, the host split out
 * from them, and a Prometheus version gauge.
 */
package com.torneno.suite;

import static org.junit.Assert.assertEquals;

import com.torneno.common.config.AbstractConfiguration;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import io.prometheus.client.CollectorRegistry;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ServerDataSettingsTest {

  @ClassRule
  public static final TemporaryFolder FOLDER = new TemporaryFolder();

  @Test
  public void serverAndPortAndVersionGauge() throws Exception {
    File conf = FOLDER.newFolder("conf");
    Files.write(new File(conf, AbstractConfiguration.CUSTOM_PROPERTIES).toPath(),
        Collections.singletonList("conf.suite.SERVER_AND_PORT=Data.Example.Local:9090"));
    // Pointing the home property at the temporary root lets the configuration find
    // conf/custom.properties written above. The system property stays set for the rest of the JVM.
    System.setProperty(AbstractConfiguration.AE_HOME_PROPERTY, FOLDER.getRoot().getPath());

    ServerDataConfiguration serverData = new ServerDataConfiguration();
    // The stored value Data.Example.Local:9090 comes back lowercased.
    assertEquals("data.example.local:9090", serverData.getServerAndPort());
    assertEquals("data.example.local", serverData.getHostAndPort().getHost());
    String version = serverData.getAppianVersion();
    // The gauge sample is looked up in the default registry by its version_number label, using the
    // version the configuration reported, and must read 1.
    assertEquals(Double.valueOf(1), CollectorRegistry.defaultRegistry.getSampleValue(
        "appian_version_number", new String[] {"version_number"}, new String[] {version}));
  }
}
