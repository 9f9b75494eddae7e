package com.torneno.suite.cfg;

import com.torneno.common.config.ApplicationContextHolder;
import com.torneno.suiteapi.common.exceptions.ErrorCode;
import com.torneno.tempo.common.AtomEntry;
import com.torneno.tempo.common.FeedEntryCategory;
import com.torneno.tempo.rdbms.EventFeedEntry;
import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.Set;

/**
 * Decides whether a user may delete an event feed entry. The checks run in a fixed order, and the
 * first one that fails chooses the error code, so reordering them changes which code a caller
 * sees.
 */
public class DataRetentionDeletionHelper {

  private static final DataRetentionDeletionHelper INSTANCE = new DataRetentionDeletionHelper();

  /**
   * INSTANCE is built before ALLOWED_CATEGORIES is initialized, so nothing run during construction
   * may touch that list. The bean lookup also happens at class initialization.
   */
  final DataRetentionConfiguration config  = ApplicationContextHolder.getBean(DataRetentionConfiguration.class);

  private static final List<FeedEntryCategory> ALLOWED_CATEGORIES = ImmutableList.<FeedEntryCategory>builder()
    .add(FeedEntryCategory.KUDOS)
    .add(FeedEntryCategory.POST)
    .add(FeedEntryCategory.SOCIAL_TASK)
    .add(FeedEntryCategory.MESSAGE)
    .build();

  /**
   * Determines the error code to set on the errorCode property on an AtomResponse object when
   * the caller is trying to delete an entry they don't have correct access to delete the entry;
   * throws an exception if someone tries to call this when the entry is deletable
   *
   * @param isAdmin                         Whether or not the user is an admin
   * @param currentUsername                 The username of the current logged-in user attempting to delete the given event feed entry
   * @param entry                           The event feed entry to delete
   *
   * @return                                The error code to set on the events set on the errorCode property of an
   *                                        AtomResponse object to be sent back based on a failure to be able to
   *                                        delete the entry
   */
  @SuppressWarnings({ "squid:S2583", "squid:S2589" })
  public ErrorCode getUnauthorizedDeletionErrorCode(boolean isAdmin, String currentUsername, EventFeedEntry entry) {
    ErrorCode errorCode = nullOrErrorCodeIfDeletable(isAdmin, currentUsername, entry);
    // Precondition: call this only when isDeletable is false. With assertions disabled, a
    // deletable entry yields null here.
    assert errorCode != null : "Entry was deletable!"; //error code must not be null
    return errorCode;
  }

  /**
   * Determines whether the given entry is deletable
   *
   * @param isAdmin                         Whether or not the user is an admin
   * @param currentUsername                 The username of the current logged-in user attempting to delete the given event feed entry
   * @param entry                           The event feed entry to delete
   *
   * @return                                true if the given entry is deletable, false if not deletable
   */
  @SuppressWarnings({ "squid:S2583", "squid:S2589" })
  public boolean isDeletable(boolean isAdmin, String currentUsername, EventFeedEntry entry) {
    return null == nullOrErrorCodeIfDeletable(isAdmin, currentUsername, entry);
  }

  /**
   * Returns null if the entry is deletable, and an error code otherwise that can be
   * thrown back to client
   *
   * @param isAdmin                         Whether or not the user is an admin
   * @param currentUsername                 The username of the current logged-in user attempting to delete the given event feed entry
   * @param entry                           The event feed entry to delete
   *
   * @return                                null (if the entry is deletable) or an error code (if the entry is not deletable)
   */
  private ErrorCode nullOrErrorCodeIfDeletable(boolean isAdmin, String currentUsername, EventFeedEntry entry) {
    // Admins bypass every later check, including the retention setting.
    if (isAdmin) {
      return null; //An admin can always delete an entry
    }

    // When deletion is disabled, non-admins are refused before the entry is inspected.
    if (!isDeletionEnabled()) {
      return ErrorCode.ENTRY_DELETION_INSUFFICENT_PRIVILEGES;
    }

    Set<AtomEntry.Author> authors = entry.getAuthors();
    if (authors == null) {
      throw new IllegalStateException("You cannot delete entries with no authors!");
    }
    // Exactly one author is required. A null set or more than one author throws instead of
    // returning an error code.
    AtomEntry.Author author = authors.iterator().next();
    if (authors.size() != 1) {
      throw new IllegalStateException("You cannot delete entries with multiple authors!");
    }

    if (author == null || author.id == null) {
      throw new IllegalStateException("Invalid entry received: author was [" + author + "] and id was [" + (author == null ? null : author.id) + "]!");
    }

    if (!author.id.equals(currentUsername)) {
      return ErrorCode.ENTRY_DELETION_INSUFFICENT_PRIVILEGES;
    }

    // Even the author cannot delete an entry once it has any comments.
    if (entry.getChildCount() != 0) {
      return ErrorCode.ENTRY_DELETION_HAS_COMMENTS;
    }

    // Only kudos, posts, social tasks and messages are deletable by their authors.
    if (!ALLOWED_CATEGORIES.contains(entry.getCategory())) {
      return ErrorCode.ENTRY_DELETION_INSUFFICENT_PRIVILEGES;
    }

    return null;
  }

  boolean isDeletionEnabled() {
    return config.getDataRetentionEntryDeletionEnabled();
  }

  public static DataRetentionDeletionHelper get() {
    return INSTANCE;
  }
}
