// Stand-in for the object query engine's extension point: answers queries for the objects of its
// Ref classes.
package com.torneno.object.query;

import com.torneno.common.query.Criteria;
import com.torneno.object.ObjectQueryResults;
import com.torneno.object.selector.Transform;
import com.torneno.suiteapi.common.paging.PagingInfo;
import com.torneno.type.refs.Ref;
import com.google.common.base.Optional;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

public interface ObjectQuerySupport {

  /** The ids of the types whose objects this support answers for. */
  Collection<Long> getTypeIds();

  /**
   * The deferred query over the selections, or absent when none of them is for this support.
   *
   * @param criteria the filter; null accepts everything
   */
  Optional<Callable<ObjectQueryResults>> getObjectQueryCallable(List<QuerySelection> querySelections,
      PagingInfo pagingInfo, Criteria criteria, List<Transform> transforms, List<String> properties);

  /** The Ref classes whose selections this support answers. */
  Collection<Class<? extends Ref<?, ?>>> getRefClasses();
}
