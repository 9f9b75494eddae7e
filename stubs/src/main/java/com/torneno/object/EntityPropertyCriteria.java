// Stand-in for the object query engine's retrieval criteria: what to filter by and how to build
// and sanitize the dictionaries.
package com.torneno.object;

import com.torneno.common.query.Criteria;
import com.torneno.object.query.EntityFilterSanitizingVisitor;
import com.torneno.object.transform.PropertiesToDictionaryTransformer;

import java.util.Set;

public final class EntityPropertyCriteria {

  private final Criteria criteria;
  private final PropertiesToDictionaryTransformer transformer;
  private final EntityFilterSanitizingVisitor sanitizingVisitor;

  /**
   * @param criteria the filter; null accepts everything
   * @param propertyTypeKeys the admin console property type keys the entities belong to; not kept,
   *     since nothing reads them
   */
  public EntityPropertyCriteria(Criteria criteria, PropertiesToDictionaryTransformer transformer,
      Set<String> propertyTypeKeys, EntityFilterSanitizingVisitor sanitizingVisitor) {
    this.criteria = criteria;
    this.transformer = transformer;
    this.sanitizingVisitor = sanitizingVisitor;
  }

  public Criteria getCriteria() {
    return criteria;
  }

  public PropertiesToDictionaryTransformer getTransformer() {
    return transformer;
  }

  public EntityFilterSanitizingVisitor getSanitizingVisitor() {
    return sanitizingVisitor;
  }
}
