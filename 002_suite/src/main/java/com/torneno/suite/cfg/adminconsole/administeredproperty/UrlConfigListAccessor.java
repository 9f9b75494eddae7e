/*
 * Adapts the per-group start pages to the PropertyAccessor interface. Reads and writes go straight
 * to the group landing page service, while the default and disabled values come from the property
 * description given at construction. Converting to or from strings or typed values throws
 * UnsupportedOperationException, and no configuration property is offered for display, so callers
 * that convert or list properties must handle this accessor separately. Clearing writes the
 * default back through the service instead of removing a stored entry.
 */
package com.torneno.suite.cfg.adminconsole.administeredproperty;

import com.torneno.security.user.UrlConfigList;
import com.torneno.security.user.service.GroupLandingPageService;
import com.torneno.suite.cfg.adminconsole.property.AdministeredConfigurationProperty;
import com.torneno.suiteapi.type.TypedValue;
import com.torneno.type.cdt.ConfigurationProperty;

import java.util.Locale;
import java.util.Objects;
import java.util.Optional;

/**
 * The per-group start pages. They are held by the group landing page service, not by the
 * administered configuration, and are not converted to or from strings or typed values.
 */
public class UrlConfigListAccessor implements PropertyAccessor<UrlConfigList> {
  /**
   * Used only for its default and disabled values; its name is not read here.
   */
  private final AdministeredConfigurationProperty<UrlConfigList> property;
  private final GroupLandingPageService groupLandingPageService;

  public UrlConfigListAccessor(AdministeredConfigurationProperty<UrlConfigList> property,
      GroupLandingPageService groupLandingPageService) {
    this.property = property;
    this.groupLandingPageService = groupLandingPageService;
  }

  @Override
  public UrlConfigList getValue() {
    // Each call asks the service again, so nothing is cached in this accessor.
    return groupLandingPageService.getUrlConfigList();
  }

  @Override
  public UrlConfigList getDefaultValue() {
    return property.getDefaultValue();
  }

  @Override
  public UrlConfigList getDisabledValue() {
    return property.getDisabledValue();
  }

  @Override
  public void setValue(UrlConfigList value) {
    groupLandingPageService.setUrlConfigList(value);
  }

  @Override
  public boolean isDefaultValue() {
    // Objects.equals also copes with a null value or a null default, and gives true when both are
    // null.
    return Objects.equals(getValue(), getDefaultValue());
  }

  @Override
  public UrlConfigList convertString(String value) {
    throw new UnsupportedOperationException("Start pages are not converted from Strings");
  }

  @Override
  public TypedValue toTypedValue(UrlConfigList value) {
    throw new UnsupportedOperationException("Start pages are not converted to TypedValue");
  }

  @Override
  public UrlConfigList fromTypedValue(TypedValue value) {
    throw new UnsupportedOperationException("Start pages are not converted from TypedValue");
  }

  @Override
  public Optional<ConfigurationProperty> getConfigurationProperty(Locale locale) {
    // Empty, so no labelled property is built here, unlike in BasePropertyAccessor.
    return Optional.empty();
  }

  /**
   * Writes the default start pages to the service.
   */
  @Override
  public void clear() {
    // Unlike BasePropertyAccessor.clear, nothing is removed from a configuration; the default,
    // null or not, is passed to the service as is.
    groupLandingPageService.setUrlConfigList(getDefaultValue());
  }
}
