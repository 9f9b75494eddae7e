package com.torneno.suite.cfg.adminconsole;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.WriterAppender;

/** Routes the admin console audit log through its CSV layout into memory, as a host's log4j setup would. */
public final class AuditRows {
  private final StringWriter out = new StringWriter();

  public AuditRows() {
    Logger logger = Logger.getLogger(AdminConsoleAuditLogger.LOG_NAME);
    logger.setLevel(Level.INFO);
    logger.setAdditivity(false);
    logger.addAppender(new WriterAppender(new AdminConsoleAuditLogger.AdminConsoleAuditLoggerLayout(), out));
  }

  /** The lines written so far (the header line first), then forgets them. */
  public List<String> take() {
    List<String> lines = new ArrayList<>();
    for (String line : out.toString().split("\\R")) {
      if (!line.isEmpty()) {
        lines.add(line);
      }
    }
    out.getBuffer().setLength(0);
    return lines;
  }

  /** The rows written so far for the property "namespace.key", then forgets all lines. */
  public List<String> take(String namespaceKey) {
    return of(take(), namespaceKey);
  }

  /** The lines of the property "namespace.key". */
  public static List<String> of(List<String> lines, String namespaceKey) {
    List<String> rows = new ArrayList<>();
    for (String line : lines) {
      if (line.contains("\"" + namespaceKey + "\"")) {
        rows.add(line);
      }
    }
    return rows;
  }
}
