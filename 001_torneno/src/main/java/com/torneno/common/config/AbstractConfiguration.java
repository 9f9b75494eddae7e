package com.torneno.common.config;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.commons.configuration.AbstractFileConfiguration;
import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.configuration.event.ConfigurationEvent;
import org.apache.commons.configuration.reloading.FileChangedReloadingStrategy;

/**
 * Base of the configurations read from the settings file of the AE home.
 *
 * <p>The AE home is the folder named by the system property {@value #AE_HOME_PROPERTY}. Settings
 * are read from {@code <AE home>/conf/custom.properties}, which holds full keys such as
 * {@code conf.suite.SERVER_AND_PORT=host:8080}. A configuration built with the prefix
 * "conf.suite" sees that key as {@code SERVER_AND_PORT}. The file is read again when it changes
 * (checked at most every few seconds, on access), and {@link #onReload()} is called after each
 * such reload. A missing file counts as empty until it appears.
 */
public abstract class AbstractConfiguration {

  /** The system property that names the AE home folder. */
  public static final String AE_HOME_PROPERTY = "torneno.ae.home";

  /** The settings file, under the conf folder of the AE home. */
  public static final String CUSTOM_PROPERTIES = "custom.properties";

  private static final String CONF_DIRECTORY = "conf";

  private final File aeHome;
  private final Configuration configuration;
  private final Configuration wholeValues;

  /**
   * Reads the settings under the given prefix from {@code <AE home>/conf/custom.properties}.
   */
  protected AbstractConfiguration(String keyPrefix) {
    this(keyPrefix, false);
  }

  /**
   * As {@link #AbstractConfiguration(String)}; the flag of subclasses that decrypt values is not used.
   */
  protected AbstractConfiguration(String keyPrefix, boolean strictDecryption) {
    this.aeHome = getAeHomeDirectory();
    File file = new File(new File(aeHome, CONF_DIRECTORY), CUSTOM_PROPERTIES);
    this.configuration = load(file, false).subset(keyPrefix);
    this.wholeValues = load(file, true).subset(keyPrefix);
  }

  /**
   * Reads the file {@code <aeHome>/conf/<propertiesFile>} with its keys as they are (no prefix).
   * Meant for tests, which bring their own AE home.
   */
  protected AbstractConfiguration(URL aeHome, String propertiesFile) {
    try {
      this.aeHome = new File(aeHome.toURI());
    } catch (URISyntaxException e) {
      throw new IllegalArgumentException("Not a file URL: " + aeHome, e);
    }
    File file = new File(new File(this.aeHome, CONF_DIRECTORY), propertiesFile);
    this.configuration = load(file, false);
    this.wholeValues = load(file, true);
  }

  /**
   * The AE home folder, from the system property {@value #AE_HOME_PROPERTY}.
   *
   * @throws IllegalStateException when the property is not set
   */
  public static File getAeHomeDirectory() {
    String path = System.getProperty(AE_HOME_PROPERTY);
    if (path == null || path.trim().isEmpty()) {
      throw new IllegalStateException("The system property " + AE_HOME_PROPERTY + " does not name the AE home folder");
    }
    return new File(path.trim());
  }

  /** Reads the file with comma-separated values split into lists, or with every value whole. */
  private PropertiesConfiguration load(File file, boolean whole) {
    PropertiesConfiguration properties = new PropertiesConfiguration();
    properties.setDelimiterParsingDisabled(whole);
    properties.setFile(file);
    try {
      if (file.exists()) {
        properties.load();
      }
    } catch (ConfigurationException e) {
      throw new IllegalStateException("Cannot read " + file, e);
    }
    properties.setReloadingStrategy(new FileChangedReloadingStrategy());
    if (!whole) {
      properties.addConfigurationListener((ConfigurationEvent event) -> {
        if (event.getType() == AbstractFileConfiguration.EVENT_RELOAD && !event.isBeforeUpdate()) {
          onReload();
        }
      });
    }
    return properties;
  }

  /** Called after the settings file was read again because it changed. */
  protected void onReload() {
  }

  /** The settings, with keys relative to the prefix. A comma-separated value is a List. */
  protected Configuration getConfiguration() {
    return configuration;
  }

  /** The settings, with keys relative to the prefix, each value as written. */
  protected Configuration getWholeValues() {
    return wholeValues;
  }

  /** The AE home folder this configuration reads from. */
  protected File getAeHome() {
    return aeHome;
  }

  /** The value of the key as written, or null when absent. */
  public String getString(String key) {
    return getString(key, null);
  }

  public String getString(String key, String defaultValue) {
    return wholeValues.getString(key, defaultValue);
  }

  public boolean getBoolean(String key, boolean defaultValue) {
    return configuration.getBoolean(key, defaultValue);
  }

  public int getInt(String key, int defaultValue) {
    return configuration.getInt(key, defaultValue);
  }

  /**
   * The comma-separated values of the key as a set, or defaultValue (which may be null) when the
   * key is absent.
   */
  public Set<String> getSet(String key, Set<String> defaultValue) {
    if (!configuration.containsKey(key)) {
      return defaultValue;
    }
    return new LinkedHashSet<String>(Arrays.asList(configuration.getStringArray(key)));
  }

  /** The keys that start with the given prefix (relative to this configuration's prefix). */
  @SuppressWarnings("rawtypes")
  public Iterator getKeys(String prefix) {
    return configuration.getKeys(prefix);
  }
}
