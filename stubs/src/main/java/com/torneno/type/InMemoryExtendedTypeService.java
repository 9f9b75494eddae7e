// Stand-in for the platform's type system service: holds the DTE switches in memory, all on at
// first.
package com.torneno.type;

public class InMemoryExtendedTypeService implements ExtendedTypeService {

  private volatile boolean dteEnabledForDataStores = true;
  private volatile boolean dteEnabledForProcessModels = true;
  private volatile boolean dteEnabledForRules = true;

  public InMemoryExtendedTypeService() {
  }

  @Override
  public boolean isDTEEnabledForDataStores() {
    return dteEnabledForDataStores;
  }

  public void setDTEEnabledForDataStores(boolean enabled) {
    dteEnabledForDataStores = enabled;
  }

  @Override
  public boolean isDTEEnabledForProcessModels() {
    return dteEnabledForProcessModels;
  }

  public void setDTEEnabledForProcessModels(boolean enabled) {
    dteEnabledForProcessModels = enabled;
  }

  @Override
  public boolean isDTEEnabledForRules() {
    return dteEnabledForRules;
  }

  public void setDTEEnabledForRules(boolean enabled) {
    dteEnabledForRules = enabled;
  }
}
