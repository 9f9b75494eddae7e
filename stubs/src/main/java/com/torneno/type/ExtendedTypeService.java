// Stand-in for the platform's type system service: the switches for dynamic type editing (DTE).
package com.torneno.type;

public interface ExtendedTypeService {

  boolean isDTEEnabledForDataStores();

  boolean isDTEEnabledForProcessModels();

  boolean isDTEEnabledForRules();
}
