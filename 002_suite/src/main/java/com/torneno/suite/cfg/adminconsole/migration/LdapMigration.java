/*
 * Copies LDAP settings from custom.properties into the administered configuration, all in one call
 * to run(). It stops early when LDAP is not enabled. Before writing anything it checks three
 * things: a configured group UUID must resolve to an existing group, the Base DN may come from the
 * property or from the first server URL but not both, and the bind-as-user property must be
 * present. Each supported property that has a value is then stored, with the bind password
 * encrypted and the server URL split into URL and Base DN. The search base is folded into the Base
 * DN last.
 */
package com.torneno.suite.cfg.adminconsole.migration;

import com.appian.logging.AppianLogger;
import com.torneno.common.config.ApplicationContextHolder;
import com.torneno.common.config.FatalConfigurationException;
import com.torneno.ix.binding.BindingService;
import com.torneno.ix.binding.BindingServiceManager;
import com.torneno.security.auth.ldap.AppianLdapUtil;
import com.torneno.services.ServiceContext;
import com.torneno.services.ServiceContextFactory;
import com.torneno.suite.cfg.LdapConfiguration;
import com.torneno.suite.cfg.adminconsole.administeredproperty.AdministeredProperty;
import com.torneno.suiteapi.common.ServiceLocator;
import com.torneno.suiteapi.common.exceptions.ErrorCode;
import com.torneno.suiteapi.encryption.EncryptionService;
import com.torneno.suiteapi.type.TypedValue;
import com.google.common.base.Strings;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.naming.NamingException;

import org.apache.commons.lang.StringUtils;

public class LdapMigration implements Runnable {

    private static final AppianLogger LOG = AppianLogger.getLogger(LdapMigration.class);
    /**
     * Source of the custom.properties values; every step of run and each helper reads it, and
     * nothing here writes to it.
     */
    private LdapConfiguration.LdapCustomPropertiesConfiguration ldapCustomConfiguration;
    /**
     * Key of the search base value in custom.properties; the multiple-server-URL migration reads
     * it too, so changing it affects both migrations.
     */
    public static final String SEARCH_BASE_PROPERTY_KEY = "searchBase";

    public LdapMigration(LdapConfiguration.LdapCustomPropertiesConfiguration ldapCustomConfiguration) {
        this.ldapCustomConfiguration = ldapCustomConfiguration;
    }

