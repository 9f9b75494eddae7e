// Stand-in for the platform's group start-page service: keeps the per-group start pages in memory.
package com.torneno.security.user.service;

import com.torneno.security.user.UrlConfigList;
import com.torneno.security.user.UrlConfigList.UrlConfig;

import java.util.ArrayList;
import java.util.List;

/** Holds a copy of the last list set, and hands out copies of it. */
public class InMemoryGroupLandingPageService implements GroupLandingPageService {

  private UrlConfigList urlConfigList = new UrlConfigList();

  @Override
  public synchronized UrlConfigList getUrlConfigList() {
    return copy(urlConfigList);
  }

  @Override
  public synchronized void setUrlConfigList(UrlConfigList urlConfigList) {
    this.urlConfigList = urlConfigList == null ? new UrlConfigList() : copy(urlConfigList);
  }

  private static UrlConfigList copy(UrlConfigList list) {
    List<UrlConfig> entries = new ArrayList<>();
    for (UrlConfig entry : list.getUrlConfigs()) {
      entries.add(new UrlConfig(entry.getGroupUuid(), entry.getUrl()));
    }
    return new UrlConfigList(entries);
  }
}
