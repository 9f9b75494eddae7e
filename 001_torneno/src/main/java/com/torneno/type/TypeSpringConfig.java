package com.torneno.type;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Beans of the type system. The ExtendedDataTypeProvider is also a TypeService, so this one bean
 * serves both.
 */
@Configuration
public class TypeSpringConfig {

  @Bean
  public ExtendedDataTypeProvider extendedDataTypeProvider() {
    return new InMemoryExtendedDataTypeProvider();
  }
}
