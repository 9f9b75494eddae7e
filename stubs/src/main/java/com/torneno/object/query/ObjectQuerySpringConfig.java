// Stand-in for the object query engine's Spring configuration; only its default filter properties
// are used here.
package com.torneno.object.query;

import com.torneno.expr.server.fn.object.ObjectPropertyName;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

import org.springframework.context.annotation.Configuration;

@Configuration
public class ObjectQuerySpringConfig {

  /** The properties whose filters the standard visitor passes through as they are. */
  public static final Set<ObjectPropertyName> FILTER_VISITOR_PROPERTIES = Collections.unmodifiableSet(EnumSet.of(
      ObjectPropertyName.ID, ObjectPropertyName.UUID, ObjectPropertyName.TYPE, ObjectPropertyName.TYPE_ID,
      ObjectPropertyName.NAME, ObjectPropertyName.MODIFIED_AT, ObjectPropertyName.MODIFIER));
}
