/*
 * Specializes AdministeredConfiguration for one namespace so that getConfiguration returns the
 * inherited rdbmsConfiguration field. The superclass then works against that configuration
 * wherever it calls getConfiguration.
 */
package com.torneno.suite.cfg.adminconsole;

import com.torneno.common.config.ReadWriteConfiguration;
import com.torneno.security.auth.SecurityContextProvider;
import com.torneno.services.spring.ServiceContextProvider;

import org.apache.commons.configuration.Configuration;

public class AdministeredRdbmsConfiguration extends AdministeredConfiguration {

    public AdministeredRdbmsConfiguration(String namespace, SecurityContextProvider securityContextProvider,
            ServiceContextProvider serviceContextProvider, AdminConsoleAuditLogger auditLogger,
            ReadWriteConfiguration readWriteConfiguration) {
        super(namespace, securityContextProvider, serviceContextProvider, auditLogger, readWriteConfiguration);
    }

    @Override
    protected Configuration getConfiguration() {
        // rdbmsConfiguration is declared in the superclass and is returned as is.
        return rdbmsConfiguration;
    }

}
