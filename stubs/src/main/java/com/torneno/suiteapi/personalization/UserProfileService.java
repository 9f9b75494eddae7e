// Stand-in for the platform's user profile service: creates users in the user directory.
package com.torneno.suiteapi.personalization;

public interface UserProfileService {

  /** Adds the user (a copy of the profile) and returns the new user's id. A username in use is refused. */
  Long createUser(UserProfile user);
}
