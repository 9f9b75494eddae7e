// Stand-in for the platform's binding of group uuids: maps uuids to the ids of groups of the user
// directory.
package com.torneno.ix.binding;

import com.torneno.services.ServiceContext;
import com.torneno.suiteapi.common.ServiceLocator;
import com.torneno.suiteapi.personalization.GroupService;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The user directory knows groups by id only, so the uuid of each group is recorded here with
 * {@link #bindGroup}. A uuid resolves when it is recorded and its group exists in the directory.
 */
public class GroupBindingService implements BindingService {

  public static final String GROUP = "group";

  private static final Map<String, Long> GROUP_IDS_BY_UUID = new ConcurrentHashMap<>();

  private final ServiceContext serviceContext;

  public GroupBindingService(ServiceContext serviceContext) {
    this.serviceContext = serviceContext;
  }

  /** Records the uuid of the group with this id (process-wide). */
  public static void bindGroup(String uuid, long groupId) {
    GROUP_IDS_BY_UUID.put(uuid, groupId);
  }

  @Override
  public Map<String, ?> find(Map<String, Object[]> uuidsByType) {
    Object[] uuids = uuidsByType.get(GROUP);
    if (uuids == null) {
      return Collections.emptyMap();
    }
    GroupService groups = ServiceLocator.getGroupService(serviceContext);
    Object[] ids = new Object[uuids.length];
    for (int i = 0; i < uuids.length; i++) {
      Long id = uuids[i] == null ? null : GROUP_IDS_BY_UUID.get(uuids[i].toString());
      ids[i] = id != null && groups.doesGroupExist(id.intValue()) ? id : null;
    }
    return Collections.singletonMap(GROUP, ids);
  }
}
