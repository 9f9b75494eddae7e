// Stand-in for the platform's remember-me settings bean (token lifespan and on/off switch).
package com.torneno.security.auth.rememberme;

public class RememberMeConfiguration {
  private final boolean enabled;
  private final long lifespanSec;

  public RememberMeConfiguration(boolean enabled, long lifespanSec) {
    this.enabled = enabled;
    this.lifespanSec = lifespanSec;
  }

  public boolean isEnabled() {
    return enabled;
  }

  /** How long a remember-me token stays valid, in seconds. */
  public long getLifespanSec() {
    return lifespanSec;
  }
}
