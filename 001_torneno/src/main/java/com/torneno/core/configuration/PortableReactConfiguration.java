package com.torneno.core.configuration;

/**
 * The settings of the React user interface.
 */
public interface PortableReactConfiguration {

  boolean isJsCacheEnabled();

  boolean isModernUiEnabled();
}
