// Stand-in for the platform's typed-value query builder: builds criteria trees of TypedValue
// filters joined by "and".
package com.torneno.common.query;

import com.torneno.suiteapi.type.TypedValue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class TypedValueQuery {

  private TypedValueQuery() {
  }

  /** Criteria met when every one of its conditions is met; a null condition is always met. */
  public static final class LogicalExpression implements Criteria {
    private final List<Criteria> conditions;

    LogicalExpression(List<Criteria> conditions) {
      this.conditions = Collections.unmodifiableList(conditions);
    }

    public List<Criteria> getConditions() {
      return conditions;
    }

    @Override
    public String toString() {
      return "and" + conditions;
    }
  }

  public static final class TypedValueBuilder {

    private TypedValueBuilder() {
    }

    public static final class LogicalOp {
      private LogicalOp() {
      }

      public static Criteria and(Criteria... conditions) {
        return new LogicalExpression(Arrays.asList(conditions.clone()));
      }
    }

    public static final class FilterOpLiteral {
      private FilterOpLiteral() {
      }

      /** The field's value is one of the values of the list. */
      public static Filter<TypedValue> in(String field, TypedValue values) {
        return new TypedValueFilter(field, FilterOperator.IN, values);
      }

      public static Filter<TypedValue> notNull(String field) {
        return new TypedValueFilter(field, FilterOperator.NOT_NULL, null);
      }
    }
  }
}
