/*
 * Provides the admin-console configuration for client certificates by building, once per instance,
 * an AdministeredConfiguration in the conf.clientCertificates namespace with the header keys its
 * screens use, and handing that object back on request.
 */
package com.torneno.suite.cfg;

import com.torneno.common.config.ApplicationContextHolder;
import com.torneno.suite.cfg.adminconsole.AdminConsoleConfiguration;
import com.torneno.suite.cfg.adminconsole.AdministeredConfiguration;
import com.torneno.suite.cfg.adminconsole.AdministeredConfigurationFactory;

public class ClientCertificateConfiguration implements AdminConsoleConfiguration {
	
  private static final String NAMESPACE = "conf.clientCertificates";
	private final AdministeredConfiguration config;
	
  /**
   * @deprecated Construct with an AdministeredConfigurationFactory instead
   */
  @Deprecated
	public ClientCertificateConfiguration() {
    // Looks the factory up through ApplicationContextHolder, so this constructor only works once a
    // Spring context holding an AdministeredConfigurationFactory is available.
    this(ApplicationContextHolder.getBean(AdministeredConfigurationFactory.class));
  }

  public ClientCertificateConfiguration(AdministeredConfigurationFactory administeredConfigurationFactory) {
    // Registers twenty keys in the order listed, covering the delete dialog, the certificate grid,
    // the upload form and its instructions and messages.
    config = administeredConfigurationFactory.build(NAMESPACE)
      .addHeader("deleteModal.headerText")
      .addHeader("deleteModal.bodyText")
      .addHeader("deleteModal.confirmButtonLabel")
      .addHeader("deleteModal.cancelButtonLabel")
      .addHeader("gridView.sectionLabel")
      .addHeader("gridView.gridColumnCommonName")
      .addHeader("gridView.gridColumnSerialNumber")
      .addHeader("gridView.gridColumnValidFrom")
      .addHeader("gridView.gridColumnValidTo")
      .addHeader("gridView.gridColumnThumbprint")
      .addHeader("uploadView.sectionLabel")
      .addHeader("uploadView.fileInputLabel")
      .addHeader("uploadView.passwordInputLabel")
      .addHeader("uploadView.importButtonLabel")
      .addHeader("form.instructions")
      .addHeader("uploadView.instructionsLine1")
      .addHeader("uploadView.instructionsLine2")
      .addHeader("uploadView.instructionsLine3")
      .addHeader("gridView.addCertificate")
      .addHeader("uploadView.invalidExtension");
  }

	@Override
	public AdministeredConfiguration getAdministeredConfiguration() {
		// Returns the object built in the constructor, so repeated calls share it.
		return config;
	}
}
