// Stand-in for the plugin framework's web resource manager: collects the resources a page needs
// and builds the URLs of static plugin resources.
package com.atlassian.plugin.webresource;

public interface WebResourceManager {

  /** Adds the resource "pluginKey:moduleKey" to the page of the current request. */
  void requireResource(String moduleCompleteKey);

  /** The URL prefix under which static resources are served. */
  String getStaticResourcePrefix(UrlMode urlMode);

  /** The URL of a resource of a plugin module. */
  String getStaticPluginResource(String moduleCompleteKey, String resourceName, UrlMode urlMode);
}
