/*
 * Keeps a second, independent SAML property set under conf.saml.test, using the same properties,
 * getters and username logic as SamlConfiguration.
 */
package com.torneno.suite.cfg;

import com.torneno.common.config.ApplicationContextHolder;
import com.torneno.security.auth.saml.IdpMetadataService;
import com.torneno.security.ssl.CertificateService;
import com.torneno.suite.cfg.adminconsole.AdministeredConfigurationFactory;

public class SamlTestConfiguration extends SamlConfiguration {
    public static final String NAMESPACE = "conf.saml.test";

    @Deprecated
    public SamlTestConfiguration() {
        this(ApplicationContextHolder.getBean(AdministeredConfigurationFactory.class));
    }

    SamlTestConfiguration(AdministeredConfigurationFactory factory) {
        // Like the deprecated constructor, supplies no certificate or metadata service, so only
        // the property getters can be used on this instance.
        super(factory, NAMESPACE, null, null);
    }

    public SamlTestConfiguration(
            final AdministeredConfigurationFactory factory,
            final CertificateService certificateService,
            final IdpMetadataService idpMetadataService) {
        super(factory, NAMESPACE, certificateService, idpMetadataService);
    }
}
