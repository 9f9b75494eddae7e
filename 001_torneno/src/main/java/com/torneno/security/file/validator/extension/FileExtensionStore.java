package com.torneno.security.file.validator.extension;

/**
 * The file upload settings that decide which file extensions and contents are accepted.
 */
public interface FileExtensionStore {

  ExtensionBlockingMode getMode();

  String getExtensionBlacklist();

  boolean isEmptyExtensionBlockedByBlacklist();

  String getExtensionWhitelist();

  boolean isEmptyExtensionAllowedByWhitelist();

  boolean isMimeTypeCheckEnabled();

  boolean isVirusScanningEnabled();
}
