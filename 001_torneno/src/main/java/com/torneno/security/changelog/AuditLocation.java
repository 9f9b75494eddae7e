package com.torneno.security.changelog;

/**
 * Where a change to an audited setting came from.
 */
public interface AuditLocation {

  /** The name written to the "Source" column of the audit log. */
  String getName();
}
