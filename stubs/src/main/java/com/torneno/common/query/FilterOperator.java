// Stand-in for the platform's query filter operators.
package com.torneno.common.query;

public enum FilterOperator {
  /** The field's value is one of the listed values. */
  IN,
  /** The field has a non-null value. */
  NOT_NULL
}
