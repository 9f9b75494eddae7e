/*
 * Reads search index settings through the inherited typed getters. Each getter falls back to its
 * default when the key is unset; for example, an unset merge factor gives 10.
 */
package com.torneno.search.util;

import com.torneno.common.config.AbstractConfiguration;

/**
 * Search index settings, under the prefix "conf.search".
 */
public class SearchConfiguration extends AbstractConfiguration {

  public SearchConfiguration() {
    super("conf.search");
  }

  public int getLuceneMaxFieldLength() {
    return getInt("LUCENE_MAX_FIELD_LENGTH", 10000);
  }

  public int getLuceneMaxMergeDocs() {
    // Unset, this gives the largest int value.
    return getInt("LUCENE_MAX_MERGE_DOCS", Integer.MAX_VALUE);
  }

  public int getLuceneMergeFactor() {
    return getInt("LUCENE_MERGE_FACTOR", 10);
  }

  public boolean isIgnoreSearch() {
    return getBoolean("IGNORE_SEARCH", false);
  }
}
