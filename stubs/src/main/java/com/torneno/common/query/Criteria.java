// Stand-in for the platform's query criteria: a node of a criteria tree (filters joined by "and").
package com.torneno.common.query;

/**
 * A node of a criteria tree: a {@link Filter} or an "and" of other criteria
 * ({@link TypedValueQuery.LogicalExpression}). A null criteria accepts everything.
 */
public interface Criteria {
}
