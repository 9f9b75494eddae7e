// Stand-in for the platform's external system service: keeps the systems in memory, by key.
package com.torneno.security.external.service;

import com.torneno.exceptions.InsufficientPrivilegesException;
import com.torneno.exceptions.ObjectNotFoundException;
import com.torneno.security.auth.SpringSecurityContextHelper;
import com.torneno.security.external.ExternalSystem;
import com.torneno.suiteapi.common.paging.PagingInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * Keeps copies of systems in a key-sorted map and hands out copies; updates need a system
 * administrator and an existing key, and getAll ignores its paging argument.
 */
public class InMemoryExternalSystemService implements ExternalSystemService {
  private final Map<String, ExternalSystem> systems = new ConcurrentSkipListMap<>();

  /** Adds a system, or replaces the one with the same key. */
  public void create(ExternalSystem system) {
    systems.put(system.getKey(), new ExternalSystem(system));
  }

  @Override
  public ExternalSystem getByKey(String key) {
    ExternalSystem system = key == null ? null : systems.get(key);
    if (system == null) {
      throw new ObjectNotFoundException("No external system with key [" + key + "]");
    }
    return new ExternalSystem(system);
  }

  @Override
  public void updateAllowAdministrator(ExternalSystem system) {
    if (!SpringSecurityContextHelper.isCurrentUserSystemAdmin()) {
      throw new InsufficientPrivilegesException("Only a system administrator may update external system ["
          + system.getKey() + "]");
    }
    if (!systems.containsKey(system.getKey())) {
      throw new ObjectNotFoundException("No external system with key [" + system.getKey() + "]");
    }
    systems.put(system.getKey(), new ExternalSystem(system));
  }

  /** All systems, ordered by key. */
  @Override
  public List<ExternalSystem> getAll(PagingInfo pagingInfo) {
    List<ExternalSystem> all = new ArrayList<>();
    for (ExternalSystem system : systems.values()) {
      all.add(new ExternalSystem(system));
    }
    return all;
  }
}
