// Stand-in for the platform's filter whose operand is a TypedValue.
package com.torneno.common.query;

import com.torneno.suiteapi.type.TypedValue;

public final class TypedValueFilter implements Filter<TypedValue> {

  private final String field;
  private final FilterOperator operator;
  private final TypedValue value;

  public TypedValueFilter(String field, FilterOperator operator, TypedValue value) {
    this.field = field;
    this.operator = operator;
    this.value = value;
  }

  @Override
  public String getField() {
    return field;
  }

  @Override
  public FilterOperator getOperator() {
    return operator;
  }

  @Override
  public TypedValue getValue() {
    return value;
  }

  @Override
  public String toString() {
    return field + " " + operator + (value == null ? "" : " " + value);
  }
}
