package com.torneno.common.logging;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Layout;
import org.apache.log4j.spi.LoggingEvent;

/**
 * A log4j layout that writes each message as one CSV line. A List (or any Collection) message
 * gives one column per element; any other message is a single column. Every column is quoted,
 * with inner quotes doubled. When enabled, the event's timestamp is the first column. The column
 * names form the header line.
 */
public class CsvLayout extends Layout {

  private static final String TIMESTAMP_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS Z";

  private List<String> columnNames = Collections.emptyList();
  private boolean addTimestamp;

  public void setColumnNamesList(List<String> columnNames) {
    this.columnNames = columnNames == null ? Collections.emptyList() : new ArrayList<>(columnNames);
  }

  public void setAddTimestamp(boolean addTimestamp) {
    this.addTimestamp = addTimestamp;
  }

  @Override
  public String format(LoggingEvent event) {
    List<Object> columns = new ArrayList<>();
    if (addTimestamp) {
      columns.add(new SimpleDateFormat(TIMESTAMP_PATTERN).format(new Date(event.getTimeStamp())));
    }
    Object message = event.getMessage();
    if (message instanceof Collection) {
      columns.addAll((Collection<?>) message);
    } else {
      columns.add(message);
    }
    return toLine(columns);
  }

  /** The column names as a CSV line, or null when no names are set. */
  @Override
  public String getHeader() {
    return columnNames.isEmpty() ? null : toLine(columnNames);
  }

  @Override
  public boolean ignoresThrowable() {
    return true;
  }

  @Override
  public void activateOptions() {
  }

  private static String toLine(List<?> columns) {
    StringBuilder line = new StringBuilder();
    for (int i = 0; i < columns.size(); i++) {
      if (i > 0) {
        line.append(',');
      }
      Object column = columns.get(i);
      String text = column == null ? "" : String.valueOf(column);
      line.append('"').append(text.replace("\"", "\"\"")).append('"');
    }
    return line.append(LINE_SEP).toString();
  }
}
