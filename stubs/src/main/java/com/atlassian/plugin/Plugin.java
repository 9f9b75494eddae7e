// Stand-in for the plugin framework's plugin: only its key, which module descriptors prefix
// to their own key.
package com.atlassian.plugin;

public interface Plugin {
  String getKey();
}
