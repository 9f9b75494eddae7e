package com.torneno.type.cdt;

import com.torneno.suiteapi.type.TypedValue;
import com.torneno.type.ExtendedDataTypeProvider;

/**
 * The settings of one namespace as handed to the user interface. The properties and the headers
 * are DICTIONARY typed values holding a {@code LinkedHashMap<TypedValue, TypedValue>}.
 */
public class ConfigurationMapping {

  private String namespace;
  private TypedValue properties;
  private TypedValue headers;

  /** The provider is accepted for the data type lookups of the platform; nothing here needs it. */
  public ConfigurationMapping(ExtendedDataTypeProvider extendedDataTypeProvider) {
  }

  public String getNamespace() {
    return namespace;
  }

  public void setNamespace(String namespace) {
    this.namespace = namespace;
  }

  public TypedValue getProperties() {
    return properties;
  }

  public void setProperties(TypedValue properties) {
    this.properties = properties;
  }

  public TypedValue getHeaders() {
    return headers;
  }

  public void setHeaders(TypedValue headers) {
    this.headers = headers;
  }
}
