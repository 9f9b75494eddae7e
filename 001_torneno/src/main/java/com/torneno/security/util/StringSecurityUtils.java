package com.torneno.security.util;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;

/**
 * Checks of user-supplied strings before they are put into a page.
 */
public final class StringSecurityUtils {

  private StringSecurityUtils() {
  }

  /**
   * True when the URL is safe as an href: an absolute http or https URL with a host, or a
   * relative URL (no scheme). Never true for "javascript:" or any other scheme, nor for text that
   * is not a URI, contains control characters, quotes or angle brackets.
   */
  public static boolean testHref(String url) {
    if (url == null) {
      return false;
    }
    for (int i = 0; i < url.length(); i++) {
      char c = url.charAt(i);
      if (Character.isISOControl(c) || c == '"' || c == '\'' || c == '<' || c == '>' || c == '`') {
        return false;
      }
    }
    URI uri;
    try {
      uri = new URI(url.trim());
    } catch (URISyntaxException e) {
      return false;
    }
    String scheme = uri.getScheme();
    if (scheme == null) {
      // A relative reference; "//host" (scheme-relative) is accepted only with a host.
      return !url.trim().startsWith("//") || uri.getHost() != null;
    }
    String lower = scheme.toLowerCase(Locale.ROOT);
    return ("http".equals(lower) || "https".equals(lower)) && uri.getHost() != null;
  }
}
