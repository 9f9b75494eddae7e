// Stand-in for the object query engine's criteria retriever: reads the entities of some types from
// the entity store, builds their dictionaries and keeps those that meet the sanitized criteria.
package com.torneno.object;

import com.torneno.core.data.Dictionary;
import com.torneno.core.expr.portable.Value;
import com.torneno.expr.server.fn.object.ObjectPropertyName;
import com.torneno.object.transform.PropertiesToDictionaryTransformer;
import com.torneno.security.user.service.UserService;
import com.torneno.suiteapi.type.TypeService;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

public class EntityPropertyRetrieverCriteriaImpl implements EntityPropertyRetriever {

  private final AppianObjectEntityService entityService;
  private final UserService userService;
  private final Set<Long> typeIds;
  private final EntityPropertyCriteria entityPropertyCriteria;

  /**
   * @param typeService the platform's type service; the in-memory retriever needs nothing from it
   */
  public EntityPropertyRetrieverCriteriaImpl(AppianObjectEntityService entityService, UserService userService,
      Set<Long> typeIds, TypeService typeService, EntityPropertyCriteria entityPropertyCriteria) {
    this.entityService = entityService;
    this.userService = userService;
    this.typeIds = Set.copyOf(typeIds);
    this.entityPropertyCriteria = entityPropertyCriteria;
  }

  /** The dictionaries of the entities of the type ids that meet the criteria, in store order. */
  @Override
  public List<Value<Dictionary>> getEntityProperties() {
    List<Map<ObjectPropertyName, Object>> entities = entityService.getEntityProperties(typeIds);
    Set<Long> modifierIds = entities.stream()
        .map(entity -> (Number) entity.get(ObjectPropertyName.MODIFIER))
        .filter(Objects::nonNull)
        .map(Number::longValue)
        .collect(Collectors.toSet());
    Map<Long, String> usernames = modifierIds.isEmpty() ? Collections.emptyMap()
        : userService.getUsernamesFromIds(modifierIds);
    PropertiesToDictionaryTransformer.ResultsHelper resultsHelper =
        new PropertiesToDictionaryTransformer.ResultsHelper(usernames);
    Value<?>[] dictionaries = entities.stream()
        .map(entity -> entityPropertyCriteria.getTransformer().transform(entity, resultsHelper))
        .toArray(Value<?>[]::new);
    return AppianObjectListFacade.wrap(dictionaries)
        .filter(entityPropertyCriteria.getSanitizingVisitor().visit(entityPropertyCriteria.getCriteria()))
        .getDictionaryValues();
  }
}
