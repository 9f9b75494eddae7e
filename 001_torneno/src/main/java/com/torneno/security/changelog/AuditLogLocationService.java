package com.torneno.security.changelog;

import java.util.Optional;

/**
 * Keeps the source of the changes made by the current thread (for example an import or a
 * migration), so the audit log can record it.
 */
public final class AuditLogLocationService {

  /** The known change sources. */
  public enum Location implements AuditLocation {
    DEFAULT("Default"),
    UI("User Interface"),
    IMPORT("Import"),
    MIGRATION("Migration");

    private final String name;

    Location(String name) {
      this.name = name;
    }

    @Override
    public String getName() {
      return name;
    }
  }

  private static final ThreadLocal<AuditLocation> CURRENT = new ThreadLocal<>();

  private AuditLogLocationService() {
  }

  /** The current thread's change source, if one is set. */
  public static Optional<AuditLocation> getCurrentLocation() {
    return Optional.ofNullable(CURRENT.get());
  }

  /** Sets the current thread's change source; null clears it. */
  public static void setCurrentLocation(AuditLocation location) {
    if (location == null) {
      CURRENT.remove();
    } else {
      CURRENT.set(location);
    }
  }
}
