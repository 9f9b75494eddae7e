// Stand-in for the object query engine's criteria visitor: rewrites a criteria tree filter by filter.
package com.torneno.object.query;

import com.torneno.common.query.Criteria;

public interface ComposableCriteriaVisitor {

  /** The rewritten criteria tree; null (accept all) stays null. */
  Criteria visit(Criteria criteria);

  /**
   * Rewrites one filter.
   *
   * @param <F> the filter class handled
   */
  interface FilterVisitor<F> {

    /** The criteria that replaces the filter; null when nothing of this type matches. */
    Criteria filter(F filter);
  }
}
