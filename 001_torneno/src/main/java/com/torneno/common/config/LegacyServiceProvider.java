package com.torneno.common.config;

import com.torneno.suiteapi.content.ContentService;

/**
 * Gives access to the platform services that are not Spring beans.
 */
public interface LegacyServiceProvider {
  ContentService getContentService();
}
