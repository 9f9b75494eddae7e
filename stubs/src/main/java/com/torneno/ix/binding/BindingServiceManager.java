// Stand-in for the platform's import/export binding manager: hands out the binding service of an
// object type.
package com.torneno.ix.binding;

import com.torneno.services.ServiceContext;

public class BindingServiceManager {
  private final ServiceContext serviceContext;

  /**
   * @param serviceManager the platform's service manager (ServiceLocator.getServiceManager()); the
   *     in-memory services need nothing from it
   */
  public BindingServiceManager(Object serviceManager, ServiceContext serviceContext) {
    this.serviceContext = serviceContext;
  }

  /** @throws IllegalArgumentException for a type without binding service; only "group" has one */
  public BindingService getBindingService(String type) {
    if (GroupBindingService.GROUP.equals(type)) {
      return new GroupBindingService(serviceContext);
    }
    throw new IllegalArgumentException("No binding service for type [" + type + "]");
  }
}
