/*
 * Exposes the allowed origins for embedded interfaces as a string-set property of an administered
 * configuration in the embedded namespace. Reads run the lookup as admin and copy the result into
 * a new ordered set. Writes change each origin to lowercase and trim it before storing.
 */
package com.torneno.suite.cfg;

import com.torneno.common.config.ApplicationContextHolder;
import com.torneno.security.auth.SpringSecurityContextHelper;
import com.torneno.suite.cfg.adminconsole.AdminConsoleConfiguration;
import com.torneno.suite.cfg.adminconsole.AdministeredConfiguration;
import com.torneno.suite.cfg.adminconsole.AdministeredConfigurationFactory;
import com.torneno.suite.cfg.adminconsole.PropertyType;
import com.torneno.suite.cfg.adminconsole.administeredproperty.AdministeredProperty;
import com.torneno.suite.cfg.adminconsole.administeredproperty.AdministeredPropertyIxHandler;
import com.torneno.suite.cfg.adminconsole.administeredproperty.AllowedOriginsIxHandler;
import com.torneno.suite.cfg.adminconsole.property.AdministeredConfigurationStringSetProperty;
import com.google.common.collect.Sets;

import java.util.LinkedHashSet;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;

/**
 * AdministeredConfiguration object for the EMBEDDED namespace providing
 * accessors and mutators for properties in this namespace through the
 * AdministeredConfiguration.
 */
public class EmbeddedInterfaceConfiguration implements AdminConsoleConfiguration {
  public static final String NAMESPACE = "conf.embedded";
  public static final String ALLOWED_ORIGINS_KEY = "ALLOWED_ORIGINS";
  /**
   * Evaluates to conf.embedded.ALLOWED_ORIGINS, which is the key with its namespace prefix.
   */
  public static final String NAMESPACE_QUALIFIED_ALLOWED_ORIGINS_KEY = NAMESPACE
    + "." + ALLOWED_ORIGINS_KEY;

  private final AdministeredConfiguration config;

  public static final AdministeredConfigurationStringSetProperty ALLOWED_ORIGINS = new AdministeredConfigurationStringSetProperty(ALLOWED_ORIGINS_KEY,
                                                                                                                                  Sets.newHashSet(),
                                                                                                                                  Sets.newHashSet(),
                                                                                                                                  PropertyType.ALLOWED_ORIGINS);

  @Deprecated
  public EmbeddedInterfaceConfiguration() {
    // Fetches the factory from the application context holder, so this constructor works only once
    // that context is available.
    this(ApplicationContextHolder.getBean(AdministeredConfigurationFactory.class));
  }

  public EmbeddedInterfaceConfiguration(AdministeredConfigurationFactory administeredConfigurationFactory) {
    // Registers the property with a handler factory that creates an AllowedOriginsIxHandler for
    // the property passed to it. The cast gives the lambda its Function type for Optional.of.
    this.config = administeredConfigurationFactory.build(NAMESPACE).addSetOfStringsProperty(ALLOWED_ORIGINS, Optional.of((Function<AdministeredProperty, AdministeredPropertyIxHandler>) adminProperty -> new AllowedOriginsIxHandler(adminProperty)));
  }

  public Set<String> getAllowedOriginList() {
    final Set<String> set = new LinkedHashSet<>();
    // The set is declared final so the anonymous Runnable can add to it. The caller gets a fresh
    // LinkedHashSet that it can modify without touching the stored value.
    SpringSecurityContextHelper.runAsAdmin(new Runnable() {
      @Override
      public void run() {
        set.addAll(config.getValue(ALLOWED_ORIGINS));
      }
    });
    return set;
  }

  /**
   * Stores the given origins lowercased and trimmed.
   */
  public void setAllowedOriginList(Set<String> originList) {
    Set<String> lowercaseOriginList = Sets.newLinkedHashSet();
    for (String origin : originList) {
      // Lowercasing happens before trimming, and the set drops entries that differed only by case
      // or surrounding spaces, so Example.com and ' example.com ' are stored as one entry. A null
      // list or a null origin throws NullPointerException.
      lowercaseOriginList.add(origin.toLowerCase().trim());
    }
    config.setValue(ALLOWED_ORIGINS, lowercaseOriginList);
  }

  @Override
  public AdministeredConfiguration getAdministeredConfiguration() {
    return config;
  }
}
