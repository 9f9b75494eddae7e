/*
 * Supplies one AdministeredConfiguration for AdminConsoleConfigObject to index.
 */
package com.torneno.suite.cfg.adminconsole;

public interface AdminConsoleConfiguration {
    AdministeredConfiguration getAdministeredConfiguration();
}
