// Stand-in for the expression engine's writer: a deferred side effect the engine runs after evaluation.
package com.torneno.suiteapi.expression;

public interface Writer {

  void execute();
}
