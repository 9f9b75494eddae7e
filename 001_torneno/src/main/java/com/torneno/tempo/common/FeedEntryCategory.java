package com.torneno.tempo.common;

/**
 * The kinds of activity feed entries.
 */
public enum FeedEntryCategory {
  KUDOS,
  POST,
  SOCIAL_TASK,
  MESSAGE,
  SYSTEM_EVENT,
  PROCESS_TASK
}
