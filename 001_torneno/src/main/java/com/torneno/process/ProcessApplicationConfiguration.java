package com.torneno.process;

import com.torneno.common.config.AbstractConfiguration;

/**
 * Process settings, under the prefix "conf.process".
 */
public class ProcessApplicationConfiguration extends AbstractConfiguration {

  public ProcessApplicationConfiguration() {
    super("conf.process");
  }

  /** The most items a process variable array may hold. */
  public int getArvLimit() {
    return getInt("ARV_LIMIT", 1000);
  }
}
