// Stand-in for the plugin framework's unchecked plugin error.
package com.atlassian.plugin;

public class PluginException extends RuntimeException {
  private static final long serialVersionUID = 1L;

  public PluginException(String message) {
    super(message);
  }

  public PluginException(Throwable cause) {
    super(cause);
  }
}
