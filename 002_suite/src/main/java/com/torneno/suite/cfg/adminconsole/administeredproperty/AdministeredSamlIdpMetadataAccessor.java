/*
 * Keeps the embedded-interface allowed origins in step with SAML identity provider metadata. The
 * inherited string write stores the value first. Then, only when this accessor's configuration is
 * the SAML namespace, the authority of the configured IdP login URL is added to the
 * embedded-interface allowed origin list. Other namespaces get plain string behavior.
 */
package com.torneno.suite.cfg.adminconsole.administeredproperty;

import com.appian.logging.AppianLogger;
import com.torneno.common.config.ApplicationContextHolder;
import com.torneno.suite.cfg.ConfigurationFactory;
import com.torneno.suite.cfg.EmbeddedInterfaceConfiguration;
import com.torneno.suite.cfg.SamlConfiguration;
import com.torneno.suite.cfg.adminconsole.AdministeredConfiguration;
import com.torneno.type.ExtendedDataTypeProvider;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Set;

import javax.annotation.Nonnull;

/**
 * {@link AdministeredStringAccessor} specific to idp metadata uploads.  When idp metadata is set in the saml namespace,
 * the authority of the idp login url is added to the embedded interface allowed origins.
 */
public class AdministeredSamlIdpMetadataAccessor extends AdministeredStringAccessor {
  AppianLogger LOG = AppianLogger.getLogger(AdministeredSamlIdpMetadataAccessor.class);

  public AdministeredSamlIdpMetadataAccessor(String key, @Nonnull String defaultValue, String disabledValue, AdministeredConfiguration config,
      ExtendedDataTypeProvider extendedDataTypeProvider) {
    super(key, defaultValue, disabledValue, config, extendedDataTypeProvider);
  }

  @Override
  public void setValue(String value) {
    super.setValue(value);
    // Only the SAML configuration triggers the origin update, and it runs after the write, so a
    // failure while parsing the URL never undoes the stored value.
    if (getConfig().getNamespace().equals(SamlConfiguration.NAMESPACE)) {
      updateAllowedOrigins();
    }
  }

  private void updateAllowedOrigins() {
    EmbeddedInterfaceConfiguration embeddedInterfaceConfiguration = ConfigurationFactory.getConfiguration(EmbeddedInterfaceConfiguration.class);
    SamlConfiguration samlConfiguration = ApplicationContextHolder.getBean("samlConfig", SamlConfiguration.class);

    Set<String> origins = embeddedInterfaceConfiguration.getAllowedOriginList();
    try {
      // getAuthority keeps host and port, so a login URL on host Login.Corp with port 8443 adds
      // login.corp:8443, and the stored origin never has upper case.
      URL idpUrl = new URL(samlConfiguration.getIdpLoginUrl());
      origins.add(idpUrl.getAuthority().toLowerCase());
      embeddedInterfaceConfiguration.setAllowedOriginList(origins);
    } catch (MalformedURLException e) {
      LOG.error(e, "Uploaded IdP Metadata file contains an invalid endpoint URL");
    }
  }

}
