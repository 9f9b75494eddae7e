/*
 * Exposes the SAML single sign-on settings, read from an administered configuration built for a
 * namespace, together with identity provider metadata and the service provider's signing
 * certificate. Constructors register every property through generateConfiguration, and the typed
 * getters read single values back from that shared config. Identity provider lookups delegate to
 * IdpMetadataService, while key and certificate lookups go through CertificateService inside
 * SpringSecurityContextHelper.runAsAdmin. getUsernameFromAssertion takes the username from either
 * the assertion's subject NameID or a configured attribute, depending on the
 * use-username-attribute flag.
 */
package com.torneno.suite.cfg;

import com.torneno.common.config.AbstractConfiguration;
import com.torneno.common.config.ApplicationContextHolder;
import com.torneno.security.auth.AuthConfiguration;
import com.torneno.security.auth.SpringSecurityContextHelper;
import com.torneno.security.auth.saml.EndpointType;
import com.torneno.security.auth.saml.IdpMetadataService;
import com.torneno.security.auth.saml.SamlAttributeRetriever;
import com.torneno.security.auth.saml.SupportedSamlSignatureHash;
import com.torneno.security.ssl.CertificateData;
import com.torneno.security.ssl.CertificateService;
import com.torneno.suite.SuiteConfiguration;
import com.torneno.suite.cfg.adminconsole.AdminConsoleConfiguration;
import com.torneno.suite.cfg.adminconsole.AdministeredConfiguration;
import com.torneno.suite.cfg.adminconsole.AdministeredConfigurationFactory;
import com.torneno.suite.cfg.adminconsole.property.AdministeredConfigurationProperty;
import com.google.common.annotations.VisibleForTesting;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.Callable;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.opensaml.saml2.core.Assertion;
import org.opensaml.saml2.core.NameID;
import org.opensaml.saml2.core.Subject;
import org.opensaml.saml2.metadata.Endpoint;
import org.opensaml.saml2.metadata.provider.MetadataProvider;
import org.opensaml.saml2.metadata.provider.MetadataProviderException;

/**
 * Serves both as an admin-console configuration, through getAdministeredConfiguration, and as an
 * auth configuration for the SAML login flow.
 */
public class SamlConfiguration implements AdminConsoleConfiguration, AuthConfiguration {
    public static final String SAML_ASSERTION_CONSUMER_ENDPOINT = "/saml/AssertionConsumer";
    public static final String SAML_LOGOUT_CONSUMER_ENDPOINT = "/saml/LogoutConsumer";
    public static final String NAMESPACE = "conf.saml";
    public static final String SAML_FOLDER_UUID = "SYSTEM_SAML_ROOT_FOLDER";
    public static final String SAML_FOLDER_NAME = "SAML Files";
    private static final Logger LOG = Logger.getLogger(SamlConfiguration.class);

    /**
     * Built once in the constructor; every setting getter reads from it, so a property missing
     * from generateConfiguration cannot be read here.
     */
    private AdministeredConfiguration config;
    /**
     * Target of all IdP getters; the no-argument constructor passes null here, so those getters
     * need an instance built with a real service.
     */
    private IdpMetadataService idpMetadataService;
    /**
     * Used only inside runAsAdmin callables to resolve the key or chain for the alias stored in
     * SpCertificate; the no-argument constructor also leaves it null.
     */
    protected CertificateService certificateService;

    @Deprecated
    public SamlConfiguration() {
        // Takes the factory from the application context and supplies no certificate or metadata
        // service.
        this(
                ApplicationContextHolder.getBean(AdministeredConfigurationFactory.class),
                null,
                null
        );
    }

    public SamlConfiguration(
            final AdministeredConfigurationFactory factory,
            final CertificateService certificateService,
            final IdpMetadataService idpMetadataService) {
        // Stores the settings under the default namespace conf.saml.
        this(factory, NAMESPACE, certificateService, idpMetadataService);
    }

    /**
     * The namespace parameter lets a subclass such as SamlTestConfiguration keep a separate
     * property set that has the same keys.
     */
    SamlConfiguration(final AdministeredConfigurationFactory factory, final String namespace,
                      final CertificateService certificateService, final IdpMetadataService idpMetadataService) {
        this.config = generateConfiguration(namespace, factory);
        this.certificateService = certificateService;
        this.idpMetadataService = idpMetadataService;
    }

