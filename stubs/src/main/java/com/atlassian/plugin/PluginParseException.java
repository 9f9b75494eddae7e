// Stand-in for the plugin framework's error for a module element that cannot be read.
package com.atlassian.plugin;

public class PluginParseException extends PluginException {
  private static final long serialVersionUID = 1L;

  public PluginParseException(String message) {
    super(message);
  }
}
