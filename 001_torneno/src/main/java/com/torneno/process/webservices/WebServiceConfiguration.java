package com.torneno.process.webservices;

import com.torneno.common.config.AbstractConfiguration;

/**
 * Web service settings, under the prefix "conf.webservices".
 */
public class WebServiceConfiguration extends AbstractConfiguration {

  public WebServiceConfiguration() {
    super("conf.webservices");
  }

  /** The base URL of the published web services; null when unset. */
  public String getBaseUrl() {
    return getString("BASE_URL", null);
  }

  public boolean isUddiEnabled() {
    return getBoolean("UDDI_ENABLED", false);
  }
}