    /**
     * Each property takes a key, a default value and, as the third argument, a disabled value;
     * generateConfiguration passes getDisabledValue() in that third position for IdpMetadata.
     */
    public interface SamlProperty {
        AdministeredConfigurationProperty<Boolean> Enabled = new AdministeredConfigurationProperty<>("enabled", Boolean.FALSE, Boolean.FALSE);
        AdministeredConfigurationProperty<String> IdpMetadata = new AdministeredConfigurationProperty<>("idp.metadata", "", "");
        AdministeredConfigurationProperty<String> IdpEntityId = new AdministeredConfigurationProperty<>("idp.entity.id", "", "");
        AdministeredConfigurationProperty<String> SamlTestKey = new AdministeredConfigurationProperty<>("test.key", "", "");
        AdministeredConfigurationProperty<String> SpCertificate = new AdministeredConfigurationProperty<>("sp.certificate", "", "");
        AdministeredConfigurationProperty<String> SpCertificateFileName = new AdministeredConfigurationProperty<>("sp.certificate.filename", "", "");
        /**
         * Both the default and the disabled value are the hash algorithm name of
         * SupportedSamlSignatureHash.SHA1.
         */
        AdministeredConfigurationProperty<String> SpRequestSignatureHashMethod = new AdministeredConfigurationProperty<>("sp.signature.hash", SupportedSamlSignatureHash.SHA1.getHashAlgorithm(), SupportedSamlSignatureHash.SHA1.getHashAlgorithm());
        AdministeredConfigurationProperty<String> SpIdentity = new AdministeredConfigurationProperty<>("sp.identity", "", "");
        AdministeredConfigurationProperty<String> SpName = new AdministeredConfigurationProperty<>("sp.name", "", "");
        /**
         * Stored under the key idp.friendly.name but read by getSpFriendlyName.
         */
        AdministeredConfigurationProperty<String> SpFriendlyName = new AdministeredConfigurationProperty<>("idp.friendly.name", "", "");
        AdministeredConfigurationProperty<String> GroupUuid = new AdministeredConfigurationProperty<>("groupuuid", "", "");
        AdministeredConfigurationProperty<Boolean> AutoCreateUsers = new AdministeredConfigurationProperty<>("autocreate.users", Boolean.FALSE,Boolean.FALSE);
        AdministeredConfigurationProperty<Boolean> UseUsernameAttribute = new AdministeredConfigurationProperty<>("use.username.attribute", Boolean.FALSE,Boolean.FALSE);
        AdministeredConfigurationProperty<String> UsernameAttribute = new AdministeredConfigurationProperty<>("attribute.username", "", "");
        AdministeredConfigurationProperty<String> FirstNameAttribute = new AdministeredConfigurationProperty<>("attribute.firstname", "", "");
        AdministeredConfigurationProperty<String> LastNameAttribute = new AdministeredConfigurationProperty<>("attribute.lastname", "", "");
        AdministeredConfigurationProperty<String> EmailAttribute = new AdministeredConfigurationProperty<>("attribute.email", "", "");
        AdministeredConfigurationProperty<Boolean> LowercaseUsername = new AdministeredConfigurationProperty<>("lowercaseusername", Boolean.FALSE, Boolean.FALSE);
        /**
         * Defaults to 0; getOldCloudGroupId unboxes the stored Integer.
         */
        AdministeredConfigurationProperty<Integer> OldCloudGroupId = new AdministeredConfigurationProperty<>("oldcloud.groupid", 0,0);
        /**
         * The only boolean here whose default and disabled values are TRUE.
         */
        AdministeredConfigurationProperty<Boolean> RedirectToIdpWhenUnauthenticated = new AdministeredConfigurationProperty<>("redirect.to.idp", Boolean.TRUE, Boolean.TRUE);
        /**
         * Unlike the other properties, the default and disabled values differ: a fresh config
         * requests PasswordProtectedTransport, while the disabled value is the literal
         * NoRequestAuthnContext.
         */
        AdministeredConfigurationProperty<String> RequestAuthnContext = new AdministeredConfigurationProperty<>("request.authn.context",  "urn:oasis:names:tc:SAML:2.0:ac:classes:PasswordProtectedTransport", "NoRequestAuthnContext");
        AdministeredConfigurationProperty<Boolean> MobileAuthPopup = new AdministeredConfigurationProperty<>("mobile.authPopup",  Boolean.FALSE, Boolean.FALSE);
    }

