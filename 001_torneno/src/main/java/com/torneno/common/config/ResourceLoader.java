package com.torneno.common.config;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the resources of the program: files of the web application, or resources of the class path.
 * Paths start with "/", e.g. "/WEB-INF/web.xml" or "/config/favicon.ico".
 */
public interface ResourceLoader {

  /** Opens the resource; returns null when it does not exist. */
  InputStream accessResource(String path) throws IOException;

  /** Returns the file-system path of the resource, or null when it is not a file. */
  String getResource(String webappPath);
}
