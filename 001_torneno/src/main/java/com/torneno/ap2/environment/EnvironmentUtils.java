package com.torneno.ap2.environment;

/**
 * The environments a user can land in.
 */
public final class EnvironmentUtils {

  private EnvironmentUtils() {
  }

  /**
   * An environment, with the path prefix of its start pages. "/" + the lowercased name of each
   * constant starts with its path, so a stored "/designer" is recognised as DESIGNER.
   */
  public enum Environment {
    TEMPO("tempo", "/tempo"),
    DESIGNER("designer", "/design"),
    APPS_PORTAL("apps_portal", "/apps");

    private final String id;
    private final String path;

    Environment(String id, String path) {
      this.id = id;
      this.path = path;
    }

    public String getId() {
      return id;
    }

    /** The path prefix of the environment's start pages. */
    public String getPath() {
      return path;
    }

    /** The environment with the given id (case is ignored); null when the id is unknown. */
    public static Environment get(String id) {
      if (id != null) {
        for (Environment environment : values()) {
          if (environment.id.equalsIgnoreCase(id.trim())) {
            return environment;
          }
        }
      }
      return null;
    }
  }
}
