// Stand-in for the object query engine's filter sanitizer: routes each filter of a criteria tree
// through the visitor of its property.
package com.torneno.object.query;

import com.torneno.common.query.Criteria;
import com.torneno.common.query.FilterOperator;
import com.torneno.common.query.TypedValueFilter;
import com.torneno.common.query.TypedValueQuery;
import com.torneno.expr.server.fn.object.ObjectPropertyName;
import com.torneno.suiteapi.type.TypedValue;
import com.torneno.type.AppianTypeLong;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

/**
 * A filter on a property with a visitor is replaced by what the visitor returns (a visitor's null
 * becomes a filter nothing meets); a filter on a pass-through property stays; a filter on any
 * other property is refused.
 */
public class EntityFilterSanitizingVisitor implements ComposableCriteriaVisitor {

  private final Map<ObjectPropertyName, FilterVisitor<?>> filterVisitors;
  private final Set<ObjectPropertyName> passThroughProperties;

  public EntityFilterSanitizingVisitor(Map<ObjectPropertyName, FilterVisitor<?>> filterVisitors,
      Set<ObjectPropertyName> passThroughProperties) {
    this.filterVisitors = filterVisitors.isEmpty() ? new EnumMap<>(ObjectPropertyName.class) : new EnumMap<>(filterVisitors);
    this.passThroughProperties = passThroughProperties.isEmpty() ? EnumSet.noneOf(ObjectPropertyName.class)
        : EnumSet.copyOf(passThroughProperties);
  }

  /**
   * @throws IllegalArgumentException for a filter on a property that is neither visited nor passed
   *     through, or a criteria node of an unknown kind
   */
  @Override
  @SuppressWarnings("unchecked")
  public Criteria visit(Criteria criteria) {
    if (criteria == null) {
      return null;
    }
    if (criteria instanceof TypedValueQuery.LogicalExpression) {
      return TypedValueQuery.TypedValueBuilder.LogicalOp.and(((TypedValueQuery.LogicalExpression) criteria)
          .getConditions().stream().map(this::visit).toArray(Criteria[]::new));
    }
    if (criteria instanceof TypedValueFilter) {
      TypedValueFilter filter = (TypedValueFilter) criteria;
      ObjectPropertyName property = ObjectPropertyName.fromParameterName(filter.getField());
      FilterVisitor<TypedValueFilter> visitor = (FilterVisitor<TypedValueFilter>) filterVisitors.get(property);
      if (visitor != null) {
        Criteria replacement = visitor.filter(filter);
        return replacement == null ? matchNothing(filter.getField()) : replacement;
      }
      if (property != null && passThroughProperties.contains(property)) {
        return filter;
      }
      throw new IllegalArgumentException("Filtering on " + filter.getField() + " is not supported");
    }
    throw new IllegalArgumentException("Unsupported criteria: " + criteria);
  }

  /** IN with an empty list: no object meets it. */
  private static Criteria matchNothing(String field) {
    return new TypedValueFilter(field, FilterOperator.IN, new TypedValue(AppianTypeLong.LIST_OF_STRING, new String[0]));
  }
}
