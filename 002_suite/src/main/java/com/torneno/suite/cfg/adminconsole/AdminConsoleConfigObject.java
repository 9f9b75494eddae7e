/*
 * Indexes the administered configurations passed at construction twice: each configuration by
 * namespace, and each of its properties by namespace-qualified key (namespace.key). Both maps are
 * static, so building a new instance replaces the index for every caller, including callers of the
 * static lookups. doesConfigurationExist answers false before any instance exists. The other
 * lookups throw IllegalStateException or IllegalArgumentException instead of returning null.
 */
package com.torneno.suite.cfg.adminconsole;

import com.torneno.suite.cfg.adminconsole.administeredproperty.AdministeredProperty;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

/**
 * Holds the administered configurations, keyed by namespace, and their properties, keyed by
 * namespace-qualified property key.
 */
public class AdminConsoleConfigObject {

    /**
     * Joins namespace and key, for example "ldap" and "url" become "ldap.url". Lookups must use
     * this same dotted form.
     */
    private static final String DELIMITER = ".";

    // Static cache, set in the constructor.
    private static Map<String, AdministeredConfiguration> administeredConfigurations;

    private static Map<String, AdministeredProperty> administeredProperties;

    /**
     * Each construction rebuilds both static maps from scratch.
     */
    public AdminConsoleConfigObject(List<AdminConsoleConfiguration> adminConsoleConfigurations) {
        initialize(adminConsoleConfigurations);
    }

    private static void initialize(List<AdminConsoleConfiguration> adminConsoleConfigurations) {
        // Keyed by namespace, as the lookups below are.
        administeredConfigurations = Maps.newHashMapWithExpectedSize(adminConsoleConfigurations.size());

        // The number of properties is unknown until the configurations are iterated, so this map
        // grows as needed.
        administeredProperties = Maps.newHashMap();
        adminConsoleConfigurations.forEach(AdminConsoleConfigObject::addAdministeredConfiguration);
    }

    private static void addAdministeredConfiguration(AdminConsoleConfiguration adminConsoleConfiguration) {
        AdministeredConfiguration administeredConfiguration = adminConsoleConfiguration.getAdministeredConfiguration();
        // A repeated namespace or qualified property key overwrites the earlier entry, so the
        // later configuration in the list wins.
        administeredConfigurations.put(administeredConfiguration.getNamespace(), administeredConfiguration);
        // Walks the configuration's properties sequentially through its spliterator. Because both
        // parts may contain dots, namespace "a" with key "b.c" and namespace "a.b" with key "c"
        // both map to "a.b.c", and the later one wins.
        StreamSupport.stream(administeredConfiguration.spliterator(), false)
                .forEach(administeredProperty ->
                        administeredProperties.put(
                                String.join(
                                        DELIMITER,
                                        administeredConfiguration.getNamespace(),
                                        administeredProperty.getKey()
                                ),
                                administeredProperty
                        )
        );
    }

    /**
     * Returns false instead of throwing when no instance has been built yet.
     */
    public static boolean doesConfigurationExist(String namespace) {
        if (administeredConfigurations == null) {
            return false;
        }
        return administeredConfigurations.containsKey(namespace);
    }

    /**
     * Instance entry point to the static lookup, with the same exceptions.
     */
    public AdministeredConfiguration getConfigurationByNamespace(String namespace) {
        return getConfiguration(namespace);
    }

    /**
     * Throws the same IllegalArgumentException before initialization and for an unknown namespace,
     * so the exception type does not tell the two cases apart.
     */
    @Deprecated
    public static AdministeredConfiguration getConfiguration(String namespace) {
        if (administeredConfigurations == null) {
            throw new IllegalArgumentException("Invalid configuration namespace: " + namespace);
        }
        AdministeredConfiguration config = administeredConfigurations.get(namespace);
        if (config == null) {
            throw new IllegalArgumentException("Invalid configuration namespace: " + namespace);
        }
        return config;
    }

    public static List<AdministeredConfiguration> getAllAdministeredConfigurations() {
        // Returns a new list, so changes to it do not affect the index. Its order follows the hash
        // map.
        return Lists.newArrayList(administeredConfigurations.values());
    }

    /**
     * Stops at the first unknown key with IllegalArgumentException. Otherwise the result holds one
     * property per key, in the set's iteration order.
     */
    public List<AdministeredProperty> getPropertiesByNamespaceQualifiedKeys(Set<String> namespaceQualifiedKeys) {
        return namespaceQualifiedKeys.stream()
                .map(this::getPropertyByNamespaceQualifiedKey)
                .collect(Collectors.toList());
    }

    public AdministeredProperty getPropertyByNamespaceQualifiedKey(String namespaceQualifiedKey) {
        if (administeredProperties == null) {
            throw new IllegalStateException("Property map did not initialize");
        }
        AdministeredProperty property = administeredProperties.get(namespaceQualifiedKey);
        if (property == null) {
            throw new IllegalArgumentException("Invalid property key: " + namespaceQualifiedKey);
        }
        return property;
    }

    /**
     * A new list each call, in hash-map order.
     */
    public List<AdministeredProperty> getAllProperties() {
        return Lists.newArrayList(administeredProperties.values());
    }
}
