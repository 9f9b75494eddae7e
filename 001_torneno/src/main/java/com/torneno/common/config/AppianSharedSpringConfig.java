package com.torneno.common.config;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.Ordered;
import org.springframework.core.PriorityOrdered;

/**
 * Shared wiring: makes the context reachable through {@link ApplicationContextHolder} before any
 * ordinary bean is created.
 */
@Configuration
public class AppianSharedSpringConfig {

  /**
   * Static, so that Spring can create it without this configuration class. Bean factory post
   * processors are created before the ordinary beans, so the holder is set when they are built.
   */
  @Bean
  public static ApplicationContextHolderInitializer applicationContextHolderInitializer() {
    return new ApplicationContextHolderInitializer();
  }

  /** Hands the context to ApplicationContextHolder as soon as Spring creates this processor. */
  public static class ApplicationContextHolderInitializer
      implements BeanFactoryPostProcessor, ApplicationContextAware, PriorityOrdered {

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
      ApplicationContextHolder.setApplicationContext(applicationContext);
    }

    @Override
    public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) throws BeansException {
      // Nothing to change: the work is done in setApplicationContext.
    }

    @Override
    public int getOrder() {
      return Ordered.HIGHEST_PRECEDENCE;
    }
  }
}
