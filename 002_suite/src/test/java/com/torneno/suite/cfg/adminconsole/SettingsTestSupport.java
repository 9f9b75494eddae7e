package com.torneno.suite.cfg.adminconsole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torneno.security.auth.SpringSecurityContextHelper;
import com.torneno.suite.TestStart;
import com.torneno.suite.cfg.adminconsole.property.AdministeredConfigurationProperty;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.WriterAppender;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/** One AE home per test class, the audit rows the admin console logger writes, and the administrator. */
public abstract class SettingsTestSupport {
  @ClassRule
  public static final TemporaryFolder HOME = new TemporaryFolder();
  private static final StringWriter AUDIT = new StringWriter();
  protected static AnnotationConfigApplicationContext context;

  @BeforeClass
  public static void startOverANewAeHome() throws Exception {
    TestStart.aeHome(HOME.getRoot(), "conf.mailhandler.mail.smtp.port=2525", "conf.mailhandler.mail.smtp.host=a.example,b.example",
        "conf.suite.SERVER_AND_PORT=host.example:8080", "conf.branding.SITENAME=From File, As Written", "conf.dataRetention.ALLOW_NEWS_ENTRY_DELETION=false");
    Logger logger = Logger.getLogger(AdminConsoleAuditLogger.LOG_NAME);
    logger.setLevel(Level.INFO);
    logger.addAppender(new WriterAppender(new AdminConsoleAuditLogger.AdminConsoleAuditLoggerLayout(), AUDIT));
    context = TestStart.context();
    audit();
  }

  @AfterClass
  public static void stop() {
    context.close();
  }

  @Before
  public void forgetEarlierAuditRows() {
    audit();
  }

  /**
   * Jobs 1 to 4 for one setting of a group: it reads its default; the administrator's value is
   * stored with one audit row and read back after a restart; setting the default again removes the
   * stored value, with one more row.
   */
  protected static <T> void storedReadBackAndReset(String namespace, AdministeredConfigurationProperty<T> setting, T value) {
    storedReadBackAndReset(namespace, setting, value, () -> { });
  }

  /** As above; after the restart, while the value is stored, readBack checks it through the group's own readers. */
  protected static <T> void storedReadBackAndReset(String namespace, AdministeredConfigurationProperty<T> setting, T value, Runnable readBack) {
    AdministeredConfiguration config = group(namespace);
    T defaultValue = setting.getDefaultValue();
    String property = namespace + "." + setting.getName();
    assertEquals(defaultValue, config.getValue(setting));
    assertFalse(config.get(setting).isConfigured());
    asAdmin(() -> config.setValue(setting, value));
    assertAudit(row(property, defaultValue, value));
    restart();
    AdministeredConfiguration again = group(namespace);
    assertEquals(value, again.getValue(setting));
    assertTrue(again.get(setting).isConfigured());
    readBack.run();
    asAdmin(() -> again.setValue(setting, defaultValue));
    assertFalse(again.get(setting).isConfigured());
    assertEquals(defaultValue, again.getValue(setting));
    assertAudit(row(property, value, defaultValue));
  }

  /** A restart over the same AE home: a new context and new configuration objects over the same database. */
  protected static void restart() {
    context.close();
    context = TestStart.context();
  }

  protected static AdministeredConfiguration group(String namespace) {
    return context.getBean(AdminConsoleConfigObject.class).getConfigurationByNamespace(namespace);
  }

  protected static void asAdmin(Runnable change) {
    SpringSecurityContextHelper.runAsAdmin(change);
  }

  /** One expected audit row of the administrator: "namespace.key", old value, new value. */
  protected static String row(String property, Object oldValue, Object newValue) {
    return Arrays.asList("admin", property, oldValue, newValue, "Default").stream()
        .map(column -> "\"" + column + "\"").collect(Collectors.joining(","));
  }

  protected static void assertAudit(String... rows) {
    assertEquals(Arrays.asList(rows), audit());
  }

  /** The rows written since the last call, each checked to start with a timestamp, which is then dropped. */
  protected static List<String> audit() {
    List<String> rows = new ArrayList<>();
    for (String line : AUDIT.toString().split("\\R")) {
      if (!line.isEmpty() && !line.startsWith("\"Timestamp\"")) {
        assertTrue(line, line.matches("\"\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3} [+-]\\d{4}\",.*"));
        rows.add(line.substring(line.indexOf(',') + 1));
      }
    }
    AUDIT.getBuffer().setLength(0);
    return rows;
  }
}
