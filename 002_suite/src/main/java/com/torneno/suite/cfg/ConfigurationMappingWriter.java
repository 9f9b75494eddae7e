/*
 * Wraps one configuration mapping update as a Writer: the service and mapping are fixed at
 * construction and nothing is written until execute is called.
 */
package com.torneno.suite.cfg;

import com.torneno.suite.cfg.adminconsole.ConfigurationMappingService;
import com.torneno.suiteapi.expression.Writer;
import com.torneno.type.cdt.ConfigurationMapping;

public class ConfigurationMappingWriter implements Writer {

	private final ConfigurationMappingService configurationMappingService;

	private final ConfigurationMapping configurationMapping;

	public ConfigurationMappingWriter(
			ConfigurationMappingService configurationMappingService,
			ConfigurationMapping configurationMapping) {
		this.configurationMappingService = configurationMappingService;
		
		this.configurationMapping = configurationMapping;
	}

	@Override
	public void execute() {
		// Each call repeats the update with the same mapping.
		configurationMappingService.updateConfigurationMapping(configurationMapping);
	}

}
