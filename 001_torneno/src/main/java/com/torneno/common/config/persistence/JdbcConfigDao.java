/*
 * Keeps config rows in a CONFIG table through plain JDBC, one row per KEY_NAME. The constructor
 * runs the schema script, so the DataSource must work at construction time. Each operation opens
 * its own connection and closes it with try-with-resources. Every SQLException is wrapped in an
 * IllegalStateException that names the key or keys. Only save runs several statements: an update
 * and, when no row matched, an insert, both in one transaction.
 */
package com.torneno.common.config.persistence;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.sql.DataSource;

/**
 * Stores the configuration rows in the CONFIG table with plain JDBC. The table is created from
 * the schema resource when the DAO is constructed, if it does not exist yet.
 */
public class JdbcConfigDao implements ConfigDao {

  public static final String SCHEMA_RESOURCE = "/com/torneno/common/config/persistence/config-schema.sql";

  /**
   * read maps columns by position: 1 key, 2 value, 3 timestamp, 4 user. Every SELECT here and the
   * INSERT must keep this order.
   */
  private static final String COLUMNS = "KEY_NAME, VALUE_TEXT, UPDATED_TS, UPDATED_BY";
  private static final String SELECT_ALL = "SELECT " + COLUMNS + " FROM CONFIG ORDER BY KEY_NAME";
  private static final String SELECT_ONE = "SELECT " + COLUMNS + " FROM CONFIG WHERE KEY_NAME = ?";
  private static final String UPDATE =
      "UPDATE CONFIG SET VALUE_TEXT = ?, UPDATED_TS = ?, UPDATED_BY = ? WHERE KEY_NAME = ?";
  private static final String INSERT = "INSERT INTO CONFIG (" + COLUMNS + ") VALUES (?, ?, ?, ?)";
  private static final String DELETE = "DELETE FROM CONFIG WHERE KEY_NAME = ?";

  private final DataSource dataSource;

  public JdbcConfigDao(DataSource dataSource) {
    this.dataSource = dataSource;
    // Reading or running the schema script happens here, so a missing resource or a failing
    // statement makes construction throw.
    createSchema();
  }

  @Override
  public Config get(String key) {
    try (Connection connection = dataSource.getConnection();
        PreparedStatement statement = connection.prepareStatement(SELECT_ONE)) {
      statement.setString(1, key);
      List<Config> configs = read(statement);
      // Only the first row is used; with no row the result is null.
      return configs.isEmpty() ? null : configs.get(0);
    } catch (SQLException e) {
      throw new IllegalStateException("Could not read config " + key, e);
    }
  }

  @Override
  public List<Config> get(Collection<String> keys) {
    // Returning early avoids building an "IN ()" clause with no placeholders.
    if (keys.isEmpty()) {
      return new ArrayList<>();
    }
    List<String> keyList = new ArrayList<>(keys);
    // For example, three keys give "KEY_NAME IN (?, ?, ?)". The keys are bound as parameters in
    // the collection's iteration order and never put into the SQL text.
    String sql = "SELECT " + COLUMNS + " FROM CONFIG WHERE KEY_NAME IN ("
        + String.join(", ", Collections.nCopies(keyList.size(), "?")) + ") ORDER BY KEY_NAME";
    try (Connection connection = dataSource.getConnection();
        PreparedStatement statement = connection.prepareStatement(sql)) {
      for (int i = 0; i < keyList.size(); i++) {
        // JDBC parameter indexes start at 1, hence i + 1.
        statement.setString(i + 1, keyList.get(i));
      }
      return read(statement);
    } catch (SQLException e) {
      throw new IllegalStateException("Could not read configs " + keys, e);
    }
  }

  @Override
  public List<Config> getAll() {
    try (Connection connection = dataSource.getConnection();
        PreparedStatement statement = connection.prepareStatement(SELECT_ALL)) {
      return read(statement);
    } catch (SQLException e) {
      throw new IllegalStateException("Could not read the configs", e);
    }
  }

