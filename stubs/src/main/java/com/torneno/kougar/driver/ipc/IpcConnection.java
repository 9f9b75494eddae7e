// Stand-in for the engine IPC connection: holds the version this server announces to the engines.
package com.torneno.kougar.driver.ipc;

public class IpcConnection {

  private static volatile String appianVersion;

  private IpcConnection() {
  }

  public static void setAppianVersion(String version) {
    appianVersion = version;
  }

  public static String getAppianVersion() {
    return appianVersion;
  }

  /**
   * This server's identity: its server and port, and its local host (which may be "") with its
   * address (which may be null). Nothing reads it, so it is not kept.
   */
  public static void setAppserverId(String serverAndPort, String localhost, byte[] address) {
  }
}
