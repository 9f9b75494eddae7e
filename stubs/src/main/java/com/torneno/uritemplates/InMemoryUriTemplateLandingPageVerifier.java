// Stand-in for the platform's URI template registry check of start pages: the environments' page path prefixes.
package com.torneno.uritemplates;

import com.torneno.ap2.environment.EnvironmentUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * An absolute http(s) URL is a valid start page when, after its first path segment (the
 * application context of the base URI), its path starts with a registered page path prefix. The
 * prefixes are the environments' paths (e.g. "/tempo").
 */
public class InMemoryUriTemplateLandingPageVerifier implements UriTemplateLandingPageVerifier {

  private final Set<String> pathPrefixes = new LinkedHashSet<>();

  public InMemoryUriTemplateLandingPageVerifier() {
    for (EnvironmentUtils.Environment environment : EnvironmentUtils.Environment.values()) {
      pathPrefixes.add(environment.getPath());
    }
  }

  @Override
  public boolean isStartPageValidDefault(String absoluteUrl) {
    if (absoluteUrl == null) {
      return false;
    }
    URI uri;
    try {
      uri = new URI(absoluteUrl);
    } catch (URISyntaxException e) {
      return false;
    }
    String scheme = uri.getScheme();
    if (uri.getHost() == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
      return false;
    }
    String path = uri.getRawPath();
    int pageStart = path == null || !path.startsWith("/") ? -1 : path.indexOf('/', 1);
    if (pageStart < 0) {
      return false;
    }
    String pagePath = path.substring(pageStart);
    for (String prefix : pathPrefixes) {
      if (pagePath.startsWith(prefix)) {
        return true;
      }
    }
    return false;
  }
}
