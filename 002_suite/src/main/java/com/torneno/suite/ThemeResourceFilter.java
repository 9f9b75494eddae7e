/*
 * Servlet filter that, before each request continues down the chain, requires every theme key
 * currently registered in ThemeConfig from the plugin web resource manager. Requiring the keys
 * first lets pages rendered further down the chain include the theme resources.
 */
package com.torneno.suite;

import com.torneno.common.config.ConfigObjectRepository;
import com.torneno.plugins.ContainerManager;
import com.atlassian.plugin.webresource.WebResourceManager;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class ThemeResourceFilter implements Filter {
  
  public void destroy() {
  }

  public void doFilter(
      ServletRequest request,
      ServletResponse response,
      FilterChain chain
  ) throws IOException, ServletException {
    final WebResourceManager webResourceManager = ContainerManager.getInstance().getWebResourceManager();
    // Fetched on every request rather than cached, so themes enabled or disabled at runtime take
    // effect on the next request.
    final ThemeConfig config = (ThemeConfig) ConfigObjectRepository.getConfigObject(ThemeConfig.class);
    for (final String resource : config.getRequiredResources()) {
      webResourceManager.requireResource(resource);
    }
    // Runs only after all keys are required; if a lookup throws, the request never reaches the
    // chain.
    chain.doFilter(request, response);
  }

  /**
   * No setup is needed: all state is looked up per request.
   */
  public void init(FilterConfig filterConfig) throws ServletException {
  }
}