  /** Updates the row of the key, or inserts it when there is none, in one transaction. */
  @Override
  public synchronized void save(Config config) {
    try (Connection connection = dataSource.getConnection()) {
      // The caller's auto-commit mode is saved here and restored in finally, so the connection is
      // returned in the mode it came with.
      boolean autoCommit = connection.getAutoCommit();
      connection.setAutoCommit(false);
      try {
        int updated;
        try (PreparedStatement update = connection.prepareStatement(UPDATE)) {
          update.setString(1, config.getValue());
          update.setTimestamp(2, config.getUpdatedTs());
          update.setString(3, config.getUpdatedByUsername());
          update.setString(4, config.getKey());
          updated = update.executeUpdate();
        }
        // Zero updated rows means the key has no row yet, so one is inserted. The method is
        // synchronized, so two saves through this instance cannot both see zero for a new key and
        // both insert.
        if (updated == 0) {
          try (PreparedStatement insert = connection.prepareStatement(INSERT)) {
            insert.setString(1, config.getKey());
            insert.setString(2, config.getValue());
            insert.setTimestamp(3, config.getUpdatedTs());
            insert.setString(4, config.getUpdatedByUsername());
            insert.executeUpdate();
          }
        }
        connection.commit();
      } catch (SQLException e) {
        // Undoes a partial update or insert before rethrowing; the outer catch then wraps the
        // exception.
        connection.rollback();
        throw e;
      } finally {
        connection.setAutoCommit(autoCommit);
      }
    } catch (SQLException e) {
      throw new IllegalStateException("Could not save config " + config.getKey(), e);
    }
  }

  @Override
  public void delete(String key) {
    try (Connection connection = dataSource.getConnection();
        PreparedStatement statement = connection.prepareStatement(DELETE)) {
      statement.setString(1, key);
      statement.executeUpdate();
    } catch (SQLException e) {
      throw new IllegalStateException("Could not delete config " + key, e);
    }
  }

  private static List<Config> read(PreparedStatement statement) throws SQLException {
    List<Config> configs = new ArrayList<>();
    try (ResultSet rs = statement.executeQuery()) {
      while (rs.next()) {
        // The value, timestamp and user columns may be null. Config keeps its own copy of the
        // timestamp.
        configs.add(new Config(rs.getString(1), rs.getString(2), rs.getTimestamp(3), rs.getString(4)));
      }
    }
    return configs;
  }

  /** Runs the statements of the schema resource; they are separated by ";". */
  private void createSchema() {
    String script;
    try (InputStream in = JdbcConfigDao.class.getResourceAsStream(SCHEMA_RESOURCE)) {
      if (in == null) {
        throw new IllegalStateException("Schema resource not found: " + SCHEMA_RESOURCE);
      }
      script = new String(in.readAllBytes(), StandardCharsets.UTF_8);
    } catch (IOException e) {
      throw new IllegalStateException("Could not read " + SCHEMA_RESOURCE, e);
    }
    // A line is dropped only when its trimmed text starts with "--". A "--" that follows SQL on
    // the same line is kept.
    StringBuilder withoutComments = new StringBuilder();
    for (String line : script.split("\\R")) {
      if (!line.trim().startsWith("--")) {
        withoutComments.append(line).append('\n');
      }
    }
    try (Connection connection = dataSource.getConnection();
        Statement statement = connection.createStatement()) {
      // Every ";" ends a statement, even one inside quotes. The statements run in order on one
      // connection, and the first failure stops the rest.
      for (String sql : withoutComments.toString().split(";")) {
        // Blank pieces, such as the text after the last ";", are skipped.
        if (!sql.trim().isEmpty()) {
          statement.execute(sql.trim());
        }
      }
    } catch (SQLException e) {
      throw new IllegalStateException("Could not create the config schema", e);
    }
  }
}
