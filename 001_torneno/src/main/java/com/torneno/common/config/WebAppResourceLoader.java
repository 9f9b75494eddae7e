package com.torneno.common.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * The ResourceLoader of the program. A resource is looked up first in the web-app root folder,
 * {@code <AE home>/webapp}, when that folder exists, and then on the class path.
 */
public class WebAppResourceLoader implements ResourceLoader {

  /** The web-app root folder, relative to the AE home. */
  public static final String WEBAPP_FOLDER = "webapp";

  @Override
  public InputStream accessResource(String path) throws IOException {
    File file = findWebAppFile(path);
    if (file != null) {
      return new FileInputStream(file);
    }
    URL url = findClassPathResource(path);
    return url == null ? null : url.openStream();
  }

  @Override
  public String getResource(String webappPath) {
    File file = findWebAppFile(webappPath);
    if (file != null) {
      return file.getPath();
    }
    URL url = findClassPathResource(webappPath);
    if (url != null && "file".equals(url.getProtocol())) {
      try {
        return new File(url.toURI()).getPath();
      } catch (URISyntaxException | IllegalArgumentException e) {
        return null;
      }
    }
    return null;
  }

  /** The web-app root, read on each call so that a change of the AE home is seen; null if none. */
  private static File getWebAppRoot() {
    try {
      File root = new File(AbstractConfiguration.getAeHomeDirectory(), WEBAPP_FOLDER);
      return root.isDirectory() ? root : null;
    } catch (IllegalStateException e) {
      // No AE home is set.
      return null;
    }
  }

  private static File findWebAppFile(String path) {
    File root = getWebAppRoot();
    if (root == null || path == null) {
      return null;
    }
    File file = new File(root, stripLeadingSlash(path));
    return file.isFile() ? file : null;
  }

  private static URL findClassPathResource(String path) {
    if (path == null) {
      return null;
    }
    String name = stripLeadingSlash(path);
    ClassLoader contextLoader = Thread.currentThread().getContextClassLoader();
    URL url = contextLoader == null ? null : contextLoader.getResource(name);
    if (url == null) {
      url = WebAppResourceLoader.class.getClassLoader().getResource(name);
    }
    return url;
  }

  private static String stripLeadingSlash(String path) {
    int i = 0;
    while (i < path.length() && path.charAt(i) == '/') {
      i++;
    }
    return path.substring(i);
  }
}
