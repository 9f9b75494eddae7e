package com.torneno.suite.cfg.adminconsole;

import com.torneno.common.logging.CsvLayout;
import com.torneno.security.auth.SecurityContextProvider;
import com.torneno.security.changelog.AuditLocation;
import com.torneno.security.changelog.AuditLogLocationService;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * A separate audit trail for user start page changes. Writes one CSV row per change to the logger
 * named LOG_NAME, so routing and level are set by configuring that logger name.
 */
public class AdminConsoleUserStartPagesAuditLogger {
  public static final String LOG_NAME = "com.torneno.audit.user-start-pages";
  private static final Logger START_PAGES_AUDIT_LOG = Logger.getLogger(LOG_NAME);
  public static final String TIMESTAMP = "Timestamp";
  public static final String USERNAME = "Username";
  public static final String GROUP = "Group";
  public static final String START_PAGE = "Start Page";
  public static final String SOURCE = "Source";
  /**
   * The Group column of a change to the default start page, which applies to users in no
   * configured group.
   */
  public static final String DEFAULT_GROUP = "Default";

  /**
   * Column header order. The list passed to info holds no timestamp, so its four values must stay
   * in the order of the remaining names.
   */
  private static final List<String> FIELD_NAMES = ImmutableList.of(TIMESTAMP, USERNAME, GROUP, START_PAGE, SOURCE);

  private final SecurityContextProvider securityContextProvider;
  private final UserStartPagesLogger userStartPagesLogger = new UserStartPagesLogger();

  public AdminConsoleUserStartPagesAuditLogger(SecurityContextProvider securityContextProvider) {
    this.securityContextProvider = securityContextProvider;
  }

  public UserStartPagesLogger userStartPagesLogger() {
    return userStartPagesLogger;
  }

  public static class AdminConsoleUserStartPagesAuditLoggerLayout extends CsvLayout {
    public AdminConsoleUserStartPagesAuditLoggerLayout() {
      setColumnNamesList(FIELD_NAMES);
      setAddTimestamp(true);
    }
  }

  public class UserStartPagesLogger {

    private UserStartPagesLogger() {
    }

    /**
     * Records a new default start page.
     */
    public void logDefault(Object newDefaultStartPage) {
      log(DEFAULT_GROUP, newDefaultStartPage);
    }

    private void log(String group, Object newStartPage) {
      // Skips the user and audit location lookups when info logging is off.
      if (START_PAGES_AUDIT_LOG.isInfoEnabled()) {
        AuditLocation auditLocation = AuditLogLocationService.getCurrentLocation().orElse(AuditLogLocationService.Location.DEFAULT);
        START_PAGES_AUDIT_LOG.info(Lists.newArrayList(
            securityContextProvider.get().getName(),
            group,
            newStartPage,
            auditLocation.getName()));
      }
    }
  }
}
