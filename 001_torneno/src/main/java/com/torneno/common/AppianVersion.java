package com.torneno.common;

import java.util.Arrays;

/**
 * A dotted version of three or four numeric parts, e.g. "17.2.0" or "17.2.0.0". A missing fourth
 * part counts as 0 when versions are compared.
 */
public final class AppianVersion implements Comparable<AppianVersion> {

  private final String text;
  private final int[] parts = new int[4];

  /**
   * @throws IllegalArgumentException when the text is not three or four dot-separated numbers
   */
  public AppianVersion(String version) {
    if (version == null) {
      throw new IllegalArgumentException("The version is null");
    }
    String[] split = version.trim().split("\\.", -1);
    if (split.length < 3 || split.length > 4) {
      throw new IllegalArgumentException("Not a version of 3 or 4 parts: " + version);
    }
    for (int i = 0; i < split.length; i++) {
      if (!split[i].matches("\\d+")) {
        throw new IllegalArgumentException("Not a numeric version: " + version);
      }
      parts[i] = Integer.parseInt(split[i]);
    }
    this.text = version.trim();
  }

  public static AppianVersion parseVersion(String version) {
    return new AppianVersion(version);
  }

  @Override
  public int compareTo(AppianVersion other) {
    return Arrays.compare(parts, other.parts);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof AppianVersion && Arrays.equals(parts, ((AppianVersion) o).parts);
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(parts);
  }

  /** The version as it was given. */
  @Override
  public String toString() {
    return text;
  }
}
