/*
 * Spring wiring for the admin console. It gathers the administered configurations into one
 * AdminConsoleConfigObject, then builds the mapping service, the set-properties reaction and the
 * property query support around it. The config object is lazy, but the mapping service and the
 * query support take it as an argument, so creating either of them forces it into existence.
 * Because AdminConsoleConfigObject keeps its index in static maps, creating this bean replaces any
 * index built earlier.
 */
package com.torneno.suite.cfg.adminconsole;

import com.torneno.ap2.mail.MailHandlerConfiguration;
import com.torneno.common.config.persistence.ConfigService;
import com.torneno.object.test.TestServiceConfiguration;
import com.torneno.rules.util.AppianEngineeringConfiguration;
import com.torneno.security.auth.ldap.LdapSpringConfig;
import com.torneno.security.auth.saml.SamlSharedSpringConfig;
import com.torneno.security.user.SecurityUserSpringConfig;
import com.torneno.security.user.service.LoginPageLinksConfiguration;
import com.torneno.security.user.service.UserService;
import com.torneno.suite.SuiteSpringConfig;
import com.torneno.suite.cfg.AdminSecurityConfiguration;
import com.torneno.suite.cfg.ClientCertificateConfiguration;
import com.torneno.suite.cfg.CustomBrandingConfiguration;
import com.torneno.suite.cfg.DataRetentionConfiguration;
import com.torneno.suite.cfg.DeploymentConfiguration;
import com.torneno.suite.cfg.EmbeddedInterfaceConfiguration;
import com.torneno.suite.cfg.ExternalSystemsConfiguration;
import com.torneno.suite.cfg.FileUploadConfiguration;
import com.torneno.suite.cfg.LandingPageConfiguration;
import com.torneno.suite.cfg.LdapConfiguration;
import com.torneno.suite.cfg.MicrosoftOfficeIntegrationConfiguration;
import com.torneno.suite.cfg.MobileConfiguration;
import com.torneno.suite.cfg.PermissionsConfiguration;
import com.torneno.suite.cfg.PluginManagementConfiguration;
import com.torneno.suite.cfg.SamlConfiguration;
import com.torneno.suite.cfg.SamlTestConfiguration;
import com.torneno.type.ExtendedDataTypeProvider;
import com.torneno.type.TypeSpringConfig;
import com.google.common.collect.Lists;

import java.util.List;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.EnableAspectJAutoProxy;
import org.springframework.context.annotation.Import;
import org.springframework.context.annotation.Lazy;
import org.springframework.transaction.annotation.EnableTransactionManagement;

@Configuration
@EnableAspectJAutoProxy
@EnableTransactionManagement
@Import({LdapSpringConfig.class, SamlSharedSpringConfig.class, SecurityUserSpringConfig.class, SuiteSpringConfig.class,
        AdminConsoleBaseSpringConfig.class, ReadWriteConfigurationSpringConfig.class, TypeSpringConfig.class })
public class AdminConsoleSpringConfig {

    // @Lazy defers building the index and its many configuration dependencies until this bean is
    // first injected or looked up.
    @Bean
    @Lazy
    public AdminConsoleConfigObject adminConsoleConfigObject(
            final AdministeredConfigurationFactory factory,
            final AdminSecurityConfiguration adminSecurityConfiguration,
            final CustomBrandingConfiguration customBrandingConfiguration,
            final DataRetentionConfiguration dataRetentionConfiguration,
            final DeploymentConfiguration deploymentConfiguration,
            final FileUploadConfiguration fileUploadConfiguration,
            final MicrosoftOfficeIntegrationConfiguration microsoftOfficeIntegrationConfiguration,
            final LandingPageConfiguration landingPageConfiguration,
            final LdapConfiguration ldapConfiguration,
            final MobileConfiguration mobileConfiguration,
            final PermissionsConfiguration permissionsConfiguration,
            final PluginManagementConfiguration pluginManagementConfiguration,
            @Qualifier("samlConfig") final SamlConfiguration samlConfig,
            @Qualifier("testSamlConfig") final SamlTestConfiguration testSamlConfig,
            final LoginPageLinksConfiguration loginPageLinksConfiguration
    ) {
        // List order matters, because AdminConsoleConfigObject lets a later entry win on a
        // repeated namespace or qualified key. Six entries are created here with the factory
        // rather than injected, so they are plain objects owned by the config object, not beans.
        List<AdminConsoleConfiguration> adminConsoleConfigurations = Lists.newArrayList(
                adminSecurityConfiguration,
                customBrandingConfiguration,
                dataRetentionConfiguration,
                deploymentConfiguration,
                fileUploadConfiguration,
                landingPageConfiguration,
                ldapConfiguration,
                microsoftOfficeIntegrationConfiguration,
                mobileConfiguration,
                permissionsConfiguration,
                pluginManagementConfiguration,
                samlConfig,
                testSamlConfig,
                new EmbeddedInterfaceConfiguration(factory),
                new ExternalSystemsConfiguration(factory),
                new ClientCertificateConfiguration(factory),
                new AppianEngineeringConfiguration(factory),
                new MailHandlerConfiguration(factory),
                new TestServiceConfiguration(factory),
                loginPageLinksConfiguration
        );
        return new AdminConsoleConfigObject(adminConsoleConfigurations);
    }

    // Takes the config object, so creating this bean triggers the lazy one above.
    @Bean
    public ConfigurationMappingService configurationMappingService(
        final ExtendedDataTypeProvider extendedDataTypeProvider,
        final AdminConsoleConfigObject adminConsoleConfigObject) {
        return new ConfigurationMappingServiceImpl(extendedDataTypeProvider, adminConsoleConfigObject);
    }

    // Depends only on the mapping service, and through it on the config object.
    @Bean
    public AdministeredConfigurationSetPropertiesReaction setAdministeredConfigurationPropertiesReaction(
            final ConfigurationMappingService configurationMappingService) {
        return new AdministeredConfigurationSetPropertiesReaction(configurationMappingService);

    }

    // Receives the same config object instance, so its property lookups use the index built above.
    @Bean
    public AdministeredPropertyQuerySupport administeredPropertyQuerySupport(
            final AdminConsoleConfigObject adminConsoleConfigObject,
            final ConfigService configService,
            final UserService userService) {
        return new AdministeredPropertyQuerySupport(adminConsoleConfigObject, configService, userService);
    }
}
