package com.torneno.services.spring;

import com.torneno.services.ServiceContext;

/**
 * Supplies the service context of the current user.
 */
@FunctionalInterface
public interface ServiceContextProvider {

  ServiceContext get();
}
