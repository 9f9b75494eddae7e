/*
 * Builds the configuration-store beans: a file-based H2 data source under the AE home folder, and
 * a JDBC ConfigDao that Spring wires with that data source as a parameter.
 */
package com.torneno.common.config;

import com.torneno.common.config.persistence.ConfigDao;
import com.torneno.common.config.persistence.JdbcConfigDao;

import java.io.File;

import javax.sql.DataSource;

import org.h2.jdbcx.JdbcDataSource;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * The configuration store: an embedded H2 database in {@code <AE home>/data/config}, and the
 * ConfigDao over it.
 */
@Configuration
public class AppianPersistenceSpringConfig {

  @Bean
  public DataSource configDataSource() {
    // Reading the AE home throws IllegalStateException when the system property is unset, so the
    // context fails to start.
    File database = new File(new File(AbstractConfiguration.getAeHomeDirectory(), "data"), "config");
    JdbcDataSource dataSource = new JdbcDataSource();
    // DB_CLOSE_DELAY=-1 keeps the database open until the JVM ends, instead of closing it when the
    // last connection closes.
    dataSource.setURL("jdbc:h2:file:" + database.getAbsolutePath() + ";DB_CLOSE_DELAY=-1");
    return dataSource;
  }

  @Bean
  public ConfigDao configDao(DataSource configDataSource) {
    return new JdbcConfigDao(configDataSource);
  }
}
