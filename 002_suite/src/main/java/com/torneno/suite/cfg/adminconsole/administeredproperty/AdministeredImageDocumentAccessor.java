/*
 * Exposes an image document, found by UUID in the content service, as an administered Long
 * property whose value is a document version id. The current version is the value and the original
 * version is the default, and any lookup that throws yields null. Labels for the admin form come
 * from the configuration under the key. clear restores the default by copying the original version
 * back in as a new version.
 */
package com.torneno.suite.cfg.adminconsole.administeredproperty;

import com.torneno.suite.cfg.adminconsole.AdministeredConfiguration;
import com.torneno.suiteapi.content.Content;
import com.torneno.suiteapi.content.ContentConstants;
import com.torneno.suiteapi.content.ContentService;
import com.torneno.suiteapi.type.TypedValue;
import com.torneno.type.AppianTypeLong;
import com.torneno.type.ExtendedDataTypeProvider;
import com.torneno.type.cdt.ConfigurationProperty;
import com.torneno.type.cdt.ConfigurationPropertyImageDocument;

import java.util.Locale;
import java.util.Optional;

public class AdministeredImageDocumentAccessor extends BasePropertyAccessor<Long> {

  private final String key;
  private final String uuid;
  private final ContentService contentService;

  public AdministeredImageDocumentAccessor(String key, String uuid, AdministeredConfiguration config,
      ExtendedDataTypeProvider extendedDataTypeProvider, ContentService contentService) {
    // The -1L default and null disabled value handed to the superclass are replaced by the
    // getDefaultValue and getDisabledValue overrides below.
    super(key, -1L, null, config, extendedDataTypeProvider);
    this.key = key;
    this.uuid = uuid;
    this.contentService = contentService;
  }

  @Override
  public Long getValue() {
    try {
      return contentService.getVersionId(uuid, ContentConstants.VERSION_CURRENT);
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  public Long getDisabledValue() {
    return null;
  }

  @Override
  public void setValue(Long value) {

  }

  @Override
  public Optional<ConfigurationProperty> getConfigurationProperty(Locale locale) {
    ConfigurationPropertyImageDocument property = new ConfigurationPropertyImageDocument(getExtendedDataTypeProvider());
    // Each label is looked up under the same key with its own suffix, localized to the given
    // locale.
    property.setInstruction(getConfig().getProperty(this.key, "instructions", locale));
    property.setLabelCurrent(getConfig().getProperty(this.key, "current", locale));
    property.setLabelNew(getConfig().getProperty(this.key, "new", locale));
    property.setValueCurrent(getValue());
    return Optional.of(property);
  }

  @Override
  public Long getDefaultValue() {
    try {
      return contentService.getVersionId(uuid, ContentConstants.VERSION_ORIGINAL);
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  public TypedValue toTypedValue(Long value) {
    return new TypedValue(AppianTypeLong.DOCUMENT, value);
  }

  @Override
  public Long fromTypedValue(TypedValue typedValue) {
    return (Long) typedValue.getValue();
  }

  @Override
  public void clear() {
    try {
      // Finds the original version through the current version id, then saves it as a new version,
      // which makes it current again. Any failure becomes an IllegalStateException.
      Content original = contentService.getVersion(getValue(), ContentConstants.VERSION_ORIGINAL);
      contentService.createVersion(original, ContentConstants.UNIQUE_NONE);
    } catch (Exception e) {
      throw new IllegalStateException("Unable to restore default document");
    }

  }

  @Override
  public Long convertString(String value) {
    // Unlike the integer accessor, a non-numeric string throws NumberFormatException here.
    return Long.valueOf(value);
  }
}
