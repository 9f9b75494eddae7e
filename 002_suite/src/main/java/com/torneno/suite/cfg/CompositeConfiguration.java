/*
 * Gathers many separate configuration objects behind CompositeConfigurationMBean so their settings
 * can be read as one standard JMX management bean. Most getters delegate to an instance fetched
 * once from ConfigurationFactory when the composite is built, so later replacements in that
 * factory's cache do not reach an existing composite. The mail getters instead re-fetch their
 * configuration from the factory on every call, the session-timeout getter asks the Spring context
 * each time, and the static-resource getter goes to the plugin container. registerJMX builds a
 * fresh composite and registers it under a fixed object name on each MBean server found that does
 * not already hold that name.
 */
package com.torneno.suite.cfg;

import com.torneno.ac.CollaborationConfiguration;
import com.torneno.ag.GroupConstantsConfiguration;
import com.torneno.ap2.PortalApplicationConfiguration;
import com.torneno.ap2.mail.MailHandlerConfiguration;
import com.torneno.common.config.ApplicationContextHolder;
import com.torneno.plugins.ContainerManager;
import com.torneno.process.ProcessApplicationConfiguration;
import com.torneno.process.analytics2.AnalyticsConfiguration;
import com.torneno.process.webservices.WebServiceConfiguration;
import com.torneno.rdbms.config.DataConfiguration;
import com.torneno.search.util.SearchConfiguration;
import com.torneno.suite.SuiteConfiguration;
import com.torneno.suiteapi.messaging.JmsConfiguration;
import com.atlassian.plugin.webresource.UrlMode;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.management.InstanceAlreadyExistsException;
import javax.management.MBeanRegistrationException;
import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.MalformedObjectNameException;
import javax.management.NotCompliantMBeanException;
import javax.management.ObjectInstance;
import javax.management.ObjectName;

import org.apache.log4j.Logger;

public class CompositeConfiguration implements CompositeConfigurationMBean {

  private static final Logger LOG = Logger.getLogger(CompositeConfiguration.class);
  private final GroupConstantsConfiguration groupConstantsCfg;
  /**
   * These three are set by field initializers, which run before the constructor body, so all ten
   * delegates are fetched from ConfigurationFactory during construction and a failing lookup
   * aborts building the composite.
   */
  private final AnalyticsConfiguration analyticsCfg = ConfigurationFactory.getConfiguration(AnalyticsConfiguration.class);
  private final CollaborationConfiguration collaborationCfg = ConfigurationFactory.getConfiguration(CollaborationConfiguration.class);
  private final DataConfiguration dataCfg = ConfigurationFactory.getConfiguration(DataConfiguration.class);
  private final JmsConfiguration jmsCfg;
  private final PortalApplicationConfiguration portalAppCfg;
  private final ProcessApplicationConfiguration processAppCfg;
  private final SearchConfiguration searchCfg;
  private final SuiteConfiguration suiteCfg;
  private final WebServiceConfiguration webServiceCfg;

  public CompositeConfiguration() {
    this.groupConstantsCfg = ConfigurationFactory.getConfiguration(GroupConstantsConfiguration.class);
    this.jmsCfg = ConfigurationFactory.getConfiguration(JmsConfiguration.class);
    this.portalAppCfg = ConfigurationFactory.getConfiguration(PortalApplicationConfiguration.class);
    this.processAppCfg = ConfigurationFactory.getConfiguration(ProcessApplicationConfiguration.class);
    this.searchCfg = ConfigurationFactory.getConfiguration(SearchConfiguration.class);
    this.suiteCfg = ConfigurationFactory.getConfiguration(SuiteConfiguration.class);
    this.webServiceCfg = ConfigurationFactory.getConfiguration(WebServiceConfiguration.class);
  }