    /**
     * List-delimiter handling is switched off before any property is added. Enabled goes through
     * its dedicated SAML method, and IdpMetadata goes through the update-allowed-origins variant
     * with its name, default and disabled value given separately. Every other property is added as
     * its declared object.
     */
    public static AdministeredConfiguration generateConfiguration(String namespace, AdministeredConfigurationFactory factory) {
        return factory.buildRdbmsConfig(namespace)
                .disableListDelimiter()
                .addSamlEnabledProperty(SamlProperty.Enabled)
                .addStringPropertyWithUpdateAllowedOrigins(SamlProperty.IdpMetadata.getName(), SamlProperty.IdpMetadata.getDefaultValue(), SamlProperty.IdpMetadata.getDisabledValue())
                .addProperty(SamlProperty.IdpEntityId)
                .addProperty(SamlProperty.SamlTestKey)
                .addProperty(SamlProperty.SpCertificate)
                .addProperty(SamlProperty.SpCertificateFileName)
                .addProperty(SamlProperty.SpRequestSignatureHashMethod)
                .addProperty(SamlProperty.SpIdentity)
                .addProperty(SamlProperty.SpName)
                .addProperty(SamlProperty.SpFriendlyName)
                .addProperty(SamlProperty.GroupUuid)
                .addProperty(SamlProperty.AutoCreateUsers)
                .addProperty(SamlProperty.UseUsernameAttribute)
                .addProperty(SamlProperty.UsernameAttribute)
                .addProperty(SamlProperty.FirstNameAttribute)
                .addProperty(SamlProperty.LastNameAttribute)
                .addProperty(SamlProperty.EmailAttribute)
                .addProperty(SamlProperty.LowercaseUsername)
                .addProperty(SamlProperty.OldCloudGroupId)
                .addProperty(SamlProperty.RedirectToIdpWhenUnauthenticated)
                .addProperty(SamlProperty.RequestAuthnContext)
                .addProperty(SamlProperty.MobileAuthPopup);
    }

    @Override
    public AdministeredConfiguration getAdministeredConfiguration() {
        return config;
    }

    public boolean isEnabled() {
        return config.<Boolean>getValue(SamlProperty.Enabled);
    }

    @VisibleForTesting
    public MetadataProvider getIdpMetadataProvider() throws MetadataProviderException {
        return idpMetadataService.getIdpMetadataProvider();
    }

    public String getIdpMetadataUuid() {
        return idpMetadataService.getIdpMetadataUuid();
    }

    public String getIdpLoginUrl() {
        return idpMetadataService.getIdpLoginUrl();
    }

    public <T extends Endpoint> T getIdpEndpointService(EndpointType endpointType) {
        return idpMetadataService.getIdpEndpointService(endpointType);
    }

    public String getIdpEntityId() {
        return idpMetadataService.getIdpEntityId();
    }

    public String getIdpLogoutUrl() {
        return idpMetadataService.getIdpLogoutUrl();
    }

    public String getTestKey() {
        return config.<String>getValue(SamlProperty.SamlTestKey);
    }

    public String getSpIdentity() {
        return config.<String>getValue(SamlProperty.SpIdentity);
    }

    public String getSpName() {
        return config.<String>getValue(SamlProperty.SpName);
    }

    public String getSpFriendlyName() {
        return config.<String>getValue(SamlProperty.SpFriendlyName);
    }

    /**
     * StringUtils.isEmpty is true for both null and "", so an unset or blank group UUID becomes
     * Optional.empty().
     */
    public Optional<String> getGroupUuid() {
        String uuid = config.<String>getValue(SamlProperty.GroupUuid);
        if (StringUtils.isEmpty(uuid)) {
            return Optional.empty();
        }
        return Optional.of(uuid);
    }

    public boolean isAutoCreateUsersEnabled() {
        return config.<Boolean>getValue(SamlProperty.AutoCreateUsers);
    }

    public boolean useUsernameAttribute() {
        return config.<Boolean>getValue(SamlProperty.UseUsernameAttribute);
    }

    public String getUsernameAttribute() {
        return config.<String>getValue(SamlProperty.UsernameAttribute);
    }

    /**
     * Returns null whenever the flag is false; when the flag is true it returns the stored name,
     * which may be an empty string.
     */
    public String getUsernameAttributeIfUseUsernameAttributeIsTrue() {
        if (useUsernameAttribute()) {
            return config.<String>getValue(SamlProperty.UsernameAttribute);
        }
        return null;
    }

    public String getFirstnameAttribute() {
        return config.<String>getValue(SamlProperty.FirstNameAttribute);
    }

    public String getLastnameAttribute() {
        return config.<String>getValue(SamlProperty.LastNameAttribute);
    }

    public String getEmailAttribute() {
        return config.<String>getValue(SamlProperty.EmailAttribute);
    }

    /**
     * The alias comes from getSpCertificateAlias, that is the SpCertificate property, and the
     * lookup runs through runAsAdmin.
     */
    public PrivateKey getSpPrivateKey() {
        return SpringSecurityContextHelper.runAsAdmin(new Callable<PrivateKey>() {
            @Override
            public PrivateKey call() throws Exception {
                return certificateService.getPrivateKey(getSpCertificateAlias());
            }
        });
    }

