package com.torneno.suite;

import com.torneno.common.config.AbstractConfiguration;
import com.google.common.annotations.VisibleForTesting;

import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Class for handling static resource configuration properties.
 */
public class StaticConfiguration extends AbstractConfiguration {

  private static final Logger LOG = Logger.getLogger(StaticConfiguration.class);

  public StaticConfiguration() {
    super("conf.static", true); // strictDecryption-OK
  }

  @VisibleForTesting
  StaticConfiguration(URL aeHome, String staticPropertiesFile) {
    super(aeHome, staticPropertiesFile);
  }
  
  /**
   * Returns the URL for static content.
   */
  public String getStaticPortalCssSourceUrl() {
    // A blank value returns "" without parsing; a non-blank one is rebuilt through URL, which
    // drops surrounding whitespace.
    try {
      // get String from configuration
      String val = getConfiguration().getString("STATIC_PORTAL_CSS_SOURCE_URL", "");
           
      // only return string if is not empty
      if( StringUtils.isNotBlank(val) ) {
        // parse and reconstruct URL to ensure is proper type
        return new URL(val).toString();
      } else {
        // else return empty string which will be interpreted in scheme context
        return "";
      }                  
    } catch (MalformedURLException e) {
      // Example: a bare host with no scheme throws MalformedURLException ("no protocol") and falls
      // back to "".
      LOG.warn("Received malformed URL for portal CSS host from properties file, using system default");
      return "";
    }
  }
  
  /**
   * Same rules as the CSS getter: blank gives "", a malformed value logs a warning and gives "".
   */
  public String getStaticFormsJsSourceUrl() {
    try {
      // get String from configuration
      String val = getConfiguration().getString("STATIC_FORMS_JS_SOURCE_URL", "");
           
      // only return string if is not empty
      if( StringUtils.isNotBlank(val) ) {
        // parse and reconstruct URL to ensure is proper type
        return new URL(val).toString();
      } else {
        // else return empty string which will be interpreted in scheme context
        return "";
      }                 
    } catch (MalformedURLException e) {
      LOG.warn("Received malformed URL for forms javascript host from properties file, using system default");
      return "";
    }
  }
  
  /**
   * Same rules as the CSS getter: blank gives "", a malformed value logs a warning and gives "".
   */
  public String getStaticPortalJsSourceUrl() {
    try {
      // get String from configuration
      String val = getConfiguration().getString("STATIC_PORTAL_JS_SOURCE_URL", "");
           
      // only return string if is not empty
      if( StringUtils.isNotBlank(val) ) {
        // parse and reconstruct URL to ensure is proper type
        return new URL(val).toString();
      } else {
        // else return empty string which will be interpreted in scheme context
        return "";
      }
           
    } catch (MalformedURLException e) {
      LOG.warn("Received malformed URL for portal javascript host from properties file, using system default");
      return "";
    }
  }
}
