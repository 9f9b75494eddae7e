// Stand-in for the object query engine's list of result dictionaries: filters them by a criteria
// tree and sorts them by field, in memory.
package com.torneno.object;

import com.torneno.common.query.Criteria;
import com.torneno.common.query.TypedValueFilter;
import com.torneno.common.query.TypedValueQuery;
import com.torneno.core.API;
import com.torneno.core.data.Dictionary;
import com.torneno.core.expr.portable.Value;
import com.torneno.suiteapi.common.paging.SortInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * An unchangeable list of DICTIONARY values; {@link #filter} and {@link #sort} return new lists.
 */
public final class AppianObjectListFacade {

  private final List<Value<Dictionary>> values;

  private AppianObjectListFacade(List<Value<Dictionary>> values) {
    this.values = Collections.unmodifiableList(values);
  }

  /**
   * @throws IllegalArgumentException when a value is not a dictionary
   */
  @SuppressWarnings("unchecked")
  public static AppianObjectListFacade wrap(Value<?>[] values) {
    List<Value<Dictionary>> dictionaries = new ArrayList<>(values.length);
    for (Value<?> value : values) {
      if (!(value.getValue() instanceof Dictionary)) {
        throw new IllegalArgumentException("Not a dictionary: " + value);
      }
      dictionaries.add((Value<Dictionary>) value);
    }
    return new AppianObjectListFacade(dictionaries);
  }

  /** The dictionaries that meet the criteria; all of them for null. */
  public AppianObjectListFacade filter(Criteria criteria) {
    if (criteria == null) {
      return this;
    }
    return new AppianObjectListFacade(values.stream()
        .filter(value -> matches(criteria, value.getValue()))
        .collect(Collectors.toList()));
  }

  /**
   * Sorted by the fields in order, each ascending or descending; a missing or null field sorts
   * first when ascending. The sort is stable, and null or empty keeps the order.
   */
  public AppianObjectListFacade sort(List<SortInfo> sort) {
    if (sort == null || sort.isEmpty()) {
      return this;
    }
    Comparator<Value<Dictionary>> comparator = (a, b) -> 0;
    for (SortInfo sortInfo : sort) {
      Comparator<Value<Dictionary>> byField = Comparator.comparing(
          value -> fieldStorage(value.getValue(), sortInfo.getField()),
          Comparator.nullsFirst(AppianObjectListFacade::compareStorage));
      comparator = comparator.thenComparing(sortInfo.isAscending() ? byField : byField.reversed());
    }
    List<Value<Dictionary>> sorted = new ArrayList<>(values);
    sorted.sort(comparator);
    return new AppianObjectListFacade(sorted);
  }

  public List<Value<Dictionary>> getDictionaryValues() {
    return values;
  }

  public int size() {
    return values.size();
  }

  /**
   * Evaluates a criteria tree on one dictionary: an "and" needs all its conditions; IN needs the
   * field's value among the filter's values; NOT_NULL needs a non-null field.
   */
  static boolean matches(Criteria criteria, Dictionary row) {
    if (criteria == null) {
      return true;
    }
    if (criteria instanceof TypedValueQuery.LogicalExpression) {
      for (Criteria condition : ((TypedValueQuery.LogicalExpression) criteria).getConditions()) {
        if (!matches(condition, row)) {
          return false;
        }
      }
      return true;
    }
    if (criteria instanceof TypedValueFilter) {
      TypedValueFilter filter = (TypedValueFilter) criteria;
      Object stored = fieldStorage(row, filter.getField());
      switch (filter.getOperator()) {
        case NOT_NULL:
          return stored != null;
        case IN:
          if (stored == null || filter.getValue() == null) {
            return false;
          }
          for (Object wanted : items(API.typedValueToValue(filter.getValue()).getValue())) {
            if (sameStorage(stored, wanted)) {
              return true;
            }
          }
          return false;
        default:
          throw new IllegalArgumentException("Unsupported operator: " + filter.getOperator());
      }
    }
    throw new IllegalArgumentException("Unsupported criteria: " + criteria);
  }

  private static Object fieldStorage(Dictionary row, String field) {
    Value<?> value = row.get(field);
    return value == null ? null : value.getValue();
  }

  private static Collection<?> items(Object storage) {
    if (storage == null) {
      return Collections.emptyList();
    }
    return storage instanceof Object[] ? Arrays.asList((Object[]) storage) : Collections.singletonList(storage);
  }

  /** Numbers are equal by value, whatever their class. */
  private static boolean sameStorage(Object a, Object b) {
    if (a instanceof Number && b instanceof Number) {
      return ((Number) a).longValue() == ((Number) b).longValue();
    }
    return Objects.equals(a, b);
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private static int compareStorage(Object a, Object b) {
    if (a instanceof Comparable && a.getClass().isInstance(b)) {
      return ((Comparable) a).compareTo(b);
    }
    return String.valueOf(a).compareTo(String.valueOf(b));
  }
}
