package com.torneno.suite.cfg.adminconsole.migration;

import com.appian.logging.AppianLogger;
import com.torneno.common.config.ApplicationContextHolder;
import com.torneno.common.config.FatalConfigurationException;
import com.torneno.security.auth.ldap.AppianLdapUtil;
import com.torneno.suite.cfg.LdapConfiguration;
import com.torneno.suiteapi.common.exceptions.ErrorCode;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Strings;
import com.google.common.collect.Sets;

import java.util.List;
import java.util.Set;

import javax.naming.NamingException;

import org.apache.commons.lang3.StringUtils;

/**
 * Folds the persisted Base DN into the persisted server URL. It then adds server URLs from
 * custom.properties when their Base DNs agree with each other and with the persisted one.
 * Afterwards the Base DN property holds its default and the Base DNs live inside the URLs.
 */
public class LdapMultipleServerUrlMigration implements Runnable {

  private static final AppianLogger LOG = AppianLogger.getLogger(LdapMultipleServerUrlMigration.class);
  private final LdapConfiguration.LdapCustomPropertiesConfiguration ldapCustomConfiguration;

  public LdapMultipleServerUrlMigration(LdapConfiguration.LdapCustomPropertiesConfiguration ldapCustomConfiguration) {
    this.ldapCustomConfiguration = ldapCustomConfiguration;
  }

  @Override
  public void run() {
    LdapConfiguration config = ApplicationContextHolder.getBean(LdapConfiguration.class);
    LOG.info("Beginning LDAP multiple Server URL property migration.");

    // First set the serverUrls property to just be the configured LDAP server URL in the database + the configured LDAP base DN in the database.
    // This ensures that if there is an exception thrown here, the other values from custom.properties will not be persisted, but the persisted Server URL and Base DN will be.
    // A Server URL from custom.properties is then compared with the persisted Base DN before the custom.properties values are added.
    String storedServerUrl = config.getAdministeredConfiguration().getValue(LdapConfiguration.SERVER_URL);
    String storedBaseDn = config.getAdministeredConfiguration().getValue(LdapConfiguration.BASE_DN);
    String storedServerUrlAndStoredBaseDn = concatenateStoredServerUrlAndStoredBaseDn(storedServerUrl, storedBaseDn);
    if (!Strings.isNullOrEmpty(storedServerUrlAndStoredBaseDn)) {
      config.getAdministeredConfiguration()
          .setValueAsAdministrator(LdapConfiguration.SERVER_URL, storedServerUrlAndStoredBaseDn);
    }
    // The Base DN is reset to its default whether or not a server URL was stored.
    config.getAdministeredConfiguration()
        .setValueAsAdministrator(LdapConfiguration.BASE_DN, LdapConfiguration.BASE_DN.getDefaultValue());

    // Checks the enabled flag of the persisted configuration, not the one in custom.properties.
    if (config.isEnabled()) {
      String baseDnFromProperties = toStringFromProperty(ldapCustomConfiguration.getPropertyValue(LdapConfiguration.BASE_DN.getName()));
      String serverUrlStringFromProperties = toStringFromProperty(ldapCustomConfiguration.getPropertyValue(LdapConfiguration.SERVER_URL.getName()));
      // The lang3 split treats runs of spaces as one separator. An empty string yields an empty
      // array, and then no URL is added.
      String[] serverUrlsFromProperties = StringUtils.split(serverUrlStringFromProperties, " ");
      // Ensures that the base DN from properties and Base DN from Server URL from properties match - if they don't the migration will stop here. This only gets executed if LDAP is enabled.
      if (areCustomPropValuesValid(baseDnFromProperties, serverUrlsFromProperties)) {
        // Insertion order keeps the persisted URL first, and duplicates from custom.properties are
        // dropped.
        Set<String> serverUrls = Sets.newLinkedHashSet();
        serverUrls.add(storedServerUrlAndStoredBaseDn);
        // Validates that the base DN combination matches the stored Base DN.
        // This will not validate Base DNs other than what is combined with the connection strings.
        Set<String> serverUrlsFromCustomProperties = getServerUrlsWithBaseDnAndSearchBaseFromCustomProperties(serverUrlsFromProperties, baseDnFromProperties);
        // The emptiness check must come first because validateBaseDnsMatch reads the first element
        // without checking.
        if (!serverUrlsFromCustomProperties.isEmpty() && validateBaseDnsMatch(storedServerUrlAndStoredBaseDn, serverUrlsFromCustomProperties)) {
          serverUrls.addAll(serverUrlsFromCustomProperties);
          config.getAdministeredConfiguration()
              .setValueAsAdministrator(LdapConfiguration.SERVER_URL,
                  AppianLdapUtil.joinMultipleServerUrls(serverUrls.toArray(new String[serverUrls.size()])));
        }
      }
    }
    LOG.info("Successfully migrated properties conf.ldap." + LdapConfiguration.SERVER_URL.getName() +
                 " and conf.ldap." + LdapConfiguration.BASE_DN.getName() +
                 ". The properties can be safely deleted from custom.properties now.");
  }

