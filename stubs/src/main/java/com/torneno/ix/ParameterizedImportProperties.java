// Stand-in for the import/export platform's import parameters: the values supplied at import for
// the fields of one admin setting.
package com.torneno.ix;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * An absent value keeps the packaged value; "" means reset to the default.
 */
public class ParameterizedImportProperties {

  private final Map<String, String> valuesByFieldName;
  private final String valueWithNoFieldName;

  /**
   * @param valuesByFieldName the supplied values by field name; null for none
   * @param valueWithNoFieldName the value supplied for the unnamed field; null for none
   */
  public ParameterizedImportProperties(Map<String, String> valuesByFieldName, String valueWithNoFieldName) {
    this.valuesByFieldName = valuesByFieldName == null ? new HashMap<>() : new HashMap<>(valuesByFieldName);
    this.valueWithNoFieldName = valueWithNoFieldName;
  }

  public Optional<String> getValueByFieldName(String fieldName) {
    return Optional.ofNullable(valuesByFieldName.get(fieldName));
  }

  public Optional<String> getValueWithNoFieldName() {
    return Optional.ofNullable(valueWithNoFieldName);
  }
}
