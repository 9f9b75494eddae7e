package com.torneno.type.refs;

/**
 * A reference to an object by its id and its uuid.
 *
 * @param <I> the id type
 * @param <U> the uuid type
 */
public interface Ref<I, U> {

  I getId();

  U getUuid();

  /** A new reference of the same kind to the given id and uuid. */
  Ref<I, U> build(I id, U uuid);
}
