// Stand-in for the engine IPC connection: holds the version and identity this server announces
// to the engines.
package com.torneno.kougar.driver.ipc;

public class IpcConnection {

  private static volatile String appianVersion;
  private static volatile String appserverId;

  private IpcConnection() {
  }

  public static void setAppianVersion(String version) {
    appianVersion = version;
  }

  public static String getAppianVersion() {
    return appianVersion;
  }

  /**
   * Records this server's identity: its server and port, and its local host (which may be "")
   * with its address (which may be null).
   */
  public static void setAppserverId(String serverAndPort, String localhost, byte[] address) {
    appserverId = serverAndPort + (localhost == null || localhost.isEmpty() ? "" : "@" + localhost);
  }

  /** "serverAndPort" or "serverAndPort@localhost"; null until set. */
  public static String getAppserverId() {
    return appserverId;
  }
}
