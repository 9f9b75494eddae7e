/*
 * Used by the sanitizing visitor for filters on the property-type field. Only IN is accepted; any
 * other operator throws IllegalArgumentException. An IN that matches this type's key becomes
 * ACCEPT_ALL_FILTER, and one that does not match yields null.
 */
package com.torneno.suite.cfg.adminconsole;

import com.torneno.common.query.Criteria;
import com.torneno.common.query.Filter;
import com.torneno.common.query.FilterOperator;
import com.torneno.common.query.TypedValueFilter;
import com.torneno.common.query.TypedValueQuery;
import com.torneno.core.API;
import com.torneno.core.expr.portable.Value;
import com.torneno.expr.server.fn.object.ObjectPropertyName;
import com.torneno.object.query.ComposableCriteriaVisitor;
import com.torneno.suiteapi.type.TypedValue;

/**
 * Handles IN filters on the property type: accepts all data when the requested property types include this
 * PropertyType, and rejects the filter otherwise.
 */
public final class AdminConsolePropertyTypeFilter implements ComposableCriteriaVisitor.FilterVisitor<TypedValueFilter> {

    /**
     * A not-null test on uuid, used as a match-everything criterion. AdminConsoleObjectTypeBase
     * also uses it when the caller passes no criteria.
     */
    static final Filter<TypedValue> ACCEPT_ALL_FILTER = TypedValueQuery.TypedValueBuilder.FilterOpLiteral.notNull(ObjectPropertyName.UUID.getParameterName());

    private final PropertyType propertyType;

    public AdminConsolePropertyTypeFilter(final PropertyType propertyType) {
        this.propertyType = propertyType;
    }

    @Override
    public Criteria filter(TypedValueFilter typedValueFilter) {
        FilterOperator operator = typedValueFilter.getOperator();
        if (FilterOperator.IN.equals(operator)) {
            Value value = API.typedValueToValue(typedValueFilter.getValue());
            // Only a list of strings is checked. For key "y", IN ["x","y"] returns
            // ACCEPT_ALL_FILTER, while IN ["x"] or a single string value falls through to null.
            if (value.getType().isListType() && (value.getValue() instanceof String[])) {
                String[] validPropertyTypes = (String[])value.getValue();
                for(String validPropertyType: validPropertyTypes) {
                    if (propertyType.getKey().equals(validPropertyType)) {
                        return ACCEPT_ALL_FILTER;
                    }
                }
            }
        } else {
            throw new IllegalArgumentException("Unsupported operator: " + operator);
        }
        // Reached for an IN with no matching key, or with a value that is not a string array.
        return null;
    }
}
