package com.torneno.common.config.persistence;

import java.util.Collection;
import java.util.List;

/**
 * Storage of the configuration rows, one per full key.
 */
public interface ConfigDao {

  /** The row of the key, or null when there is none. */
  Config get(String key);

  /** The rows of the given keys that exist, ordered by key. */
  List<Config> get(Collection<String> keys);

  /** All rows, ordered by key. */
  List<Config> getAll();

  /** Inserts the row, or replaces the row with the same key. */
  void save(Config config);

  /** Deletes the row of the key, if there is one. */
  void delete(String key);
}
