/*
 * Registry contract for theme descriptors, specialising the generic config registry.
 */
package com.torneno.suite;

import com.torneno.common.config.ConfigRegistry;

public interface ThemeRegistry extends ConfigRegistry<ThemeModuleDescriptor> {

}
