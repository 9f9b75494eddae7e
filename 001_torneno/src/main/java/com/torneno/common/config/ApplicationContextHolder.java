package com.torneno.common.config;

import org.springframework.context.ApplicationContext;

/**
 * Static access to the root Spring context, for code that is not itself a bean. The context is
 * set by the Spring start-up hook before ordinary beans are created.
 */
public final class ApplicationContextHolder {

  private static volatile ApplicationContext applicationContext;

  private ApplicationContextHolder() {
  }

  public static void setApplicationContext(ApplicationContext context) {
    applicationContext = context;
  }

  /** NoSuchBeanDefinitionException passes through. */
  public static <T> T getBean(Class<T> type) {
    return context().getBean(type);
  }

  /** NoSuchBeanDefinitionException passes through. */
  public static <T> T getBean(String name, Class<T> type) {
    return context().getBean(name, type);
  }

  private static ApplicationContext context() {
    ApplicationContext context = applicationContext;
    if (context == null) {
      throw new IllegalStateException("The application context is not set");
    }
    return context;
  }
}
