/*
 * Reads the maximum lengths of first, middle and last names from the settings under conf.ag, each
 * falling back to 255 when its key is unset.
 */
package com.torneno.ag;

import com.torneno.common.config.AbstractConfiguration;

/**
 * Limits of user and group fields, under the prefix "conf.ag".
 */
public class GroupConstantsConfiguration extends AbstractConfiguration {

  public GroupConstantsConfiguration() {
    // Keys below are relative to this prefix, so the file key is conf.ag.FIRST_NAME_MAX_SIZE.
    super("conf.ag");
  }

  public int getFirstNameMaxSize() {
    return getInt("FIRST_NAME_MAX_SIZE", 255);
  }

  public int getMiddleNameMaxSize() {
    return getInt("MIDDLE_NAME_MAX_SIZE", 255);
  }

  public int getLastNameMaxSize() {
    return getInt("LAST_NAME_MAX_SIZE", 255);
  }
}
