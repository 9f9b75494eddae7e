// Stand-in for the platform's URI template registry check of start pages.
package com.torneno.uritemplates;

public interface UriTemplateLandingPageVerifier {

  /** True if the absolute URL (base URI + path) is a page of a registered page template. */
  boolean isStartPageValidDefault(String absoluteUrl);
}
