// Stand-in for the object query engine's selection: the references of one Ref class a query names.
package com.torneno.object.query;

import com.torneno.type.refs.Ref;

import java.util.Collections;
import java.util.List;

public final class QuerySelection {

  private final Class<?> refClass;
  private final List<Ref<?, ?>> references;

  public QuerySelection(Class<?> refClass, List<? extends Ref<?, ?>> references) {
    this.refClass = refClass;
    this.references = Collections.unmodifiableList(references);
  }

  public Class<?> getRefClass() {
    return refClass;
  }

  public List<Ref<?, ?>> getReferences() {
    return references;
  }
}