    /**
     * An empty or null alias short-circuits to null before CertificateService is touched.
     * Otherwise the public key is taken from element 0 of the SAML certificate chain for that
     * alias.
     */
    public PublicKey getSpPublicKey() {
        return SpringSecurityContextHelper.runAsAdmin(new Callable<PublicKey>() {
            @Override
            public PublicKey call() throws Exception {
                String alias = config.<String>getValue(SamlProperty.SpCertificate);
                if (StringUtils.isEmpty(alias)) {
                    return null;
                }
                return certificateService
                        .getCertificateChain(alias, CertificateData.CertificateType.SAML)[0]
                        .getPublicKey();
            }
        });
    }

    /**
     * Copies the returned array into a new ArrayList, so callers get a list they can modify
     * without writing back into the array.
     */
    public List<X509Certificate> getCertificateChain() {
        return SpringSecurityContextHelper.runAsAdmin(new Callable<List<X509Certificate>>() {
            @Override
            public List<X509Certificate> call() throws Exception {
                String alias = config.<String>getValue(SamlProperty.SpCertificate);
                return new ArrayList<>(Arrays.asList(certificateService.getCertificateChain(alias, CertificateData.CertificateType.SAML)));
            }
        });
    }

    public String getSpCertificateAlias() {
        return config.<String>getValue(SamlProperty.SpCertificate);
    }

    public String getSpRequestSignatureHashMethod() {
        return config.<String>getValue(SamlProperty.SpRequestSignatureHashMethod);
    }

    /**
     * Plain concatenation with no separator handling: a base URI of /app yields
     * /app/saml/AssertionConsumer, and one ending in a slash yields a double slash.
     */
    public String getAssertionConsumerUrl() {
        return ConfigurationFactory.getConfiguration(SuiteConfiguration.class).getBaseUri() + SAML_ASSERTION_CONSUMER_ENDPOINT;
    }

    public boolean alsoAllowLowercaseUsername() {
        return config.<Boolean>getValue(SamlProperty.LowercaseUsername);
    }

    public int getOldCloudGroupId() {
        return config.<Integer>getValue(SamlProperty.OldCloudGroupId);
    }

    /**
     * Built the same way as getAssertionConsumerUrl but ends in /saml/LogoutConsumer.
     */
    public String getLogoutConsumerUrl() {
        return ConfigurationFactory.getConfiguration(SuiteConfiguration.class).getBaseUri() + SAML_LOGOUT_CONSUMER_ENDPOINT;
    }

    public boolean isRedirectToIdpWhenUnauthenticated() {
        return config.<Boolean>getValue(SamlProperty.RedirectToIdpWhenUnauthenticated);
    }

    public boolean isMobileAuthPopupEnabled() {
        return config.<Boolean>getValue(SamlProperty.MobileAuthPopup);
    }

    /**
     * Reads the flag once to choose the source; both branches can return null, so callers must
     * handle a missing username.
     */
    public String getUsernameFromAssertion(Assertion assertion) {
        if (useUsernameAttribute()) {
            return getUsernameFromAssertionUsingUsernameAttribute(assertion);
        } else {
            return getUsernameFromAssertionInSubject(assertion);
        }
    }

    public String getRequestedAuthnContext() {
        return config.<String>getValue(SamlProperty.RequestAuthnContext);
    }

    /**
     * Returns null if the assertion has no Subject or the Subject has no NameID; otherwise it
     * returns the NameID value unchanged.
     */
    private String getUsernameFromAssertionInSubject(Assertion assertion) {
        Subject subject = assertion.getSubject();
        if (Objects.nonNull(subject)) {
            NameID nameId = subject.getNameID();
            if (Objects.nonNull(nameId)) {
                return nameId.getValue();
            }
        }
        return null;
    }

    /**
     * Only reached when useUsernameAttribute is true, so the helper call yields the configured
     * attribute name rather than null.
     */
    private String getUsernameFromAssertionUsingUsernameAttribute(Assertion assertion) {
        String usernameAttribute = getUsernameAttributeIfUseUsernameAttributeIsTrue();
        try {
            return SamlAttributeRetriever.getAttribute(usernameAttribute, assertion);
        } catch (Exception e) {
            // Lookup failures are logged and treated as no username
            LOG.debug("Failed to get Username from Assertion attribute", e);
            return null;
        }
    }

    /**
     * Reads the same conf.saml namespace through AbstractConfiguration, giving raw access to keys
     * whether or not SamlProperty declares them.
     */
    public static class SamlCustomPropertiesConfiguration extends AbstractConfiguration {
        public SamlCustomPropertiesConfiguration() {
            super(NAMESPACE, true);
        }
        
        /**
         * Returns the raw Object stored for the key, without the typing and defaults of the
         * SamlProperty getters.
         */
        public Object getPropertyValue(String key) {
            return getConfiguration().getProperty(key);
        }
    }
}