    @Override
    public void run() {
        LdapConfiguration config = ApplicationContextHolder.getBean(LdapConfiguration.class);
        List<AdministeredProperty<?>> allSupportedProperties = config.getAllSupportedProperties();
        LOG.info("Beginning LDAP property migration.");
        // A missing key takes the default false, so LDAP must be explicitly enabled for anything
        // to be written; returning here also skips every validation below.
        if (Boolean.FALSE.equals(ldapCustomConfiguration.getBoolean(LdapConfiguration.ENABLED.getName(), false))) {
            LOG.info(
                "conf.ldap.enabled was not found or set to false, LDAP migration will be marked as having run, " +
                "but no properties will be migrated.");
            return;
        }
        String ldapGroupUuid = ldapCustomConfiguration.getString(LdapConfiguration.GROUP_UUID.getName(), null);
        if (!Strings.isNullOrEmpty(ldapGroupUuid)) {
            // Throws FatalConfigurationException when the group cannot be found, before any
            // property has been persisted.
            checkIfLdapGroupExists(ldapGroupUuid);
        }

        try {
            // Runs before the loop so that a duplicated or unparsable Base DN aborts the migration
            // with nothing stored; it also ensures that at most one of migrateServerUrl and the
            // Base DN property writes BASE_DN.
            validateBaseDNSpecifiedOnlyOnce();
        }
        catch(NamingException e) {
            throw new FatalConfigurationException(ErrorCode.MIGRATION_FAILED_LDAP, "Server URL or Base DN values in custom.properties are not valid." +
                    " This is not valid for configuration. No Server URLs or Base DN will be migrated from custom.properties.");
        }

        // Checks presence only; the bind-as-user value itself is stored by the loop like any other
        // property.
        validateBindAsUser();

        // A property absent from custom.properties yields null and is skipped, so its administered
        // value stays unchanged.
        for (AdministeredProperty<?> property : allSupportedProperties) {
            Object value = ldapCustomConfiguration.getPropertyValue(property.getKey());
            if (value != null) {
                if (LdapConfiguration.BIND_PASSWORD.getName().equals(property.getKey())) {
                    EncryptionService encryptionService = ApplicationContextHolder.getBean(EncryptionService.class);
                    // The password is encrypted through EncryptionService, and only the string
                    // form of the encrypted value is stored, never the plain text.
                    TypedValue encryptedPw = encryptionService.encrypt(value.toString());
                    config.getAdministeredConfiguration().setValueFromStringAsAdministrator(LdapConfiguration.BIND_PASSWORD,
                            encryptedPw.getValue().toString());
                } else if (LdapConfiguration.SERVER_URL.getName().equals(property.getKey())){
                    migrateServerUrl(config, value);
                } else {
                    property.setValueFromStringAsAdministrator(toStringFromProperty(value));
                }
                // Logged for each property that had a value, including the password and server URL
                // branches.
                LOG.info("Successfully migrated value of property conf.ldap." + property
                    + " to the Appian Administration Console. The property can be safely deleted from custom.properties now.");
            }
        }
        // Runs after the loop so the search base is prepended to whatever Base DN the loop or
        // migrateServerUrl has just persisted.
        migrateSearchBaseToBaseDn(config);
    }

    // Prepends the search base from custom.properties to the persisted Base DN
    private void migrateSearchBaseToBaseDn(LdapConfiguration config) {
        String searchBase = toStringFromProperty(ldapCustomConfiguration.getPropertyValue(SEARCH_BASE_PROPERTY_KEY));
        if (StringUtils.isNotEmpty(searchBase)) {
            String persistedBaseDn = config.getAdministeredConfiguration().getValue(LdapConfiguration.BASE_DN);
            if (StringUtils.isEmpty(persistedBaseDn)) {
                persistedBaseDn = searchBase;
            }
            else {
                // Example: a persisted "dc=example,dc=com" with search base "ou=people" becomes
                // "ou=people,dc=example,dc=com".
                persistedBaseDn = searchBase + "," + persistedBaseDn;
            }
            config.getAdministeredConfiguration()
                .setValueFromStringAsAdministrator(LdapConfiguration.BASE_DN, persistedBaseDn);
        }
    }

    private void migrateServerUrl(LdapConfiguration config, Object serverUrlPropertyValue) {
        String ldapUrl = toStringFromProperty(serverUrlPropertyValue);
        String[] ldapUrls = ldapUrl.split(" ");

        if (ldapUrls.length > 1) {
            LOG.warn("Multiple LDAP Server URLs detected, only the first will be migrated: " + ldapUrls[0]);
        }

        ldapUrl = ldapUrls[0];
        String baseDn;
        try {
            baseDn = AppianLdapUtil.parseBaseDnFromServerUrl(ldapUrl);
        } catch (NamingException e) {
            throw new FatalConfigurationException(ErrorCode.MIGRATION_FAILED_LDAP, "Server URL or Base DN values in custom.properties are not valid." +
                    " This is not valid for configuration. No Server URLs or Base DN will be migrated from custom.properties.");
        }

        // When the parsed Base DN is empty, replace leaves the URL as it was.
        config.getAdministeredConfiguration().setValueFromStringAsAdministrator(LdapConfiguration.SERVER_URL, ldapUrl.replace(baseDn, ""));

        if (StringUtils.isNotEmpty(baseDn)) {
            config.getAdministeredConfiguration()
                    .setValueFromStringAsAdministrator(LdapConfiguration.BASE_DN, baseDn);
        }
    }

