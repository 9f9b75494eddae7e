// Stand-in for the platform's external system service: the store of external systems of the
// secure credential store.
package com.torneno.security.external.service;

import com.torneno.security.external.ExternalSystem;
import com.torneno.suiteapi.common.paging.PagingInfo;

import java.util.List;

public interface ExternalSystemService {

  /** @throws com.torneno.exceptions.ObjectNotFoundException when no system has this key */
  ExternalSystem getByKey(String key);

  /**
   * Stores the changed system. Only system administrators may do this.
   *
   * @throws com.torneno.exceptions.ObjectNotFoundException when no system has its key
   * @throws com.torneno.exceptions.InsufficientPrivilegesException when the current user is no
   *     system administrator
   */
  void updateAllowAdministrator(ExternalSystem system);

  List<ExternalSystem> getAll(PagingInfo pagingInfo);
}
