package com.torneno.common.config;

import org.springframework.context.annotation.Configuration;

/**
 * Spring configuration of the start-up config objects. It defines no beans: the ConfigObjects are
 * created and started through ConfigObjectRepository.
 */
@Configuration
public class ConfigObjectSpringConfig {
}