    /**
     * Throws with the missing key name when bind-as-user is absent; any non-null value passes this
     * check.
     */
    private void validateBindAsUser() {
        final Object bindAsUserPropertyValue = ldapCustomConfiguration.getPropertyValue(LdapConfiguration.BIND_AS_USER.getName());
        if (Objects.isNull(bindAsUserPropertyValue)) {
            throw new FatalConfigurationException(ErrorCode.MIGRATION_FAILED_LDAP_MISSING_REQUIRED_PROPERTY,
                    LdapConfiguration.BIND_AS_USER.getName());
        }
    }

    /**
     * Convert from possible data types of AdministeredProperty values to the String type.
     *
     * @param value The actual value of this AdministeredProperty.
     * @return String representation of the property value
     */
    private String toStringFromProperty(Object value) {
        // A null value becomes "", which the callers treat as not set.
        if (value == null) {
            return "";
        }
        String stringValue = value.toString();
        // List values need to be joined to a single String value before interfacing with AdministeredProperty#setValueFromStringAsAdministrator
        if (value instanceof List) {
            // Any comma in any of the String values of the list need to be escaped as \,
            stringValue = ((List<String>) value)
                .stream()
                .map(element -> element.replace(",", "\\,"))
                .collect(Collectors.joining(","));
        }
        // A list ["a,b", "c"] comes back as "a\,b,c", so commas inside elements stay distinct from
        // the separators; any other value uses its toString.
        return stringValue;
    }

    /**
     * Throws FatalConfigurationException with the missing-property code when no server URL is
     * configured, and with the duplicate code when both the Base DN property and the Base DN of
     * the first URL are non-empty. A parse failure propagates as NamingException, which run turns
     * into a fatal error.
     */
    private void validateBaseDNSpecifiedOnlyOnce() throws NamingException {
        String baseDnPropertyValue = toStringFromProperty(ldapCustomConfiguration.getPropertyValue(LdapConfiguration.BASE_DN.getName()));
        String ldapUrl = toStringFromProperty(ldapCustomConfiguration.getPropertyValue(LdapConfiguration.SERVER_URL.getName()));
        if (StringUtils.isEmpty(ldapUrl)) {
            throw new FatalConfigurationException(ErrorCode.MIGRATION_FAILED_LDAP_MISSING_REQUIRED_PROPERTY,
                    LdapConfiguration.SERVER_URL.getName());
        }
        String[] ldapUrls = ldapUrl.split(" ");
        // Only the first URL is checked, matching migrateServerUrl, which migrates only that one.
        String baseDnInServerUrl = AppianLdapUtil.parseBaseDnFromServerUrl(ldapUrls[0]);
        if (StringUtils.isNotEmpty(baseDnPropertyValue) && StringUtils.isNotEmpty(baseDnInServerUrl)) {
            throw new FatalConfigurationException(ErrorCode.MIGRATION_FAILED_LDAP_DUPLICATE_BASEDN);
        }
    }

    /**
     * Looks the UUID up through the group binding service under an administrator service context,
     * and throws with the UUID when the result is null, empty or has null as its first entry.
     */
    private void checkIfLdapGroupExists(String ldapGroupUuid) {
        // The lookup is keyed by the type "group", and the result is read back under the same key.
        Map<String, Object[]> objectUuidMap = Collections.singletonMap("group", new Object[] {ldapGroupUuid});
        ServiceContext adminSc = ServiceContextFactory.getAdministratorServiceContext();
        BindingService bs = new BindingServiceManager(ServiceLocator.getServiceManager(), adminSc).getBindingService("group");
        Object[] matchingGroupUuids = (Object[]) bs.find(objectUuidMap).get("group");
        if ((matchingGroupUuids == null) || (matchingGroupUuids.length == 0) || matchingGroupUuids[0] == null) {
            throw new FatalConfigurationException(ErrorCode.MIGRATION_FAILED_LDAP, ldapGroupUuid);
        }
    }
}
