/*
 * Resolves the server's host and port from a suite properties file, falling back to the local
 * canonical host name on port 8080, and reports a fixed version string, also recording it as a
 * Prometheus gauge label whenever it is read.
 */
package com.torneno.suite;

import com.torneno.common.AppianVersion;
import com.torneno.common.config.AbstractConfiguration;
import com.torneno.monitoring.prometheus.VersionPrometheusMetrics;
import com.google.common.net.HostAndPort;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.apache.log4j.Logger;

/**
 * Loads server and port information from the conf.suite configuration.
 */
public class ServerDataConfiguration extends AbstractConfiguration {

  private static final Logger LOG = Logger.getLogger(ServerDataConfiguration.class);
  private static final String DEFAULT_SERVER = "localhost";
  private static final String DEFAULT_PORT = "8080";

  private String serverAndPort;

  public ServerDataConfiguration() {
    super("conf.suite", false);
  }

  public ServerDataConfiguration(String suitePropertiesFile) {
    super(suitePropertiesFile, false);
  }

  public HostAndPort getHostAndPort() {
    return HostAndPort.fromString(getServerAndPort());
  }

  public String getServerAndPort() {
    // The value is looked up once and cached, and a value from the file is stored unlowered, so
    // case is normalized on each return.
    if (serverAndPort == null) {
      serverAndPort = getString("SERVER_AND_PORT", null);
      if (serverAndPort == null) {
        serverAndPort = getDefaultServerAndPort();
      }
    }
    return serverAndPort.toLowerCase();
  }

  public String getDefaultServerAndPort() {
    StringBuilder serverAndPort = new StringBuilder();
    try {
      // If the local host cannot be resolved, localhost is used instead, giving localhost:8080.
      String host = InetAddress.getLocalHost().getCanonicalHostName();
      serverAndPort.append(host.toLowerCase()).append(":").append(DEFAULT_PORT);
    } catch (UnknownHostException e) {
      LOG.warn("Unable to determine server and port from canonical host name.  Using " + DEFAULT_SERVER + ".");
      serverAndPort.append(DEFAULT_SERVER).append(":").append(DEFAULT_PORT);
    }
    return serverAndPort.toString();
  }

  public String getAppianVersion() {
    // Each call sets the gauge for this version label to 1 before returning the same string.
    VersionPrometheusMetrics.setVersionNumber(getAppianVersionMetadata().toString());
    return getAppianVersionMetadata().toString();
  }

  public AppianVersion getAppianVersionMetadata() {
    return AppianVersion.parseVersion("25.2.350.0");
  }
}
