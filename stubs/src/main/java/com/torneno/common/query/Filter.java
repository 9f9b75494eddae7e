// Stand-in for the platform's query filter: a test of one field by an operator and a value.
package com.torneno.common.query;

public interface Filter<T> extends Criteria {

  /** The name of the field tested. */
  String getField();

  FilterOperator getOperator();

  /** The operand; null for operators that take none. */
  T getValue();
}
