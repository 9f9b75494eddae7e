/*
 * Stores the user start page settings under the "conf.userStartPages" namespace: a default start
 * page string (default "/tempo") and a list of URL configurations. The constructor builds one
 * AdministeredConfiguration, attaches an audit log function, and registers the default page with a
 * validator and the list with a UrlConfigListAccessor backed by the group landing page service.
 * The getter and setter at the end read and write the default page through that same config.
 */
package com.torneno.suite.cfg;

import com.torneno.common.config.ReadWriteConfiguration;
import com.torneno.security.auth.SecurityContextProvider;
import com.torneno.security.user.UrlConfigList;
import com.torneno.security.user.service.GroupLandingPageService;
import com.torneno.services.spring.ServiceContextProvider;
import com.torneno.suite.SuiteConfiguration;
import com.torneno.suite.cfg.adminconsole.AdminConsoleAuditLogger;
import com.torneno.suite.cfg.adminconsole.AdminConsoleConfiguration;
import com.torneno.suite.cfg.adminconsole.AdminConsoleUserStartPagesAuditLogger;
import com.torneno.suite.cfg.adminconsole.AdministeredConfiguration;
import com.torneno.suite.cfg.adminconsole.PropertyType;
import com.torneno.suite.cfg.adminconsole.administeredproperty.UrlConfigListAccessor;
import com.torneno.suite.cfg.adminconsole.property.AdministeredConfigurationProperty;
import com.torneno.suiteapi.common.exceptions.AppianRuntimeException;
import com.torneno.suiteapi.common.exceptions.ErrorCode;
import com.torneno.uritemplates.UriTemplateLandingPageVerifier;
import com.google.common.base.Strings;

public class LandingPageConfiguration implements AdminConsoleConfiguration {

  public static final String DEFAULT_VALUE = "/tempo";
  public static final String NAMESPACE = "conf.userStartPages";

  public static final String DEFAULT_START_PAGE_KEY = "DEFAULT_START_PAGE";
  public static final String START_PAGES_KEY = "START_PAGES";
  /**
   * Keys prefixed with the namespace and a dot, such as "conf.userStartPages.DEFAULT_START_PAGE".
   */
  public static final String NAMESPACE_QUALIFIED_DEFAULT_START_PAGE_KEY = NAMESPACE + "." + DEFAULT_START_PAGE_KEY;
  public static final String NAMESPACE_QUALIFIED_START_PAGES_KEY = NAMESPACE + "." + START_PAGES_KEY;

  /**
   * Built once in the constructor and returned as-is to admin console callers.
   */
  private final AdministeredConfiguration config;

  /**
   * Property keys and their defaults for the String property type.
   */
  public static final AdministeredConfigurationProperty<String> DEFAULT_LANDING_PAGE =
    new AdministeredConfigurationProperty<>(
    DEFAULT_START_PAGE_KEY,
    DEFAULT_VALUE,
    null,
    PropertyType.USER_START_PAGES);

  public static final AdministeredConfigurationProperty<UrlConfigList> URL_CONFIG_LIST
      = new AdministeredConfigurationProperty<>(
          START_PAGES_KEY,
          new UrlConfigList(),
          null,
          PropertyType.USER_START_PAGES);

  public LandingPageConfiguration(
      SecurityContextProvider securityContextProvider,
      ServiceContextProvider serviceContextProvider,
      AdminConsoleAuditLogger auditLogger,
      ReadWriteConfiguration readWriteConfiguration,
      GroupLandingPageService groupLandingPageService,
      UriTemplateLandingPageVerifier uriTemplateLandingPageVerifier,
      SuiteConfiguration suiteConfiguration,
      AdminConsoleUserStartPagesAuditLogger pagesAuditLogger) {

    config = new AdministeredConfiguration(NAMESPACE,
      securityContextProvider,
      serviceContextProvider,
      auditLogger,
      readWriteConfiguration)
        .setLogFunction((key, oldValue, newValue) -> {
          // START_PAGES changes get no audit entry here. DEFAULT_START_PAGE changes are logged
          // twice, once by the start-pages logger with only the new value and once by the general
          // audit logger. Any other key is logged only by the general logger.
          if (START_PAGES_KEY.equals(key)) {
            //START_PAGES changes are not audit-logged here
            return;
          }

          if (DEFAULT_START_PAGE_KEY.equals(key)) {
            pagesAuditLogger.userStartPagesLogger().logDefault(newValue);
          }
          auditLogger.log(NAMESPACE, key, oldValue, newValue);
        })
        .addProperty(DEFAULT_LANDING_PAGE,  (String url) -> {
          // A null or empty URL fails before the verifier is called.
          if (Strings.isNullOrEmpty(url)) {
            throw new AppianRuntimeException(ErrorCode.ADMIN_CONSOLE_GROUP_LANDING_EMPTY_URL);
          }
          // The URL is added directly after the base URI, so it is expected to be a path such as
          // "/tempo", and the verifier checks base URI plus "/tempo".
          if (!uriTemplateLandingPageVerifier.isStartPageValidDefault(suiteConfiguration.getBaseUri() + url)) {
            throw new AppianRuntimeException(ErrorCode.ADMIN_CONSOLE_GROUP_LANDING_INVALID_URL);
          }
        })
        .addProperty(URL_CONFIG_LIST, new UrlConfigListAccessor(URL_CONFIG_LIST, groupLandingPageService));
  }

  @Override
  public AdministeredConfiguration getAdministeredConfiguration() {
    return config;
  }

  public String getDefaultLandingPage() {
    return config.getValue(DEFAULT_LANDING_PAGE);
  }

  public void setDefaultLandingPage(String defaultPage) {
    config.setValue(DEFAULT_LANDING_PAGE, defaultPage);
  }
}
