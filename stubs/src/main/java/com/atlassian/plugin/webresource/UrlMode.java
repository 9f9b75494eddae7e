// Stand-in for the plugin framework's URL mode: how web resource URLs are written.
package com.atlassian.plugin.webresource;

public enum UrlMode {
  /** Context-relative, e.g. "/suite/static/...". */
  AUTO,
  /** With scheme and host, e.g. "https://host:8080/suite/static/...". */
  ABSOLUTE
}
