/*
 * Reads the themes setting as a JSON object and returns the entry for one theme id as a string
 * map. If the JSON cannot be parsed, the id is absent, or its value is not a JSON object, an empty
 * immutable map is returned.
 */
package com.torneno.suite.cfg;

import com.torneno.common.config.AbstractConfiguration;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class CustomThemeConfiguration extends AbstractConfiguration {

  private static final Logger LOG = Logger.getLogger(CustomThemeConfiguration.class);
  private static final String KEY = "appian.theming";

  public CustomThemeConfiguration() {
    super(KEY, true);
  }

  public Map<String, String> getTheme(String themeId) {

    final ObjectMapper mapper = new ObjectMapper();
    final String themes = getString("themes", "{}");
    TypeReference<HashMap<String,Object>> typeRef = new TypeReference<HashMap<String,Object>>() {};

    Map<String, Object> themeJsonMap;
    try {
      themeJsonMap = mapper.readValue(themes, typeRef);
    } catch (IOException e) {
      // Parse failures are logged and treated as having no themes, so callers never see the
      // IOException.
      LOG.error("Failed to load themes from custom.properties.", e);
      themeJsonMap = Maps.newHashMap();
    }
    Object theme = themeJsonMap.get(themeId);
    if(theme instanceof Map) {
      return (Map<String, String>)theme;
    }
    return ImmutableMap.of();
  }
}
