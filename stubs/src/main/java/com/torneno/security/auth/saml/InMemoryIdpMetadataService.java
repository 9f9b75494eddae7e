// Stand-in for the platform's SAML identity-provider metadata service: reads the IdP metadata uploaded for one
// namespace (the setting "<namespace>.idp.metadata" names the metadata document in the content store).
package com.torneno.security.auth.saml;

import com.torneno.common.config.ApplicationContextHolder;
import com.torneno.common.config.persistence.Config;
import com.torneno.common.config.persistence.ConfigService;
import com.torneno.content.InMemoryContentService;
import com.torneno.suiteapi.common.ServiceLocator;
import com.torneno.suiteapi.content.ContentConstants;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.opensaml.DefaultBootstrap;
import org.opensaml.common.xml.SAMLConstants;
import org.opensaml.saml2.metadata.Endpoint;
import org.opensaml.saml2.metadata.EntitiesDescriptor;
import org.opensaml.saml2.metadata.EntityDescriptor;
import org.opensaml.saml2.metadata.IDPSSODescriptor;
import org.opensaml.saml2.metadata.provider.DOMMetadataProvider;
import org.opensaml.saml2.metadata.provider.MetadataProvider;
import org.opensaml.saml2.metadata.provider.MetadataProviderException;
import org.opensaml.xml.ConfigurationException;
import org.opensaml.xml.XMLObject;
import org.w3c.dom.Element;

/**
 * The setting "<namespace>.idp.metadata" (read from the configuration store on every call) holds
 * the uuid of the uploaded metadata document, whose current version is parsed; a value that is
 * itself XML is parsed as the metadata. The identity provider is the first entity with an
 * IDPSSODescriptor. Of several endpoints of one kind, the HTTP-Redirect one is taken, else the
 * first. Broken metadata (unknown document, unparseable XML) throws IllegalStateException.
 */
public class InMemoryIdpMetadataService implements IdpMetadataService {

  private static final String METADATA_KEY = "idp.metadata";
  private static boolean bootstrapped;

  private final String namespace;

  public InMemoryIdpMetadataService(String namespace) {
    this.namespace = namespace;
  }

  @Override
  public MetadataProvider getIdpMetadataProvider() throws MetadataProviderException {
    String setting = getSetting();
    if (setting == null) {
      throw new MetadataProviderException("No IdP metadata is set in [" + namespace + "]");
    }
    return provider(setting);
  }

  @Override
  public String getIdpMetadataUuid() {
    String setting = getSetting();
    return setting == null || isXml(setting) ? null : setting;
  }

  @Override
  public String getIdpEntityId() {
    EntityDescriptor entity = idpEntity();
    return entity == null ? null : entity.getEntityID();
  }

  @Override
  public String getIdpLoginUrl() {
    Endpoint endpoint = getIdpEndpointService(EndpointType.SINGLE_SIGN_ON);
    return endpoint == null ? null : endpoint.getLocation();
  }

  @Override
  public String getIdpLogoutUrl() {
    Endpoint endpoint = getIdpEndpointService(EndpointType.SINGLE_LOGOUT);
    return endpoint == null ? null : endpoint.getLocation();
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T extends Endpoint> T getIdpEndpointService(EndpointType endpointType) {
    EntityDescriptor entity = idpEntity();
    if (entity == null) {
      return null;
    }
    IDPSSODescriptor idp = entity.getIDPSSODescriptor(SAMLConstants.SAML20P_NS);
    List<? extends Endpoint> endpoints = endpointType == EndpointType.SINGLE_SIGN_ON
        ? idp.getSingleSignOnServices()
        : idp.getSingleLogoutServices();
    for (Endpoint endpoint : endpoints) {
      if (SAMLConstants.SAML2_REDIRECT_BINDING_URI.equals(endpoint.getBinding())) {
        return (T) endpoint;
      }
    }
    return endpoints.isEmpty() ? null : (T) endpoints.get(0);
  }

  /** The first entity of the metadata that is an identity provider, or null when no metadata is set. */
  private EntityDescriptor idpEntity() {
    String setting = getSetting();
    if (setting == null) {
      return null;
    }
    try {
      EntityDescriptor entity = findIdp(provider(setting).getMetadata());
      if (entity == null) {
        throw new IllegalStateException("The IdP metadata of [" + namespace + "] describes no identity provider");
      }
      return entity;
    } catch (MetadataProviderException e) {
      throw new IllegalStateException("Unable to read the IdP metadata of [" + namespace + "]", e);
    }
  }

  private static EntityDescriptor findIdp(XMLObject metadata) {
    if (metadata instanceof EntityDescriptor) {
      EntityDescriptor entity = (EntityDescriptor) metadata;
      return entity.getIDPSSODescriptor(SAMLConstants.SAML20P_NS) == null ? null : entity;
    }
    if (metadata instanceof EntitiesDescriptor) {
      EntitiesDescriptor group = (EntitiesDescriptor) metadata;
      for (EntityDescriptor entity : group.getEntityDescriptors()) {
        if (findIdp(entity) != null) {
          return entity;
        }
      }
      for (EntitiesDescriptor nested : group.getEntitiesDescriptors()) {
        EntityDescriptor entity = findIdp(nested);
        if (entity != null) {
          return entity;
        }
      }
    }
    return null;
  }

  private DOMMetadataProvider provider(String setting) throws MetadataProviderException {
    bootstrap();
    DOMMetadataProvider provider = new DOMMetadataProvider(parse(readMetadata(setting)));
    provider.initialize();
    return provider;
  }

  private static synchronized void bootstrap() throws MetadataProviderException {
    if (!bootstrapped) {
      try {
        DefaultBootstrap.bootstrap();
      } catch (ConfigurationException e) {
        throw new MetadataProviderException("Unable to initialize the SAML library", e);
      }
      bootstrapped = true;
    }
  }

  private byte[] readMetadata(String setting) throws MetadataProviderException {
    if (isXml(setting)) {
      return setting.getBytes(StandardCharsets.UTF_8);
    }
    InMemoryContentService contentService =
        (InMemoryContentService) ServiceLocator.getService("extended-content-service");
    Long versionId = contentService.getVersionId(setting, ContentConstants.VERSION_CURRENT);
    if (versionId == null) {
      throw new MetadataProviderException("No IdP metadata document with uuid [" + setting + "]");
    }
    try {
      return contentService.getDocumentBytes(versionId);
    } catch (RuntimeException e) {
      throw new MetadataProviderException("Unable to read the IdP metadata document [" + setting + "]", e);
    }
  }

  private static Element parse(byte[] xml) throws MetadataProviderException {
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setNamespaceAware(true);
      factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml)).getDocumentElement();
    } catch (Exception e) {
      throw new MetadataProviderException("The IdP metadata is not well-formed XML", e);
    }
  }

  /** The stored value of "<namespace>.idp.metadata", or null when it is unset or blank. */
  private String getSetting() {
    Config config = ApplicationContextHolder.getBean(ConfigService.class).getConfig(namespace + "." + METADATA_KEY);
    String value = config == null ? null : config.getValue();
    return value == null || value.trim().isEmpty() ? null : value.trim();
  }

  private static boolean isXml(String setting) {
    return setting.startsWith("<");
  }
}
