/*
 * Turns off the forgot-password setting in the security configuration when LDAP password reset is
 * disabled, and otherwise leaves that setting untouched. getMigration builds an instance from the
 * application context beans, while the constructor takes both configurations directly.
 */
package com.torneno.suite.cfg.adminconsole.migration;

import com.appian.logging.AppianLogger;
import com.torneno.common.config.ApplicationContextHolder;
import com.torneno.suite.cfg.AdminSecurityConfiguration;
import com.torneno.suite.cfg.LdapConfiguration;
import com.google.common.annotations.VisibleForTesting;

public class LdapPasswordResetMigration implements Runnable {

    public static final String MIGRATION_KEY = "LdapPasswordReset";
    private static final AppianLogger LOG = AppianLogger.getLogger(LdapPasswordResetMigration.class);
    private LdapConfiguration ldapConfig;
    private AdminSecurityConfiguration securityConfig;

    /**
     * Package-private so that tests can pass their own configurations instead of context beans.
     */
    @VisibleForTesting
    LdapPasswordResetMigration (LdapConfiguration ldapConfig, AdminSecurityConfiguration securityConfig) {
        this.ldapConfig = ldapConfig;
        this.securityConfig = securityConfig;
    }

    public static LdapPasswordResetMigration getMigration() {
        LdapConfiguration ldapConfig = ApplicationContextHolder.getBean(LdapConfiguration.class);
        AdminSecurityConfiguration securityConfig = ApplicationContextHolder.getBean(AdminSecurityConfiguration.class);
        return new LdapPasswordResetMigration(ldapConfig, securityConfig);
    }

    @Override
    public void run() {
        // Repeating the run gives the same result, since the only value this branch ever writes is
        // false.
        if (!ldapConfig.isPasswordResetEnabled()) {
            securityConfig.getAdministeredConfiguration()
                    .setValueAsAdministrator(AdminSecurityConfiguration.AppianAuthenticationProperty.ForgotPasswordEnabled, false);
            LOG.info("Successfully set property conf.security." + AdminSecurityConfiguration.AppianAuthenticationProperty.ForgotPasswordEnabled.getName() + " to false.");
        } else {
            LOG.info("LDAP reset password property did not need to be migrated; forgot password still enabled.");
        }
    }
}
