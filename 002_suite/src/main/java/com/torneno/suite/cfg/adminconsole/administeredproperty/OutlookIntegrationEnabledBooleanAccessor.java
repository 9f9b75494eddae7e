/*
 * A Boolean administered property that, when set to true, first adds the Outlook web hostname to
 * the embedded-interface allowed origins and records a usage metric, then stores the value.
 */
package com.torneno.suite.cfg.adminconsole.administeredproperty;

import com.torneno.common.monitoring.ProductMetricsAggregatedDataCollector;
import com.torneno.suite.cfg.ConfigurationFactory;
import com.torneno.suite.cfg.EmbeddedInterfaceConfiguration;
import com.torneno.suite.cfg.adminconsole.AdministeredConfiguration;
import com.torneno.type.ExtendedDataTypeProvider;

import java.util.Set;

public class OutlookIntegrationEnabledBooleanAccessor extends AdministeredBooleanAccessor {

  public static final String OUTLOOK_OFFICE_HOSTNAME = "outlook.office.com";

  public OutlookIntegrationEnabledBooleanAccessor(
      String key,
      Boolean defaultValue,
      Boolean disabledValue,
      AdministeredConfiguration administeredConfiguration,
      ExtendedDataTypeProvider extendedDataTypeProvider) {
    super(key, defaultValue, disabledValue, administeredConfiguration, extendedDataTypeProvider);
  }

  @Override
  public void setValue(Boolean value) {
    // Unboxing means a null value throws NullPointerException before anything is stored. Setting
    // false does not remove the origin added by an earlier true.
    if (value) {
      // Runs before super.setValue, so the origin and metric are already recorded if storing the
      // value then fails.
      updateAllowedOrigins();
      ProductMetricsAggregatedDataCollector.recordData("officeIntegrations.outlook.enabled", 1L);
    }
    super.setValue(value);
  }

  private void updateAllowedOrigins() {
    EmbeddedInterfaceConfiguration embeddedInterfaceConfiguration =
        ConfigurationFactory.getConfiguration(EmbeddedInterfaceConfiguration.class);
    // Reads the current set, adds the hostname and writes the set back; because it is a Set,
    // repeated enabling leaves a single entry.
    Set<String> origins = embeddedInterfaceConfiguration.getAllowedOriginList();
    origins.add(OUTLOOK_OFFICE_HOSTNAME);
    embeddedInterfaceConfiguration.setAllowedOriginList(origins);
  }
}
