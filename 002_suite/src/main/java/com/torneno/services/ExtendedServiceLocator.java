package com.torneno.services;

import com.torneno.common.config.ApplicationContextHolder;
import com.torneno.suite.cfg.personalization.PersonalizationConfigService;

/**
 * Static access to the suite-side services that ServiceLocator cannot name.
 */
public class ExtendedServiceLocator {

  private ExtendedServiceLocator() {
  }

  /**
   * Returns the PersonalizationConfigService bean. The service holds no per-user state, so the
   * context is not used.
   */
  public static PersonalizationConfigService getPersonalizationConfigService(ServiceContext serviceContext) {
    return ApplicationContextHolder.getBean(PersonalizationConfigService.class);
  }
}
