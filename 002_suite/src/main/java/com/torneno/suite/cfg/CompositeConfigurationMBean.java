/*
 * Declares the read-only JMX view of CompositeConfiguration. Under the standard MBean rules, each
 * no-argument getX method, and each boolean isX method, becomes a readable attribute named X. No
 * setters are declared, so no attribute can be written over JMX. Methods that take arguments are
 * exposed as operations instead.
 */
package com.torneno.suite.cfg;

import java.io.File;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * The JMX view of {@link CompositeConfiguration} (standard MBean: the class name plus "MBean").
 */
public interface CompositeConfigurationMBean {

  /**
   * Deprecated but still declared, so JMX clients still see MaxExportRows as an attribute;
   * deleting the method removes that attribute from the management view.
   */
  @Deprecated
  int getMaxExportRows();

  int getCollaborationAdministrationGroupId();

  List<String> getDatasources();

  int getMaxNumberOfMoveableObjects();

  int getMaxUploadFileSize();

  int getMinimumDocumentNameLength();

  /**
   * Because it takes an index, JMX exposes this as an operation that clients invoke, not as an
   * attribute they read.
   */
  String getProcessStatusIcon(long index);

  String getProcessStatusIconDefault();

  int getLastNameMaxSize();

  int getMiddleNameMaxSize();

  int getFirstNameMaxSize();

  String getClientIdPrefix();

  List<String> getClientIds();

  List<String> getConnectionFactoryNames();

  String getCreateConnectionPassword();

  String getCreateConnectionUsername();

  int getMaxClientConnections();

  String getProcessTopic();

  String getQueuePrefix();

  String getTopicPrefix();

  Map<String, String> getAliasMap();

  String getDefaultEmailDomain();

  String getMailPassword();

  List<String> getMailSmtpHosts();

  int getMailSmtpPort();

  String getMailUser();

  String getNotificationSenderAddress();

  /**
   * The isX form applies only because the return type is boolean, and it gives an attribute named
   * MailSmtpAuth.
   */
  boolean isMailSmtpAuth();

  String getAppianName();

  String getAppname();

  String getCopyright();

  String getCopyrightYear();

  int getSessionTimeoutWarn();

  String getVersion();

  String getAppianVersion();

  String getBaseUri();

  int getArvLimit();

  int getLuceneMaxFieldLength();

  int getLuceneMaxMergeDocs();

  int getLuceneMergeFactor();

  boolean isSearchFlagIgnored();

  String getAeLogs();

  int getAlertMessageLimit();

  int getAlertSubjectLimit();

  int getAutoArchiveDelay();

  int getAutoDeleteDelay();

  int getAutocompleteCacheMaxSize();

  /**
   * The File here and the URL values below reach remote JMX clients as serialized Java objects,
   * not as open types.
   */
  File getBasePath();

  String getContextPath();

  int getDataCapArray();

  int getDataCapParagraphs();

  int getDataCapSentences();

  int getDataCapWords();

  int getDataTruncSentences();

  String getDefaultEnvironment();

  int getDefaultHomePageId();

  int getMaxAutoCompleteSuggestions();

  String getPrivateScheme();

  URL getPrivateSchemeLinkRoot();

  URL getPublicSchemeLinkRoot();

  int getRequestTimeoutInSeconds();

  String getScheme();

  String getServerAndPort();

  boolean isAutocompleteEnabled();

  boolean isProduction();

  String getWebServiceBaseUrl();

  boolean isUddiEnabled();

  /**
   * Its two arguments make this an operation; the plugin key and resource name are passed through
   * unchanged to CompositeConfiguration.
   */
  String getAbsoluteStaticPluginResource(String pluginCompleteKey, String resourceName);
}