  /**
   * Returns true only if this instance was newly registered on at least one server; the declared
   * JMX exceptions propagate to the caller unchanged.
   */
  protected boolean jmx() throws MalformedObjectNameException, NullPointerException, InstanceAlreadyExistsException,
      MBeanRegistrationException, NotCompliantMBeanException {
    ObjectName objectName = new ObjectName("Appian:type=Configuration");
    // A null agent id makes findMBeanServer return every MBean server created through
    // MBeanServerFactory in this JVM.
    String agentId = null;
    int registered = 0;

    ArrayList<MBeanServer> servers = MBeanServerFactory.findMBeanServer(agentId);
    if (servers != null) {
      for (MBeanServer server : servers) {
        // Servers that already hold the name are skipped, so a second call with, say, one server
        // finds it registered and returns false instead of failing with
        // InstanceAlreadyExistsException.
        if (!server.isRegistered(objectName)) {
          ObjectInstance objectInstance = server.registerMBean(this, objectName);
          if (objectInstance != null) {
            if (LOG.isInfoEnabled()) {
              LOG.info("Successfully registered with JMX as " + registered);
            }
            registered++;
          }
        }
      }
    }

    // With no servers, or only servers that already held the name, the count stays 0 and the
    // result is false.
    return registered > 0;
  }

  public static boolean registerJMX() throws MalformedObjectNameException, InstanceAlreadyExistsException,
      MBeanRegistrationException, NotCompliantMBeanException, NullPointerException {
    // Each call constructs a new composite, so registration also fetches every delegate
    // configuration from the factory.
    return new CompositeConfiguration().jmx();
  }

  /*
   * ==================================================================
   * AnalyticsConfiguration Methods
   * ==================================================================
   */
  @Override
  @Deprecated
  public int getMaxExportRows() {
    return analyticsCfg.getMaxExportRows();
  }

  /*
   * ==================================================================
   * CollaborationConfiguration Methods
   * ==================================================================
   */

  @Override
  public int getCollaborationAdministrationGroupId() {
    return collaborationCfg.getCollaborationAdministrationGroupId();
  }

  /*
   * ==================================================================
   * DataConfiguration methods
   * ==================================================================
   */
  @Override
  public List<String> getDatasources() {
    // Reports the data configuration's data source keys under the interface name getDatasources.
    return dataCfg.getDataSourceKeys();
  }

  /**
   * This and the next two getters read the collaboration configuration, not the data
   * configuration.
   */
  @Override
  public int getMaxNumberOfMoveableObjects() {
    return collaborationCfg.getMaxNumberOfMoveableObjects();
  }

  @Override
  public int getMaxUploadFileSize() {
    return collaborationCfg.getMaxUploadFileSize();
  }

  @Override
  public int getMinimumDocumentNameLength() {
    return collaborationCfg.getMinimumDocumentNameLength();
  }

  /**
   * Both process-status icon getters read the analytics configuration; the index is passed through
   * unchanged.
   */
  @Override
  public String getProcessStatusIcon(long index) {
    return analyticsCfg.getProcessStatusIcon(index);
  }

  @Override
  public String getProcessStatusIconDefault() {
    return analyticsCfg.getProcessStatusIconDefault();
  }

  /*
   * ==================================================================
   * GroupConstantsConfiguration Methods
   * ==================================================================
   */

  @Override
  public int getLastNameMaxSize() {
    // The three name-length limits come from the group constants configuration.
    return groupConstantsCfg.getLastNameMaxSize();
  }

  @Override
  public int getMiddleNameMaxSize() {
    return groupConstantsCfg.getMiddleNameMaxSize();
  }

  @Override
  public int getFirstNameMaxSize() {
    return groupConstantsCfg.getFirstNameMaxSize();
  }

  /**
   * Gets the client ID prefix.
   */
  @Override
  public String getClientIdPrefix() {
    return jmsCfg.getClientIdPrefix();
  }

  @Override
  public List<String> getClientIds() {
    // This and the following JMS getters pass through to the JMS configuration fetched at
    // construction.
    return jmsCfg.getClientIds();
  }

  @Override
  public List<String> getConnectionFactoryNames() {
    return jmsCfg.getConnectionFactoryNames();
  }

  @Override
  public String getCreateConnectionPassword() {
    return jmsCfg.getCreateConnectionPassword();
  }

  @Override
  public String getCreateConnectionUsername() {
    return jmsCfg.getCreateConnectionUsername();
  }

