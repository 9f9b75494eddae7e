/*
 * Declares the Spring beans for the suite's admin-console configuration objects and branding
 * services, and imports the configurations whose beans they depend on. Spring builds each bean by
 * calling its method and fills every parameter by type from the context, so the order of the
 * methods does not matter, but a parameter type with no matching bean stops context startup. Most
 * beans take the AdministeredConfigurationFactory or the same four collaborators: security context
 * provider, service context provider, audit logger and read-write configuration. Some constructor
 * arguments come from static lookups rather than injection.
 */
package com.torneno.suite;

import com.torneno.common.config.AppianAdminServicesSpringConfig;
import com.torneno.common.config.AppianLegacyServicesSpringConfig;
import com.torneno.common.config.AppianLegacySingletonServiceProvider;
import com.torneno.common.config.AppianServicesSpringConfig;
import com.torneno.common.config.AppianSharedSpringConfig;
import com.torneno.common.config.ConfigObjectRepository;
import com.torneno.common.config.LegacyServiceProvider;
import com.torneno.common.config.ReadWriteConfiguration;
import com.torneno.common.config.persistence.ConfigService;
import com.torneno.content.ExtendedContentService;
import com.torneno.plugins.DeployPluginSpringConfig;
import com.torneno.plugins.cfg.PluginConfigurationService;
import com.torneno.security.SecuritySpringConfig;
import com.torneno.security.auth.SecurityContextProvider;
import com.torneno.security.auth.ldap.LdapSpringConfig;
import com.torneno.security.auth.saml.SamlSharedSpringConfig;
import com.torneno.security.user.SecurityUserSpringConfig;
import com.torneno.security.user.service.GroupLandingPageService;
import com.torneno.services.ServiceContextFactory;
import com.torneno.services.spring.ServiceContextProvider;
import com.torneno.suite.cfg.AdminSecurityConfiguration;
import com.torneno.suite.cfg.CustomBrandingConfiguration;
import com.torneno.suite.cfg.CustomBrandingImages;
import com.torneno.suite.cfg.CustomBrandingService;
import com.torneno.suite.cfg.CustomBrandingServiceImpl;
import com.torneno.suite.cfg.DataRetentionConfiguration;
import com.torneno.suite.cfg.DeploymentConfiguration;
import com.torneno.suite.cfg.FileUploadConfiguration;
import com.torneno.suite.cfg.LandingPageConfiguration;
import com.torneno.suite.cfg.LdapConfiguration;
import com.torneno.suite.cfg.MicrosoftOfficeIntegrationConfiguration;
import com.torneno.suite.cfg.MobileConfiguration;
import com.torneno.suite.cfg.PermissionsConfiguration;
import com.torneno.suite.cfg.PluginManagementConfiguration;
import com.torneno.suite.cfg.SamlConfiguration;
import com.torneno.suite.cfg.adminconsole.AdminConsoleAuditLogger;
import com.torneno.suite.cfg.adminconsole.AdminConsoleContentUtils;
import com.torneno.suite.cfg.adminconsole.AdminConsoleBaseSpringConfig;
import com.torneno.suite.cfg.adminconsole.AdminConsoleUserStartPagesAuditLogger;
import com.torneno.suite.cfg.adminconsole.AdministeredConfigurationFactory;
import com.torneno.suite.cfg.adminconsole.ReadWriteConfigurationSpringConfig;
import com.torneno.suite.cfg.personalization.PersonalizationConfigService;
import com.torneno.suiteapi.content.ContentService;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.uritemplates.UriTemplateLandingPageVerifier;
import com.torneno.uritemplates.UriTemplateSpringConfig;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@Import({
  // The imported classes are registered together with this one, so their beans share one context
  // with the beans below; any parameter type not defined in this class, such as
  // AdministeredConfigurationFactory or TypeService, must be supplied by them or elsewhere in that
  // context.
  AdminConsoleBaseSpringConfig.class,
  AppianAdminServicesSpringConfig.class,
  AppianLegacyServicesSpringConfig.class,
  AppianServicesSpringConfig.class,
  AppianSharedSpringConfig.class,
  DeployPluginSpringConfig.class,
  LdapSpringConfig.class,
  ReadWriteConfigurationSpringConfig.class,
  SamlSharedSpringConfig.class,
  SecuritySpringConfig.class,
  SecurityUserSpringConfig.class,
  UriTemplateSpringConfig.class
})
public class SuiteSpringConfig {

  // The service object is taken from the legacy singleton provider rather than constructed, so
  // Spring exposes whatever instance that provider returns; with the default scope this method
  // runs once per context.
  @Bean
  public PersonalizationConfigService personalizationConfigService(AppianLegacySingletonServiceProvider appianLegacySingletonServiceProvider) {
    return appianLegacySingletonServiceProvider.getLegacyService(PersonalizationConfigService.class);
  }

  // The implementation receives the customBrandingConfiguration bean declared further down; Spring
  // creates that bean first regardless of method order.
  @Bean
  public CustomBrandingService customBrandingService(CustomBrandingConfiguration customBrandingConfiguration,
                                                     TypeService typeService,
                                                     LegacyServiceProvider legacyServiceProvider) {
    return new CustomBrandingServiceImpl(customBrandingConfiguration, typeService, legacyServiceProvider);
  }

