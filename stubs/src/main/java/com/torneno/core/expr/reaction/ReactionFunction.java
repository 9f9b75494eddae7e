// Stand-in for the expression engine's reaction functions: side-effecting functions the engine
// calls by key.
package com.torneno.core.expr.reaction;

import com.torneno.core.expr.portable.Value;

public interface ReactionFunction {

  /** The name the engine calls this function by. */
  String getKey();

  /** Runs the function on its arguments and returns its result. */
  Value<?> activate(Value<?>[] args);
}