  @Override
  public int getMaxClientConnections() {
    // The interface's client-connection limit is answered with the JMS configuration's
    // topic-connection maximum.
    return jmsCfg.getMaxTopicConnections();
  }

  @Override
  public String getProcessTopic() {
    return jmsCfg.getProcessTopic();
  }

  @Override
  public String getQueuePrefix() {
    return jmsCfg.getQueuePrefix();
  }

  @Override
  public String getTopicPrefix() {
    return jmsCfg.getTopicPrefix();
  }

  @Override
  public Map<String, String> getAliasMap() {
    // Each mail getter resolves MailHandlerConfiguration through ConfigurationFactory on every
    // call, so a replacement installed with setConfiguration, or a fresh instance after
    // removeConfiguration, is seen at once, unlike the delegates held in fields.
    return ConfigurationFactory.getConfiguration(MailHandlerConfiguration.class).getAliasMap();
  }

  @Override
  public String getDefaultEmailDomain() {
    return ConfigurationFactory.getConfiguration(MailHandlerConfiguration.class).getDefaultEmailDomain();
  }

  @Override
  public String getMailPassword() {
    return ConfigurationFactory.getConfiguration(MailHandlerConfiguration.class).getMailPassword();
  }

  @Override
  public List<String> getMailSmtpHosts() {
    return ConfigurationFactory.getConfiguration(MailHandlerConfiguration.class).getMailSmtpHosts();
  }

  @Override
  public int getMailSmtpPort() {
    return ConfigurationFactory.getConfiguration(MailHandlerConfiguration.class).getMailSmtpPort();
  }

  @Override
  public String getMailUser() {
    return ConfigurationFactory.getConfiguration(MailHandlerConfiguration.class).getMailUser();
  }

  @Override
  public String getNotificationSenderAddress() {
    return ConfigurationFactory.getConfiguration(MailHandlerConfiguration.class).getNotificationSenderAddress();
  }

  @Override
  public boolean isMailSmtpAuth() {
    return ConfigurationFactory.getConfiguration(MailHandlerConfiguration.class).isMailSmtpAuth();
  }

  /*
   * ==================================================================
   * PortalApplicationConfiguration Methods
   * ==================================================================
   */

  @Override
  public String getAppianName() {
    return portalAppCfg.getAppianName();
  }

  @Override
  public String getAppname() {
    return portalAppCfg.getAppname();
  }

  @Override
  public String getCopyright() {
    return portalAppCfg.getCopyright();
  }

  @Override
  public String getCopyrightYear() {
    return portalAppCfg.getCopyrightYear();
  }

  @Override
  public int getSessionTimeoutWarn() {
    // Read from the AdminSecurityConfiguration Spring bean on each call, in minutes as that
    // getter's name states, so the Spring context must be available whenever this attribute is
    // read.
    return ApplicationContextHolder.getBean(AdminSecurityConfiguration.class).getSessionTimeoutWarnInMinutes();
  }

  @Override
  public String getVersion() {
    return portalAppCfg.getVersion();
  }

  @Override
  public String getAppianVersion() {
    // The version and base URI come from the suite configuration, not the portal application
    // configuration used by the getters above.
    return suiteCfg.getAppianVersion();
  }

  @Override
  public String getBaseUri() {
    return suiteCfg.getBaseUri();
  }

  /*
   * ==================================================================
   * ProcessApplicationConfiguration Methods
   * ==================================================================
   */

  @Override
  public int getArvLimit() {
    return processAppCfg.getArvLimit();
  }

  /*
   * ==================================================================
   * SearchConfiguration Methods
   * ==================================================================
   */
  @Override
  public int getLuceneMaxFieldLength() {
    // The three index tuning values are passed through from the search configuration unchanged.
    return searchCfg.getLuceneMaxFieldLength();
  }

  @Override
  public int getLuceneMaxMergeDocs() {
    return searchCfg.getLuceneMaxMergeDocs();
  }

  @Override
  public int getLuceneMergeFactor() {
    return searchCfg.getLuceneMergeFactor();
  }

