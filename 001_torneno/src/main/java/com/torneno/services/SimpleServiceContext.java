/*
 * Immutable username and locale pair with value equality; the administrator context from
 * ServiceContextFactory is one of these.
 */
package com.torneno.services;

import java.util.Locale;
import java.util.Objects;

/**
 * A plain service context: a username and a locale.
 */
public final class SimpleServiceContext implements ServiceContext {

  private final String name;
  /**
   * The locale may be null; equals, hashCode and toString all accept that.
   */
  private final Locale locale;

  public SimpleServiceContext(String name, Locale locale) {
    this.name = name;
    this.locale = locale;
  }

  @Override
  public Locale getLocale() {
    return locale;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof SimpleServiceContext)) {
      return false;
    }
    SimpleServiceContext other = (SimpleServiceContext) o;
    // Both name and locale must match, nulls included.
    return Objects.equals(name, other.name) && Objects.equals(locale, other.locale);
  }

  @Override
  public int hashCode() {
    return Objects.hash(name, locale);
  }

  @Override
  public String toString() {
    // For example "ServiceContext[admin, en_US]" for the administrator context.
    return "ServiceContext[" + name + ", " + locale + "]";
  }
}