  // Creates the system branding folder and the default logo and favicon documents that the
  // branding settings read.
  @Bean
  public CustomBrandingImages customBrandingImages(ContentService contentService) {
    // The injected ContentService is cast to ExtendedContentService, so the bean in the context
    // must implement that subtype or creation fails with ClassCastException; the config loader and
    // administrator service context are fetched statically at this point, so they must be usable
    // when the context builds this bean.
    return new CustomBrandingImages((ExtendedContentService) contentService, ConfigObjectRepository.getInstance().getLoader(),
            new AdminConsoleContentUtils(), ServiceContextFactory.getAdministratorServiceContext());
  }

  // One instance is injected into customBrandingService and into any other bean asking for this
  // type.
  @Bean
  public CustomBrandingConfiguration customBrandingConfiguration(AdministeredConfigurationFactory administeredConfigurationFactory) {
    return new CustomBrandingConfiguration(administeredConfigurationFactory);
  }

  // This bean and permissionsConfiguration receive the personalizationConfigService bean through their
  // PersonalizationConfigService parameter.
  @Bean
  public AdminSecurityConfiguration adminSecurityConfiguration(PersonalizationConfigService configService,
                                                               ConfigService persistenceConfigService,
                                                               AdministeredConfigurationFactory administeredConfigurationFactory,
                                                               SamlConfiguration samlConfiguration,
                                                               LdapConfiguration ldapConfiguration) {
    // SamlConfiguration and LdapConfiguration are not declared in this class and are resolved from
    // the imported configurations or the rest of the context.
    return new AdminSecurityConfiguration(
            configService,
            persistenceConfigService,
            administeredConfigurationFactory,
            samlConfiguration,
            ldapConfiguration);
  }

  // DataRetentionConfiguration, DeploymentConfiguration, LandingPageConfiguration and
  // PluginManagementConfiguration all start from the same four collaborators in the same argument
  // order; the last two add further services after them.
  @Bean
  public DataRetentionConfiguration dataRetentionConfiguration(SecurityContextProvider securityContextProvider,
                                                               ServiceContextProvider serviceContextProvider,
                                                               AdminConsoleAuditLogger auditLogger,
                                                               ReadWriteConfiguration readWriteConfiguration) {
    return new DataRetentionConfiguration(securityContextProvider, serviceContextProvider, auditLogger, readWriteConfiguration);
  }

  @Bean
  public DeploymentConfiguration deploymentConfiguration(SecurityContextProvider securityContextProvider,
                                                         ServiceContextProvider serviceContextProvider,
                                                         AdminConsoleAuditLogger auditLogger,
                                                         ReadWriteConfiguration readWriteConfiguration) {
    return new DeploymentConfiguration(securityContextProvider, serviceContextProvider, auditLogger, readWriteConfiguration);
  }

  @Bean
  public FileUploadConfiguration fileUploadConfiguration(AdministeredConfigurationFactory administeredConfigurationFactory) {
    return new FileUploadConfiguration(administeredConfigurationFactory);
  }

  @Bean
  public LandingPageConfiguration landingPageConfiguration(SecurityContextProvider securityContextProvider,
                                                           ServiceContextProvider serviceContextProvider,
                                                           AdminConsoleAuditLogger auditLogger,
                                                           ReadWriteConfiguration readWriteConfiguration,
                                                           GroupLandingPageService groupLandingPageService,
                                                           UriTemplateLandingPageVerifier uriTemplateLandingPageVerifier,
                                                           AdminConsoleUserStartPagesAuditLogger usersLandingPageAuditLogger) {
    // A fresh SuiteConfiguration is constructed here instead of the instance ConfigurationFactory
    // caches for that class, so this bean holds its own object, separate from the one
    // CompositeConfiguration reads.
    return new LandingPageConfiguration(
            securityContextProvider,
            serviceContextProvider,
            auditLogger,
            readWriteConfiguration,
            groupLandingPageService,
            uriTemplateLandingPageVerifier,
            new SuiteConfiguration(),
            usersLandingPageAuditLogger);
  }

  // Built from the factory alone, like the file-upload and custom-branding configuration beans.
  @Bean
  public MobileConfiguration mobileConfiguration(AdministeredConfigurationFactory administeredConfigurationFactory) {
    return new MobileConfiguration(administeredConfigurationFactory);
  }

  // Takes the same ConfigService and factory as adminSecurityConfiguration but no SAML or LDAP
  // configuration.
  @Bean
  public PermissionsConfiguration permissionsConfiguration(PersonalizationConfigService personalizationConfigService,
                                                           ConfigService persistenceConfigService,
                                                           AdministeredConfigurationFactory administeredConfigurationFactory) {
    return new PermissionsConfiguration(personalizationConfigService, persistenceConfigService, administeredConfigurationFactory);
  }

  // Takes the four shared collaborators plus the PluginConfigurationService, which is not declared
  // here and must come from the wider context.
  @Bean
  public PluginManagementConfiguration pluginManagementConfiguration(SecurityContextProvider securityContextProvider,
                                                                     ServiceContextProvider serviceContextProvider,
                                                                     AdminConsoleAuditLogger auditLogger,
                                                                     ReadWriteConfiguration readWriteConfiguration,
                                                                     PluginConfigurationService pluginConfigurationService) {
    return new PluginManagementConfiguration(securityContextProvider, serviceContextProvider, auditLogger, readWriteConfiguration, pluginConfigurationService);
  }

  // This method is package-private, but Spring still registers its result as a bean; the
  // visibility only limits direct Java callers to this package.
  @Bean
  MicrosoftOfficeIntegrationConfiguration microsoftOfficeIntegrationConfiguration(AdministeredConfigurationFactory administeredConfigurationFactory) {
    return new MicrosoftOfficeIntegrationConfiguration(administeredConfigurationFactory);
  }
}
