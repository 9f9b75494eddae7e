// Stand-in for the platform's user utilities: records the user-creation notifications it is asked to send.
package com.torneno.ag.util;

import com.torneno.services.ServiceContext;

import java.util.ArrayList;
import java.util.List;

public final class Utilities {

  private static final List<String> NOTIFIED_USERNAMES = new ArrayList<>();

  private Utilities() {
  }

  /** Records that the creation of this user was announced. */
  public static void userCreationNotifications(String username, ServiceContext serviceContext) {
    synchronized (NOTIFIED_USERNAMES) {
      NOTIFIED_USERNAMES.add(username);
    }
  }

  /** The usernames announced so far, oldest first. */
  public static List<String> getNotifiedUsernames() {
    synchronized (NOTIFIED_USERNAMES) {
      return new ArrayList<>(NOTIFIED_USERNAMES);
    }
  }
}