  @VisibleForTesting
  protected String concatenateStoredServerUrlAndStoredBaseDn (String storedServerUrl, String storedBaseDn) {
    if (Strings.isNullOrEmpty(storedServerUrl)) {
      return "";
    }
    StringBuilder builder = new StringBuilder(storedServerUrl);
    if (!Strings.isNullOrEmpty(storedBaseDn)) {
      if (!storedServerUrl.endsWith("/")) {
        builder.append("/");
      }
      builder.append(storedBaseDn);
    }
    return builder.toString();
  }

  /**
   * Validates that the Base DNs in custom.properties match. This validates the Base DN values that are supplied to custom.properties
   * and only validates Base DN values that are in custom.properties.
   * @param baseDnFromProperties the conf.ldap.baseDn value found in custom.properties.
   * @param customPropServerUrls the string array of the split custom.properties Server URLs.
   * @return true if all the Base DNs match, false if all the Base DNs do not match and throws exception if a Server URL cannot be parsed
   */
  private boolean areCustomPropValuesValid (String baseDnFromProperties, String[] customPropServerUrls) {
    // Equal Base DNs collapse into one entry, so only distinct values count as a mismatch. Empty
    // values are skipped.
    Set<String> allBaseDns = Sets.newLinkedHashSet();
    if (!Strings.isNullOrEmpty(baseDnFromProperties)) {
      allBaseDns.add(baseDnFromProperties);
    }
    String baseDnFromServerUrl;
    for (String customPropServerUrl : customPropServerUrls) {
      try {
        baseDnFromServerUrl = AppianLdapUtil.parseBaseDnFromServerUrl(customPropServerUrl);
      } catch (NamingException e) {
        throw new FatalConfigurationException(ErrorCode.MIGRATION_FAILED_LDAP, "Server URL or Base DN values in custom.properties are not valid." +
            " This is not valid for configuration. No Server URLs or Base DN will be migrated from custom.properties.");
      }
      if (!Strings.isNullOrEmpty(baseDnFromServerUrl)) {
        allBaseDns.add(baseDnFromServerUrl);
      }
    }
    // A mismatch returns false rather than throwing, so the persisted URL already written in run
    // is kept while the custom values are skipped. An unparseable URL throws instead.
    if (allBaseDns.size() > 1) {
      LOG.warn("Base DN values in custom.properties do not match. This is not valid for configuration. No Server URLs or Base DN will be migrated from custom.properties.");
      return false;
    }
    return true;
  }

