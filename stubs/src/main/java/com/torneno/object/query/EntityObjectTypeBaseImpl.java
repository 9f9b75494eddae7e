// Stand-in for the object query engine's base object type: an object type read from the entity
// store, by reference or by criteria.
package com.torneno.object.query;

import com.torneno.common.query.Criteria;
import com.torneno.common.query.TypedValueQuery;
import com.torneno.expr.server.fn.object.ObjectPropertyName;
import com.torneno.object.AppianObjectEntityService;
import com.torneno.object.EntityPropertyCriteria;
import com.torneno.object.EntityPropertyRetriever;
import com.torneno.object.EntityPropertyRetrieverCriteriaImpl;
import com.torneno.object.selector.Transform;
import com.torneno.object.transform.PropertiesToDictionaryTransformer;
import com.torneno.security.user.service.UserService;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.suiteapi.type.TypedValue;
import com.torneno.type.AppianTypeLong;
import com.torneno.type.refs.Ref;

import java.util.List;
import java.util.Set;
import javax.xml.namespace.QName;

public class EntityObjectTypeBaseImpl {

  protected final AppianObjectEntityService appianObjectEntityService;
  protected final PropertiesToDictionaryTransformer propertiesToDictionaryTransformer;
  protected final TypeService typeService;
  protected final UserService userService;
  protected final EntityFilterSanitizingVisitor sanitizingVisitor;

  private final List<Class<? extends Ref<?, ?>>> refClasses;
  private final Set<String> propertyTypeKeys;
  private final Set<Long> typeIds;

  /**
   * @param refClasses the Ref classes that point to objects of this type
   * @param propertyTypeKeys the admin console property type keys of the objects
   * @param typeIds the ids of the types whose entities are objects of this type
   * @param qNames the qualified names of those types; not kept, since nothing reads them
   */
  public EntityObjectTypeBaseImpl(AppianObjectEntityService appianObjectEntityService,
      List<Class<? extends Ref<?, ?>>> refClasses, PropertiesToDictionaryTransformer propertiesToDictionaryTransformer,
      TypeService typeService, UserService userService, Set<String> propertyTypeKeys, Set<Long> typeIds,
      Set<QName> qNames, EntityFilterSanitizingVisitor sanitizingVisitor) {
    this.appianObjectEntityService = appianObjectEntityService;
    this.refClasses = List.copyOf(refClasses);
    this.propertiesToDictionaryTransformer = propertiesToDictionaryTransformer;
    this.typeService = typeService;
    this.userService = userService;
    this.propertyTypeKeys = Set.copyOf(propertyTypeKeys);
    this.typeIds = Set.copyOf(typeIds);
    this.sanitizingVisitor = sanitizingVisitor;
  }

  public List<Class<? extends Ref<?, ?>>> getRefClasses() {
    return refClasses;
  }

  public Set<Long> getTypeIds() {
    return typeIds;
  }

  /** The retriever of the referenced objects that meet the criteria; transforms are not applied. */
  public EntityPropertyRetriever getEntityPropertyRetriever(List<? extends Ref<?, ?>> references, Criteria criteria,
      List<Transform> transforms) {
    return getEntityPropertyRetrieverCriteria(references, criteria);
  }

  /**
   * The retriever of the objects whose uuid is that of one of the references and that meet the
   * criteria (null accepts everything).
   */
  protected EntityPropertyRetriever getEntityPropertyRetrieverCriteria(List<? extends Ref<?, ?>> references,
      Criteria criteria) {
    String[] uuids = references.stream().map(ref -> String.valueOf(ref.getUuid())).toArray(String[]::new);
    Criteria byReference = TypedValueQuery.TypedValueBuilder.FilterOpLiteral.in(
        ObjectPropertyName.UUID.getParameterName(), new TypedValue(AppianTypeLong.LIST_OF_STRING, uuids));
    Criteria fullCriteria = criteria == null ? byReference
        : TypedValueQuery.TypedValueBuilder.LogicalOp.and(byReference, criteria);
    return new EntityPropertyRetrieverCriteriaImpl(appianObjectEntityService, userService, typeIds, typeService,
        new EntityPropertyCriteria(fullCriteria, propertiesToDictionaryTransformer, propertyTypeKeys, sanitizingVisitor));
  }
}
