package com.torneno.tempo.rdbms;

import com.torneno.tempo.common.AtomEntry;
import com.torneno.tempo.common.FeedEntryCategory;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A stored activity feed entry: its authors, its number of comments and its category.
 */
public class EventFeedEntry {

  private final Set<AtomEntry.Author> authors;
  private final int childCount;
  private final FeedEntryCategory category;

  public EventFeedEntry(Set<AtomEntry.Author> authors, int childCount, FeedEntryCategory category) {
    this.authors = authors == null ? null : new LinkedHashSet<>(authors);
    this.childCount = childCount;
    this.category = category;
  }

  /** The authors; null when unknown. */
  public Set<AtomEntry.Author> getAuthors() {
    return authors;
  }

  /** The number of comments. */
  public int getChildCount() {
    return childCount;
  }

  public FeedEntryCategory getCategory() {
    return category;
  }
}
