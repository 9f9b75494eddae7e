/*
 * Base for entity object types that each expose one admin console property type. The constructor
 * derives everything from the given Type: the dictionary transformer, the single property-type
 * key, the type id and qualified name, and a sanitizing visitor that sends property-type filters
 * to AdminConsolePropertyTypeFilter. getEntityPropertyRetriever handles a single reference with an
 * empty uuid by querying every entity of this type through the caller's criteria. Any other
 * references go through the inherited per-reference path.
 */
package com.torneno.suite.cfg.adminconsole;

import com.torneno.common.query.Criteria;
import com.torneno.common.query.TypedValueQuery;
import com.torneno.core.expr.portable.Type;
import com.torneno.expr.server.fn.object.ObjectPropertyName;
import com.torneno.object.AppianObjectEntityService;
import com.torneno.object.EntityPropertyCriteria;
import com.torneno.object.EntityPropertyRetriever;
import com.torneno.object.EntityPropertyRetrieverCriteriaImpl;
import com.torneno.object.query.ComposableCriteriaVisitor;
import com.torneno.object.query.EntityFilterSanitizingVisitor;
import com.torneno.object.query.EntityObjectTypeBaseImpl;
import com.torneno.object.query.ObjectQuerySpringConfig;
import com.torneno.object.selector.Transform;
import com.torneno.security.user.service.UserService;
import com.torneno.services.spring.ServiceContextProvider;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.suiteapi.type.TypedValue;
import com.torneno.type.AppianTypeLong;
import com.torneno.type.refs.Ref;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.List;
import java.util.Set;

public abstract class AdminConsoleObjectTypeBase extends EntityObjectTypeBaseImpl {
    /**
     * Kept so each query can rebuild the type-id filter and the property-type key.
     */
    private final Type type;

    public AdminConsoleObjectTypeBase(Type type, AppianObjectEntityService appianObjectEntityService,
        Class<? extends Ref<?,?>> refClass, TypeService typeService,
        UserService userService, ServiceContextProvider serviceContextProvider) {
        super(appianObjectEntityService, ImmutableList.of(refClass),
            new AdminConsolePropertiesToDictionaryTransformer(type, serviceContextProvider), typeService,
            userService, ImmutableSet.of(PropertyType.fromType(type).getKey()),
            ImmutableSet.of(type.getTypeId()), ImmutableSet.of(type.getQName()),
            new EntityFilterSanitizingVisitor(ImmutableMap.<ObjectPropertyName, ComposableCriteriaVisitor.FilterVisitor<?>>builder()
                .put(ObjectPropertyName.ADMIN_CONSOLE_PROPERTY_TYPE, new AdminConsolePropertyTypeFilter(PropertyType.fromType(type)))
                .build(), ObjectQuerySpringConfig.FILTER_VISITOR_PROPERTIES));
        this.type = type;
    }

    public EntityPropertyRetriever getEntityPropertyRetriever(List<? extends Ref<?, ?>> references,
        Criteria criteria, List<Transform> transforms) {
        Set<Long> typeIds = ImmutableSet.of(type.getTypeId());

        // Only a list with exactly one reference, whose uuid is the empty string, takes the
        // criteria path.
        if (references.size() == 1 && "".equals(references.get(0).getUuid())) {
            // ANDs an IN filter on type id with the caller's criteria. A null criteria is replaced
            // by ACCEPT_ALL_FILTER, which matches any row with a non-null uuid.
            Criteria fullCriteria = TypedValueQuery.TypedValueBuilder.LogicalOp.and(
                TypedValueQuery.TypedValueBuilder.FilterOpLiteral.in(ObjectPropertyName.TYPE_ID.getParameterName(),
                    new TypedValue(AppianTypeLong.LIST_OF_INTEGER, typeIds.toArray(new Long[typeIds.size()]))),
                    criteria == null ? AdminConsolePropertyTypeFilter.ACCEPT_ALL_FILTER : criteria);
            // Built from the same transformer, key set and sanitizing visitor as the constructor,
            // so property-type filters inside the criteria still reach
            // AdminConsolePropertyTypeFilter.
            EntityPropertyCriteria entityPropertyCriteria = new EntityPropertyCriteria(fullCriteria,
                propertiesToDictionaryTransformer, ImmutableSet.of(PropertyType.fromType(type).getKey()),
                sanitizingVisitor);

            return new EntityPropertyRetrieverCriteriaImpl(appianObjectEntityService, userService, typeIds, typeService,
                entityPropertyCriteria);
        } else {
            return getEntityPropertyRetrieverCriteria(references, criteria);
        }
    }
}
