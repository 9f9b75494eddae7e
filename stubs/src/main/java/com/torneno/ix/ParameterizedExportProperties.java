// Stand-in for the import/export platform's export parameters: the fields of an admin setting that
// an import may override, in groups.
package com.torneno.ix;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

public class ParameterizedExportProperties {

  private final List<ExportPropertyGrouping> propertyGroupings = new ArrayList<>();

  public ParameterizedExportProperties() {
  }

  public ParameterizedExportProperties(ExportPropertyGrouping grouping) {
    propertyGroupings.add(grouping);
  }

  /** Takes the function giving the setting's display name in a locale (nothing reads it); returns this. */
  public ParameterizedExportProperties withAdminSettingNameFunction(Function<Locale, String> adminSettingNameFunction) {
    return this;
  }

  public void addPropertyGrouping(ExportPropertyGrouping grouping) {
    propertyGroupings.add(grouping);
  }

  /** The groupings in the order added, read-only. */
  public List<ExportPropertyGrouping> getPropertyGroupings() {
    return Collections.unmodifiableList(propertyGroupings);
  }

  /** Fields shown together under one set of instructions. */
  public static class ExportPropertyGrouping {

    private final List<ExportProperty> properties = new ArrayList<>();

    /** A grouping without instructions. */
    public ExportPropertyGrouping() {
      this(null);
    }

    /** The instructions, in a locale, are not kept: nothing reads them. */
    public ExportPropertyGrouping(Function<Locale, String> instructions) {
    }

    /** Adds the setting's single unnamed field. */
    public void addProperty() {
      properties.add(new ExportProperty(null, null));
    }

    public void addProperty(String field) {
      properties.add(new ExportProperty(field, null));
    }

    /** Adds a field whose current value, in a locale, the function gives. */
    public void addProperty(String field, Function<Locale, String> currentValue) {
      properties.add(new ExportProperty(field, currentValue));
    }

    /** The fields in the order added, read-only. */
    public List<ExportProperty> getProperties() {
      return Collections.unmodifiableList(properties);
    }
  }

  /** One field: its name (null for the unnamed field) and, if given, its current value. */
  public static class ExportProperty {

    private final String fieldName;
    private final Function<Locale, String> currentValue;

    ExportProperty(String fieldName, Function<Locale, String> currentValue) {
      this.fieldName = fieldName;
      this.currentValue = currentValue;
    }

    public String getFieldName() {
      return fieldName;
    }

    /** Null when no current value was given. */
    public Function<Locale, String> getCurrentValue() {
      return currentValue;
    }
  }
}
