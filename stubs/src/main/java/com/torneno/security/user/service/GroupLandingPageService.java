// Stand-in for the platform's group start-page service: holds the per-group start pages.
package com.torneno.security.user.service;

import com.torneno.security.user.UrlConfigList;

public interface GroupLandingPageService {

  /** The per-group start pages; an empty list when none were set. */
  UrlConfigList getUrlConfigList();

  void setUrlConfigList(UrlConfigList urlConfigList);
}
