// Stand-in for the platform's service locator: a process-wide registry of the in-memory services,
// each created on first use, so every caller shares one content store and one user directory.
package com.torneno.suiteapi.common;

import com.torneno.content.InMemoryContentService;
import com.torneno.security.user.service.InMemoryUserDirectory;
import com.torneno.services.ServiceContext;
import com.torneno.services.ServiceContextFactory;
import com.torneno.suiteapi.content.ContentService;
import com.torneno.suiteapi.personalization.GroupService;
import com.torneno.suiteapi.personalization.UserProfileService;
import com.torneno.type.InMemoryExtendedTypeService;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

public final class ServiceLocator {

  public static final String EXTENDED_CONTENT_SERVICE = "extended-content-service";
  public static final String EXTENDED_USER_SERVICE = "personalization-extended-user-service";
  public static final String EXTENDED_TYPE_SERVICE = "extended-type-service";

  private static final Map<String, Supplier<Object>> FACTORIES = new HashMap<>();
  private static final Map<String, Object> SERVICES = new HashMap<>();

  static {
    FACTORIES.put(EXTENDED_CONTENT_SERVICE, InMemoryContentService::new);
    FACTORIES.put(EXTENDED_USER_SERVICE, InMemoryUserDirectory::new);
    FACTORIES.put(EXTENDED_TYPE_SERVICE, InMemoryExtendedTypeService::new);
  }

  private ServiceLocator() {
  }

  /** Registers (or replaces) the service of the given name. */
  public static synchronized void register(String name, Object service) {
    SERVICES.put(name, service);
  }

  /**
   * The service of the given name, created on first use for the three built-in names.
   *
   * @throws IllegalArgumentException when no service has that name
   */
  public static synchronized Object getService(String name) {
    Object service = SERVICES.get(name);
    if (service == null) {
      Supplier<Object> factory = FACTORIES.get(name);
      if (factory == null) {
        throw new IllegalArgumentException("No service named " + name);
      }
      service = factory.get();
      SERVICES.put(name, service);
    }
    return service;
  }

  /** The same as {@link #getService(String)}; the services do not depend on the context. */
  public static Object getService(ServiceContext context, String name) {
    return getService(name);
  }

  public static ServiceContext getAdministratorServiceContext() {
    return ServiceContextFactory.getAdministratorServiceContext();
  }

  public static ContentService getContentService(ServiceContext context) {
    return (ContentService) getService(EXTENDED_CONTENT_SERVICE);
  }

  public static GroupService getGroupService(ServiceContext context) {
    return (GroupService) getService(EXTENDED_USER_SERVICE);
  }

  public static UserProfileService getUserProfileService(ServiceContext context) {
    return (UserProfileService) getService(EXTENDED_USER_SERVICE);
  }

  /** The service manager: a {@code Function<String, Object>} that looks services up by name. */
  public static Object getServiceManager() {
    return (Function<String, Object>) ServiceLocator::getService;
  }
}