  @Override
  public boolean isSearchFlagIgnored() {
    // Maps the interface's isSearchFlagIgnored to the search configuration's isIgnoreSearch.
    return searchCfg.isIgnoreSearch();
  }

  /*
   * ==================================================================
   * SuiteConfiguration Methods
   * ==================================================================
   */
  @Override
  public String getAeLogs() {
    // From here to isProduction every getter reads the suite configuration instance held in
    // suiteCfg.
    return suiteCfg.getAeLogs();
  }

  @Override
  public int getAlertMessageLimit() {
    return suiteCfg.getAlertMessageLimit();
  }

  @Override
  public int getAlertSubjectLimit() {
    return suiteCfg.getAlertSubjectLimit();
  }

  @Override
  public int getAutoArchiveDelay() {
    return suiteCfg.getAutoArchiveDelay();
  }

  @Override
  public int getAutoDeleteDelay() {
    return suiteCfg.getAutoDeleteDelay();
  }

  @Override
  public int getAutocompleteCacheMaxSize() {
    // The autocomplete cache limit is the suite configuration's general getCacheMaxSize value.
    return suiteCfg.getCacheMaxSize();
  }

  @Override
  public File getBasePath() {
    return suiteCfg.getBasePath();
  }

  @Override
  public String getContextPath() {
    return suiteCfg.getContextPath();
  }

  @Override
  public int getDataCapArray() {
    return suiteCfg.getDataCapArray();
  }

  @Override
  public int getDataCapParagraphs() {
    return suiteCfg.getDataCapParagraphs();
  }

  @Override
  public int getDataCapSentences() {
    return suiteCfg.getDataCapSentences();
  }

  @Override
  public int getDataCapWords() {
    return suiteCfg.getDataCapWords();
  }

  @Override
  public int getDataTruncSentences() {
    return suiteCfg.getDataTruncSentences();
  }

  @Override
  public String getDefaultEnvironment() {
    // Returns only the id of the default environment object, so the management interface exposes a
    // plain string.
    return suiteCfg.getDefaultEnvironment().getId();
  }

  @Override
  public int getDefaultHomePageId() {
    return suiteCfg.getDefaultHomePageId();
  }

  @Override
  public int getMaxAutoCompleteSuggestions() {
    return suiteCfg.getMaxAutoCompleteSuggestions();
  }

  @Override
  public String getPrivateScheme() {
    return suiteCfg.getPrivateScheme();
  }

  @Override
  public URL getPrivateSchemeLinkRoot() {
    return suiteCfg.getPrivateSchemeLinkRoot();
  }

  @Override
  public URL getPublicSchemeLinkRoot() {
    return suiteCfg.getPublicSchemeLinkRoot();
  }

  @Override
  public int getRequestTimeoutInSeconds() {
    return suiteCfg.getRequestTimeoutInSeconds();
  }

  @Override
  public String getScheme() {
    return suiteCfg.getScheme();
  }

  @Override
  public String getServerAndPort() {
    return suiteCfg.getServerAndPort();
  }

  @Override
  public boolean isAutocompleteEnabled() {
    return suiteCfg.isAutocompleteEnabled();
  }

  @Override
  public boolean isProduction() {
    return suiteCfg.isProduction();
  }

  /*
   * ==================================================================
   * WebServiceConfiguration Methods
   * ==================================================================
   */
  @Override
  public String getWebServiceBaseUrl() {
    // The interface's web service base URL is the web service configuration's getBaseUrl value.
    return webServiceCfg.getBaseUrl();
  }

  @Override
  public boolean isUddiEnabled() {
    return webServiceCfg.isUddiEnabled();
  }

  @Override
  public String getAbsoluteStaticPluginResource(String pluginCompleteKey, String resourceName) {
    // Asks the plugin container's web resource manager for the resource in absolute URL mode on
    // each call, so the result is a full URL rather than a relative path.
    return ContainerManager.getInstance().getWebResourceManager()
        .getStaticPluginResource(pluginCompleteKey, resourceName, UrlMode.ABSOLUTE);
  }
}
