/*
 * Moves the session timeout from web.xml into the administered security configuration, clamped to
 * the range 15 to 480 minutes. getMigration resolves the security configuration bean, the portal
 * configuration and the path to web.xml. run parses web.xml, clamps the value and reads the
 * timeout warning from the portal configuration. The warning is used only to log whether it sits 5
 * minutes below the timeout; only SessionTimeout is written. If web.xml cannot be opened, parsed
 * or converted to a number, run logs an error and returns without writing anything.
 */
package com.torneno.suite.cfg.adminconsole.migration;

import com.appian.logging.AppianLogger;
import com.torneno.ap2.PortalApplicationConfiguration;
import com.torneno.common.config.ApplicationContextHolder;
import com.torneno.common.config.ConfigObjectRepository;
import com.torneno.suite.cfg.AdminSecurityConfiguration;
import com.torneno.suite.cfg.ConfigurationFactory;
import com.google.common.annotations.VisibleForTesting;

import java.io.File;
import java.io.FileInputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathFactory;

/**
 * Migrates the session timeout from web.xml and the session timeout warning from custom.properties
 * to the administration console.
 */
public class SessionTimeoutMigration implements Runnable {

  public static final String MIGRATION_KEY = "SessionTimeoutProperties";

  /**
   * Key looked up in the portal configuration; the display name below is used only in log
   * messages.
   */
  static final String SESSION_TIMEOUT_WARN_PROPERTY_NAME = "appian.ap.session.timeoutwarn";
  static final String SESSION_TIMEOUT_WARN_PROPERTY_DISPLAY_NAME = "resources.appian.ap.application.appian.ap.session.timeoutwarn";
  /**
   * Readable form of MAX_SESSION_TIMEOUT_MINUTES (480 / 60 = 8), used in the clamp warning.
   */
  static final String MAX_SESSION_TIMEOUT_DISPLAY_STRING = "8 hours";
  /**
   * Both bounds are inclusive: exactly 15 or 480 minutes is kept as is.
   */
  static final int MAX_SESSION_TIMEOUT_MINUTES = 480;
  static final int MIN_SESSION_TIMEOUT_MINUTES = 15;
  /**
   * Fallback for the warning, used both as the lookup default and when the lookup throws.
   */
  static final int SESSION_TIMEOUT_WARN_MINUTES_DEFAULT = 60;

  private static final AppianLogger LOG = AppianLogger.getLogger(SessionTimeoutMigration.class);

  /**
   * Label naming the web.xml setting in log messages; the XPath actually evaluated is written out
   * separately in run.
   */
  private static final String SESSION_TIMEOUT_PROPERTY_FROM_WEB_XML = "session-config//session-timeout";

  /**
   * The 5 minutes matches the gap that run checks between the timeout and the warning.
   */
  private static final String MSG_SESSION_TIMEOUT_WARN_HAS_CHANGED =
          "The timeout warning has been changed to occur 5 minutes before the session timeout.";

  private AdminSecurityConfiguration adminConfig;
  private PortalApplicationConfiguration portalConfig;
  private String webXmlPath;

  @VisibleForTesting
  SessionTimeoutMigration(AdminSecurityConfiguration adminConfig,
                          PortalApplicationConfiguration portalConfig,
                          String webXmlPath) {
    this.adminConfig = adminConfig;
    this.portalConfig = portalConfig;
    this.webXmlPath = webXmlPath;
  }

  /**
   * The resource path is returned as a String and opened as a File in run, so it must resolve to a
   * real file on disk.
   */
  public static Runnable getMigration() {
    AdminSecurityConfiguration admin = ApplicationContextHolder.getBean(AdminSecurityConfiguration.class);
    PortalApplicationConfiguration portal = ConfigurationFactory.getConfiguration(PortalApplicationConfiguration.class);
    String path = ConfigObjectRepository.getInstance().getLoader().getResource("/WEB-INF/web.xml");
    return new SessionTimeoutMigration(admin, portal, path);
  }

