// Stand-in for the platform's group service: answers whether a group exists.
package com.torneno.suiteapi.personalization;

public interface GroupService {

  boolean doesGroupExist(int groupId);
}