  /**
   * Take in the conf.ldap.baseDn and the conf.ldap.searchBase properties from custom properties and combine the properties and append them to each Server URL that
   * exists in custom.properties.
   * @param customPropServerUrls the array of split conf.ldap.serverUrl property values
   * @param baseDnFromProperties the conf.ldap.baseDn property from custom.properties
   * @return the Set of full Server URLs that have Base DNs appended to them
   */
  private Set<String> getServerUrlsWithBaseDnAndSearchBaseFromCustomProperties(String[] customPropServerUrls, String baseDnFromProperties) {
    String searchBaseFromProperties = toStringFromProperty(ldapCustomConfiguration.getPropertyValue(LdapMigration.SEARCH_BASE_PROPERTY_KEY));
    Set<String> customPropServerUrlsWithBaseDn = Sets.newLinkedHashSet();
    String baseDn;
    String combinedBaseDn;
    for (String customPropServerUrl: customPropServerUrls) {
      String serverUrlWithoutBaseDn = customPropServerUrl;
      // conf.ldap.baseDn takes precedence. A URL is stripped of its own Base DN only when that
      // property is empty.
      if (StringUtils.isNotEmpty(baseDnFromProperties)) {
        baseDn = baseDnFromProperties;
      } else {
        try {
          baseDn = AppianLdapUtil.parseBaseDnFromServerUrl(customPropServerUrl);
        } catch (NamingException e) {
          throw new FatalConfigurationException(ErrorCode.MIGRATION_FAILED_LDAP, "Server URL or Base DN values in custom.properties are not valid." +
              " This is not valid for configuration. No Server URLs or Base DN will be migrated from custom.properties.");
        }
        serverUrlWithoutBaseDn = customPropServerUrl.replace(baseDn, "");
      }
      if (StringUtils.isNotEmpty(searchBaseFromProperties) && StringUtils.isNotEmpty(baseDn)) {
        // Example: Base DN "dc=example,dc=com" and search base "ou=people" give
        // "ou=people,dc=example,dc=com". With no Base DN, the search base alone is used.
        combinedBaseDn = searchBaseFromProperties + "," + baseDn;
      } else {
        combinedBaseDn = StringUtils.isNotEmpty(searchBaseFromProperties) ? searchBaseFromProperties : baseDn;
      }
      // Append the combined Base DN, adding a separating slash only when the URL does not already end with one
      if (StringUtils.isNotEmpty(combinedBaseDn)) {
        if (serverUrlWithoutBaseDn.endsWith("/")) {
          customPropServerUrlsWithBaseDn.add(serverUrlWithoutBaseDn + combinedBaseDn);
        } else {
          customPropServerUrlsWithBaseDn.add(serverUrlWithoutBaseDn + "/" + combinedBaseDn);
        }
      } else {
        // With neither a Base DN nor a search base, the URL is kept as it is.
        customPropServerUrlsWithBaseDn.add(serverUrlWithoutBaseDn);
      }
    }
    return customPropServerUrlsWithBaseDn;
  }

  /**
   * Compares the Base DN values for the persisted stored server url & Base DN with one of the Server URL + Base DN value combinations from custom properties.
   * @param  storedServerUrlAndStoredBaseDn a String of the form [storedServerUrl/storedBaseDn]
   * @param  serverUrlsFromCustomProperties a Set of Server URLs + Base DN set combinations from custom properties
   * @return true if the Base DNs match OR false if the Base DNs do not match
   */
  private boolean validateBaseDnsMatch (String storedServerUrlAndStoredBaseDn, Set<String> serverUrlsFromCustomProperties) {
    // Precondition: the set is non-empty, otherwise next() throws NoSuchElementException. The
    // element read is the first custom.properties URL in insertion order.
    String oneServerUrlFromCustomProperties = serverUrlsFromCustomProperties.iterator().next();
    if (Strings.isNullOrEmpty(storedServerUrlAndStoredBaseDn)) {
      // With nothing persisted there is nothing to compare against, so the custom values are
      // accepted.
      return true;
    } else {
      // Only the first Server URL from custom.properties is compared with the persisted Base DN
      String storedBaseDn = null;
      String customPropertiesBaseDn = null;
      try {
        storedBaseDn = AppianLdapUtil.parseBaseDnFromServerUrl(storedServerUrlAndStoredBaseDn);
        customPropertiesBaseDn = AppianLdapUtil.parseBaseDnFromServerUrl(oneServerUrlFromCustomProperties);
      } catch (NamingException e) {
        throw new FatalConfigurationException(ErrorCode.MIGRATION_FAILED_LDAP, "Server URL or Base DN values in custom.properties are not valid." +
            " This is not valid for configuration. No Server URLs or Base DN will be migrated from custom.properties.");
      }
      if (storedBaseDn.equals(customPropertiesBaseDn)) {
        return true;
      }
    }
    LOG.warn("Base DN values in custom.properties do not match the persisted Base DN. " +
        "All Base DNs must match for valid configuration. Only persisted Server URL and Base DN will be migrated. " +
        "No Server URLs or Base DN will be migrated from custom.properties.");
    return false;
  }

  /**
   * Convert from possible data types of AdministeredProperty values to the String type.
   *
   * @param value The actual value of this AdministeredProperty.
   * @return String representation of the property value
   */
  private String toStringFromProperty(Object value) {
    if (value == null) {
      return "";
    }
    String stringValue = value.toString();
    // List values need to be joined to a single String value before interfacing with AdministeredProperty#setValueFromStringAsAdministrator
    if (value instanceof List) {
      // Elements are joined with a plain comma and are not escaped, so ["a", "b"] becomes "a,b".
      stringValue = StringUtils.join((List<String>) value, ',');
    }
    return stringValue;
  }

}
