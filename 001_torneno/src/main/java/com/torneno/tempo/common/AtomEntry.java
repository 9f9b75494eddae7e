package com.torneno.tempo.common;

import java.io.Serializable;
import java.util.Objects;

/**
 * An entry of an activity feed.
 */
public class AtomEntry {

  /** The author of an entry; the id is the username. */
  public static class Author implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;

    public Author() {
    }

    public Author(String id) {
      this.id = id;
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof Author && Objects.equals(id, ((Author) o).id);
    }

    @Override
    public int hashCode() {
      return Objects.hashCode(id);
    }

    @Override
    public String toString() {
      return "Author[" + id + "]";
    }
  }
}
