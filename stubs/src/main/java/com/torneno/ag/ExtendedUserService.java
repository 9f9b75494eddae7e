// Stand-in for the platform's extended user service: system administrator queries, username checks and lookups.
package com.torneno.ag;

public interface ExtendedUserService {

  /**
   * The active system administrators, as a page that tells how many there are; the paging and
   * sort arguments are not used.
   */
  Page findActiveSystemAdminsPaging(boolean usernamesOnly, int startIndex, int batchSize, int sortProperty, int sortOrder);

  /** True when no user has this username (case ignored). */
  boolean isUsernameAvailable(String username);

  /** The id of the user with this username (case ignored), or null. */
  Long findId(String username);

  /** One page of a query: how many items the query has in all. */
  final class Page {
    private final long availableItems;

    public Page(long availableItems) {
      this.availableItems = availableItems;
    }

    public long getAvailableItems() {
      return availableItems;
    }
  }
}
