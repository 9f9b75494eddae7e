// Stand-in for the platform's extended user service: system administrator queries, username checks and lookups.
package com.torneno.ag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public interface ExtendedUserService {

  int SORT_BY_USERNAME = 0;
  int SORT_BY_LAST_NAME = 1;
  int SORT_ASCENDING = 0;
  int SORT_DESCENDING = 1;

  /**
   * One page of the active system administrators, sorted by sortProperty in sortOrder. The items
   * are usernames when usernamesOnly, else copies of the users' profiles. A batchSize of 0 or less
   * means all items from startIndex on.
   */
  Page findActiveSystemAdminsPaging(boolean usernamesOnly, int startIndex, int batchSize, int sortProperty, int sortOrder);

  /** True when no user has this username (case ignored). */
  boolean isUsernameAvailable(String username);

  /** The id of the user with this username (case ignored), or null. */
  Long findId(String username);

  /** One page of a query: its items, where it starts and how many items the query has in all. */
  final class Page {
    private final List<Object> results;
    private final int startIndex;
    private final long availableItems;

    public Page(List<?> results, int startIndex, long availableItems) {
      this.results = Collections.unmodifiableList(new ArrayList<>(results));
      this.startIndex = startIndex;
      this.availableItems = availableItems;
    }

    public List<Object> getResults() {
      return results;
    }

    public int getStartIndex() {
      return startIndex;
    }

    public long getAvailableItems() {
      return availableItems;
    }
  }
}