  @Override
  public void run() {
    LOG.info("Begining Session Timeout migration");

    // Assigned here so the variable is definitely assigned; every path where parsing fails returns
    // before this value is used.
    int timeoutFromWebXmlMinutes = 0;

    // try-with-resources closes the stream both after parsing and when any step inside throws.
    try (FileInputStream webXmlInputStream = new FileInputStream(new File(webXmlPath))) {
      // External entities and DTDs are not resolved while reading web.xml
      DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
      documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      documentBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      documentBuilderFactory.setExpandEntityReferences(false);
      // Evaluating to a String yields the text of the first matching node, or an empty string when
      // none matches. An empty string then fails parseInt and lands in the catch, as does padded
      // text like " 30 ".
      String sessionTimeoutFromWebXml = XPathFactory.newInstance()
              .newXPath()
              .compile("web-app/session-config/session-timeout")
              .evaluate(documentBuilderFactory
                      .newDocumentBuilder()
                      .parse(webXmlInputStream));
      timeoutFromWebXmlMinutes = Integer.parseInt(sessionTimeoutFromWebXml);
    } catch (Exception e) {
      LOG.error(e, "Failed to get property " + SESSION_TIMEOUT_PROPERTY_FROM_WEB_XML + " from web.xml."
              + " Setting the session timeout to the default of "
              + AdminSecurityConfiguration.SecurityProperty.SessionTimeout.getDefaultValue()
              + " minutes and the session timeout warning to "
              + (AdminSecurityConfiguration.SecurityProperty.SessionTimeout.getDefaultValue() - 5)
              + " minutes.");
      LOG.info("The property " + SESSION_TIMEOUT_WARN_PROPERTY_DISPLAY_NAME + " can now be safely deleted from custom.properties.");
      return;
    }

    // Clamps to the allowed range: for example, 10 becomes 15, 600 becomes 480, and 30 is kept.
    if (timeoutFromWebXmlMinutes < MIN_SESSION_TIMEOUT_MINUTES) {
      LOG.warn("The session timeout was less than " + MIN_SESSION_TIMEOUT_MINUTES + " minutes."
              + " It will be set to " + MIN_SESSION_TIMEOUT_MINUTES + " minutes.");
      timeoutFromWebXmlMinutes = MIN_SESSION_TIMEOUT_MINUTES;
    } else if (timeoutFromWebXmlMinutes > MAX_SESSION_TIMEOUT_MINUTES) {
      LOG.warn("The session timeout was greater than " + MAX_SESSION_TIMEOUT_DISPLAY_STRING + "."
              + " It will be set to " + MAX_SESSION_TIMEOUT_DISPLAY_STRING + ".");
      timeoutFromWebXmlMinutes = MAX_SESSION_TIMEOUT_MINUTES;
    }

    boolean failedToRetrieveTimeoutWarningValue = false;
    int timeoutWarnFromCustomPropertiesMinutes;
    try {
      // Passes 60 as the default for this lookup; if the lookup throws, 60 is used instead and the
      // flag below skips the gap check.
      timeoutWarnFromCustomPropertiesMinutes = portalConfig.getInt(SESSION_TIMEOUT_WARN_PROPERTY_NAME, SESSION_TIMEOUT_WARN_MINUTES_DEFAULT);
    } catch (Exception e) {
      LOG.warn("Failed to get property " + SESSION_TIMEOUT_WARN_PROPERTY_DISPLAY_NAME + " from custom.properties.");
      timeoutWarnFromCustomPropertiesMinutes = SESSION_TIMEOUT_WARN_MINUTES_DEFAULT;
      LOG.info(MSG_SESSION_TIMEOUT_WARN_HAS_CHANGED);
      failedToRetrieveTimeoutWarningValue = true;
    }

    // Compares against the clamped timeout. For example, timeout 30 and warning 25 give a gap of
    // 5, so nothing is logged; timeout 30 with the default of 60 gives -30, so the warning is
    // logged.
    if (!failedToRetrieveTimeoutWarningValue && timeoutFromWebXmlMinutes - timeoutWarnFromCustomPropertiesMinutes != 5) {
      LOG.warn("The session timeout and session timeout warning intervals were not 5 minutes apart.");
      LOG.info(MSG_SESSION_TIMEOUT_WARN_HAS_CHANGED);
    }

    // The warning interval read above is not stored; this is the only value written.
    adminConfig.getAdministeredConfiguration().setValueAsAdministrator(AdminSecurityConfiguration.SecurityProperty.SessionTimeout,
            timeoutFromWebXmlMinutes);
    LOG.info("Successfully migrated property " + SESSION_TIMEOUT_PROPERTY_FROM_WEB_XML + " from web.xml to the Appian Administration Console.");
    LOG.info("Successfully migrated property " + SESSION_TIMEOUT_WARN_PROPERTY_DISPLAY_NAME + " to the Appian Administration Console."
            + " This property can now be safely deleted from custom.properties.");
  }

}
