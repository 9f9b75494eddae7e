// Stand-in for the object query engine's property names: the fields of an object's dictionary.
package com.torneno.expr.server.fn.object;

public enum ObjectPropertyName {
  ID("id"),
  UUID("uuid"),
  TYPE("type"),
  TYPE_ID("typeId"),
  NAME("name"),
  MODIFIED_AT("modifiedAt"),
  MODIFIER("modifier"),
  ADMIN_CONSOLE_PROPERTY_TYPE("adminConsolePropertyType"),
  ADMIN_CONSOLE_PROPERTY_DISPLAY_TYPE("adminConsolePropertyDisplayType");

  private final String parameterName;

  ObjectPropertyName(String parameterName) {
    this.parameterName = parameterName;
  }

  /** The field name in an object's dictionary. */
  public String getParameterName() {
    return parameterName;
  }

  /** The property with this field name, or null when there is none. */
  public static ObjectPropertyName fromParameterName(String parameterName) {
    for (ObjectPropertyName name : values()) {
      if (name.parameterName.equals(parameterName)) {
        return name;
      }
    }
    return null;
  }
}
