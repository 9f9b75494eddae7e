/*
 * Writes one audit record per administered property change to a dedicated log4j logger, as CSV
 * with a fixed column order. Callers either call log directly or get a builder from forProperty
 * that fixes the namespace and key. The builder's log joins them as namespace.key, looks up the
 * current user through the shared SecurityContextProvider, adds the current audit location, and
 * hands the row to the logger as a list.
 */
package com.torneno.suite.cfg.adminconsole;

import com.torneno.common.logging.CsvLayout;
import com.torneno.security.auth.SecurityContextProvider;
import com.torneno.security.changelog.AuditLocation;
import com.torneno.security.changelog.AuditLogLocationService;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import java.util.List;

import org.apache.log4j.Logger;

public class AdminConsoleAuditLogger {
    /**
     * The log configuration routes these records to their own output by this logger name.
     */
    public static final String LOG_NAME = "com.appian.audit.admin-console";
    private static final Logger ADMIN_AUDIT_LOG = Logger.getLogger(LOG_NAME);
    public static final String TIMESTAMP = "Timestamp";
    public static final String USERNAME = "Username";
    public static final String PROPERTY = "Property";
    public static final String PREVIOUS_VALUE = "Previous Value";
    public static final String NEW_VALUE = "New Value";
    public static final String SOURCE = "Source";

    /**
     * Column order of the output. FIELD_NAMES begins with Timestamp while the builder passes only
     * five values, so the timestamp the layout adds fills the first column.
     */
    private static final List<String> FIELD_NAMES = ImmutableList.of(
            TIMESTAMP, USERNAME, PROPERTY, PREVIOUS_VALUE, NEW_VALUE, SOURCE
    );

    private final SecurityContextProvider securityContextProvider;

    public AdminConsoleAuditLogger(SecurityContextProvider securityContextProvider) {
        this.securityContextProvider = securityContextProvider;
    }

    public AdminConsoleAuditLogBuilder forProperty(String namespace, String propertyKey) {
        return new AdminConsoleAuditLogBuilder(namespace, propertyKey);
    }

    public void log(String namespace, String propertyKey, Object oldValue, Object newValue) {
        forProperty(namespace, propertyKey).log(oldValue, newValue);
    }

    public static class AdminConsoleAuditLoggerLayout extends CsvLayout {
        public AdminConsoleAuditLoggerLayout() {
            setColumnNamesList(FIELD_NAMES);
            setAddTimestamp(true);
        }
    }

    /**
     * Non-static inner class, so each builder reads the enclosing logger's
     * securityContextProvider.
     */
    public class AdminConsoleAuditLogBuilder {
        private final String namespace;
        private final String propertyKey;

        private AdminConsoleAuditLogBuilder(String namespace, String propertyKey) {
            this.namespace = namespace;
            this.propertyKey = propertyKey;
        }

        /**
         * Resolved on every call, so the name is whoever is in the security context when log runs.
         */
        private String loggedInUser() {
            return securityContextProvider.get().getName();
        }

        public void log(Object oldValue, Object newValue) {

            // For example, namespace "mail" and key "host" give "mail.host". This string is built
            // even when INFO is disabled.
            String propertyName = String.format("%s.%s", namespace, propertyKey);

            if (ADMIN_AUDIT_LOG.isInfoEnabled()) {
                // Falls back to the DEFAULT location when none is set, so the Source column always
                // gets a name.
                AuditLocation auditLocation = AuditLogLocationService.getCurrentLocation().orElse(AuditLogLocationService.Location.DEFAULT);
                // The list order must match FIELD_NAMES after Timestamp: user, property, old
                // value, new value, source.
                ADMIN_AUDIT_LOG.info(Lists.newArrayList(
                        loggedInUser(),
                        propertyName,
                        oldValue,
                        newValue,
                        auditLocation.getName()));
            }
        }
    }
}
