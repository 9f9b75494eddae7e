package com.torneno.services;

import java.util.Locale;

/**
 * The user and locale that a service call runs for.
 */
public interface ServiceContext {

  Locale getLocale();

  /** The username. */
  String getName();
}
