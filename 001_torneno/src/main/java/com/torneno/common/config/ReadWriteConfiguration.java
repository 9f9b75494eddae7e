package com.torneno.common.config;

import org.apache.commons.configuration.Configuration;

/**
 * The database-backed store of the administered settings, over full keys such as
 * "conf.ldap.bind.dn". Callers take {@code subset(namespace)} for the keys of one namespace.
 */
public interface ReadWriteConfiguration extends Configuration {
}
