/*
 * Exports and imports the allowed-origins set property as an AllowedOrigins object. Export reads
 * the current set and offers it as one ORIGINS field joined with semicolons. On import, that field
 * replaces the set when it is supplied, validateForUpdate checks each origin, and update writes
 * the result through the property's admin-checked setter.
 */
package com.torneno.suite.cfg.adminconsole.administeredproperty;

import com.torneno.ix.ExportDriver;
import com.torneno.ix.ParameterizedExportProperties;
import com.torneno.ix.ParameterizedImportProperties;
import com.torneno.ix.data.AllowedOrigins;
import com.torneno.ix.data.literalParsers.LiteralListParserHelper;
import com.torneno.suiteapi.common.exceptions.AppianException;
import com.torneno.suiteapi.common.exceptions.ErrorCode;
import com.torneno.util.BundleUtils;

import java.util.Arrays;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.compress.utils.Sets;
import org.apache.commons.lang3.StringUtils;

public class AllowedOriginsIxHandler extends AdministeredPropertyIxHandler<AllowedOrigins, Set<String>> {

  public static final String NAME_KEY = "name";
  public static final String ORIGINS_INSTRUCTIONS_KEY = "instructions";
  public static final String ORIGINS_FIELD_NAME = "ORIGINS";

  private static final String ALLOWED_HOST_CHARACTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.-";
  public static final String ALLOWED_PORT_CHARACTERS = "0123456789";

  public AllowedOriginsIxHandler(AdministeredProperty<Set<String>> administeredProperty) {
    super(administeredProperty);
  }

  @Override
  public Optional<ParameterizedExportProperties> getParameterizedExportProperties() {
    Set<String> allowedOrigins = this.administeredProperty.getValue();
    // The join happens here, so the exported field holds the origins as they were when this method
    // ran, whatever locale is requested later.
    String joinedOrigins = allowedOrigins.stream().collect(Collectors.joining(";"));
    ParameterizedExportProperties exportProperties = new ParameterizedExportProperties()
        .withAdminSettingNameFunction(locale -> BundleUtils.getText(AllowedOriginsIxHandler.class, locale, NAME_KEY));
    ParameterizedExportProperties.ExportPropertyGrouping grouping = new ParameterizedExportProperties.ExportPropertyGrouping(
        locale -> BundleUtils.getText(AllowedOriginsIxHandler.class, locale, ORIGINS_INSTRUCTIONS_KEY));
    grouping.addProperty(ORIGINS_FIELD_NAME, new Function<Locale, String>() {
      @Override
      public String apply(Locale locale) {
        return joinedOrigins;
      }
    });
    exportProperties.addPropertyGrouping(grouping);
    return Optional.of(exportProperties);
  }

  /**
   * The default is an empty set, not the wrapped property's default.
   */
  @Override
  public AllowedOrigins getDefaultValue() {
    return new AllowedOrigins(Sets.newHashSet());
  }

  /**
   * The export driver is not used; the value is the property's current set, which may come from
   * the cache.
   */
  @Override
  public AllowedOrigins populateAndGetValue(ExportDriver driver) {
    Set<String> allowedOrigins = administeredProperty.getValue();
    return new AllowedOrigins(allowedOrigins);
  }

  @Override
  public AllowedOrigins overrideValueWithParameterizedValues(AllowedOrigins value, ParameterizedImportProperties parameterizedImportProperties)
      throws AppianException {
    Optional<String> rawOrigins = parameterizedImportProperties.getValueByFieldName(ORIGINS_FIELD_NAME);
    if (rawOrigins.isPresent()) {
      // The raw field is split into a hash set, so duplicates collapse and the original order is
      // lost. The passed object is changed in place and returned.
      Set<String> origins = Arrays.stream(LiteralListParserHelper.splitList(rawOrigins.get())).collect(Collectors.toSet());
      value.setAllowedOrigins(origins);
    }
    // With no ORIGINS field, the incoming value passes through unchanged.
    return value;
  }

  @Override
  public void update(AllowedOrigins value) {
    // This goes through AdministeredProperty.setValue, so the current context must be a system
    // administrator.
    administeredProperty.setValue(value.getAllowedOrigins());
  }

  @Override
  public void validateForUpdate(AllowedOrigins allowedOrigins) throws AppianException {
    super.validateForUpdate(allowedOrigins);
    for (String origin : allowedOrigins.getAllowedOrigins()) {
      validateOrigin(origin);
    }
  }

  /**
   * Validates an origin
   * @param origin tested origin
   * @throws AppianException when the origin is empty, has a scheme, has more than one colon, or its host or port contains invalid characters
   */
  public void validateOrigin(String origin) throws AppianException {
    // Checks run in the order empty, scheme, colon count, host, port, so the first rule that fails
    // decides the error code.
    if (origin.isEmpty()) {
      throw new AppianException(
          ErrorCode.IX_EMBEDDED_ORIGIN_EMPTY_ORIGIN);
    }
    if (origin.contains("://")) {
      throw new AppianException(
          ErrorCode.IX_EMBEDDED_ORIGIN_NO_SCHEME);
    }
    // At most one colon is allowed, separating host from port, so a:b:c fails here.
    int numberOfColons = StringUtils.countMatches(origin, ":");
    if (numberOfColons > 1) {
      throw new AppianException(
          ErrorCode.IX_EMBEDDED_ORIGIN_INVALID_ORIGIN, origin);
    }
    String[] parts = origin.split(":");
    String host = parts[0];
    // The host may hold only ASCII letters, digits, dot and hyphen, so my_host fails with the
    // domain error.
    if (!StringUtils.containsOnly(host, ALLOWED_HOST_CHARACTERS)) {
      throw new AppianException(
          ErrorCode.IX_EMBEDDED_ORIGIN_INVALID_DOMAIN, host);
    }
    // A port is checked only when one follows the colon: app.corp:8443 passes, and host:80a fails
    // with the port error.
    if (parts.length == 2) {
      String port = parts[1];
      if (!StringUtils.containsOnly(port, ALLOWED_PORT_CHARACTERS)) {
        throw new AppianException(ErrorCode.IX_EMBEDDED_ORIGIN_INVALID_PORT, port);
      }
    }
  }

}
