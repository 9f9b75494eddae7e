// Stand-in for the object query engine's result transforms, which this code only passes on.
package com.torneno.object.selector;

/** A change the engine applies to query results; the configuration code only passes these on. */
public interface Transform {
}
