/*
 * Keeps the file-upload settings (virus scanning, extension blocking mode, blacklist and
 * whitelist, empty-extension handling, MIME type check) in an administered configuration under the
 * "conf.fileUpload" namespace, built from the factory's RDBMS config. The public constructor runs
 * generateConfiguration, which first registers the individual properties and then a composite
 * ExtensionBlocking property whose accessor is handed those same properties. The getters all read
 * through the one shared config field, and a log function sends changes to the factory's audit
 * logger.
 */
package com.torneno.suite.cfg;

import com.torneno.security.file.validator.extension.ExtensionBlockingMode;
import com.torneno.security.file.validator.extension.FileExtensionStore;
import com.torneno.suite.cfg.adminconsole.AdminConsoleConfiguration;
import com.torneno.suite.cfg.adminconsole.AdministeredConfiguration;
import com.torneno.suite.cfg.adminconsole.AdministeredConfigurationFactory;
import com.torneno.suite.cfg.adminconsole.PropertyType;
import com.torneno.suite.cfg.adminconsole.administeredproperty.ExtensionBlockingProperties;
import com.torneno.suite.cfg.adminconsole.administeredproperty.ExtensionBlockingPropertiesAccessor;
import com.torneno.suite.cfg.adminconsole.property.AdministeredConfigurationProperty;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileUploadConfiguration implements AdminConsoleConfiguration, FileExtensionStore {
  public static final Logger LOG = LoggerFactory.getLogger(FileUploadConfiguration.class);

  // ADS property keys
  public static final String NAMESPACE = "conf.fileUpload";
  /**
   * Only this property and ExtensionBlocking pass a PropertyType (FILE_UPLOAD); the other six use
   * the three-argument constructor.
   */
  public static final AdministeredConfigurationProperty<Boolean> VirusScanningEnabled
        = new AdministeredConfigurationProperty<>("virusScanning.ENABLED", true, null, PropertyType.FILE_UPLOAD);
  public static final AdministeredConfigurationProperty<String> ExtensionBlockingModeProperty
        = new AdministeredConfigurationProperty<>("extensionBlocking.MODE", "BLACKLIST", null);
  public static final AdministeredConfigurationProperty<String> ExtensionBlockingBlacklist
        = new AdministeredConfigurationProperty<>("extensionBlocking.BLACKLIST", "", null);
  public static final AdministeredConfigurationProperty<Boolean> ExtensionBlockingBlacklistBlockEmptyExt
        = new AdministeredConfigurationProperty<>("extensionBlocking.BLACKLIST_BLOCK_NOEXT", false, null);
  public static final AdministeredConfigurationProperty<String> ExtensionBlockingWhitelist
        = new AdministeredConfigurationProperty<>("extensionBlocking.WHITELIST", "", null);
  public static final AdministeredConfigurationProperty<Boolean> ExtensionBlockingWhitelistAllowEmptyExt
        = new AdministeredConfigurationProperty<>("extensionBlocking.WHITELIST_ALLOW_NOEXT", false, null);
  public static final AdministeredConfigurationProperty<Boolean> MimeTypeCheckEnabled
        = new AdministeredConfigurationProperty<>("extensionBlocking.MIME_TYPE_CHECK_ENABLED", false, null);
  public static final AdministeredConfigurationProperty<ExtensionBlockingProperties> ExtensionBlocking
        = new AdministeredConfigurationProperty<>("extensionBlocking.EXTENSION_BLOCKING", ExtensionBlockingProperties.builder().build(), null, PropertyType.FILE_UPLOAD);

  /**
   * The composite property's key prefixed with the namespace and a dot, for callers that address
   * it outside this class.
   */
  public static final String EXTENSION_BLOCKING_NAMESPACE_QUALIFIED_CONFIGURATIONS =
        NAMESPACE + "." + ExtensionBlocking.getName();

  private AdministeredConfiguration config;

  /**
   * Builds the configuration from scratch, so every property and the audit log function are
   * registered before any getter runs.
   */
  public FileUploadConfiguration(AdministeredConfigurationFactory factory) {
    config = generateConfiguration(NAMESPACE, factory);
  }

  /**
   * Takes a config that is already built and skips generateConfiguration, so the properties and
   * the log function registered there are not added by this path.
   */
  FileUploadConfiguration(AdministeredConfiguration config) {
    this.config = config;
  }

  public AdministeredConfiguration generateConfiguration(String namespace, AdministeredConfigurationFactory factory) {
    AdministeredConfiguration config = factory.buildRdbmsConfig(namespace);
    // List delimiters are turned off before any property is added, and the calls are chained on
    // the same config object.
    config.disableListDelimiter()
            .addVirusScanningEnabledProperty(VirusScanningEnabled)
            .addExtensionBlockingModeProperty(ExtensionBlockingModeProperty)
            .addExtensionBlockingListProperty(ExtensionBlockingBlacklist)
            .addProperty(ExtensionBlockingBlacklistBlockEmptyExt)
            .addExtensionBlockingListProperty(ExtensionBlockingWhitelist)
            .addProperty(ExtensionBlockingWhitelistAllowEmptyExt)
            .addProperty(MimeTypeCheckEnabled);

    // The accessor gets the handles that config.get returns for the six properties registered just
    // above, so it has to be built after them. The composite property then reads and writes
    // through those properties rather than holding values of its own.
    ExtensionBlockingPropertiesAccessor extensionBlockingAccessor = new ExtensionBlockingPropertiesAccessor(NAMESPACE, ExtensionBlocking.getName(), config.get(ExtensionBlockingModeProperty),
            config.get(ExtensionBlockingBlacklist), config.get(ExtensionBlockingBlacklistBlockEmptyExt),
            config.get(ExtensionBlockingWhitelist), config.get(ExtensionBlockingWhitelistAllowEmptyExt),
            config.get(MimeTypeCheckEnabled));
    config.addProperty(ExtensionBlocking, extensionBlockingAccessor);
    // Every change except one to the composite ExtensionBlocking key is written to the factory's
    // audit logger with its old and new values.
    config.setLogFunction((key, oldValue, newValue) -> {
      if (ExtensionBlocking.getName().equals(key)) {
        return; // Updates to "ExtensionBlocking" are not audit-logged here
      } else {
        factory.getAuditLogger().log(NAMESPACE, key, oldValue, newValue);
      }
    });

    return config;
  }

  @Override
  public AdministeredConfiguration getAdministeredConfiguration() {
    return config;
  }

  public boolean isVirusScanningEnabled() {
    return config.getValue(VirusScanningEnabled);
  }

  /**
   * valueOf needs the stored string to match an enum constant name exactly (the default is
   * "BLACKLIST"). An unknown value is logged and the exception is rethrown, so callers still see
   * the failure.
   */
  public ExtensionBlockingMode getMode() {
    try {
      return ExtensionBlockingMode.valueOf(config.get(ExtensionBlockingModeProperty).getValue());
    } catch (IllegalArgumentException e) {
      LOG.error("Extension blocking mode: {} that did not match the ExtensionBlockingMode enum found in the database", config.get(ExtensionBlockingModeProperty).getValue());
      throw e;
    }
  }

  public String getExtensionBlacklist() {
    return config.get(ExtensionBlockingBlacklist).getValue();
  }

  public boolean isEmptyExtensionBlockedByBlacklist() {
    return config.getValue(ExtensionBlockingBlacklistBlockEmptyExt);
  }

  public String getExtensionWhitelist() {
    return config.get(ExtensionBlockingWhitelist).getValue();
  }

  public boolean isEmptyExtensionAllowedByWhitelist() {
    return config.getValue(ExtensionBlockingWhitelistAllowEmptyExt);
  }

  /**
   * The remaining boolean getters read through config.getValue, while the string getters go
   * through config.get(...).getValue().
   */
  public boolean isMimeTypeCheckEnabled() {
    return config.getValue(MimeTypeCheckEnabled);
  }
}
