package com.torneno.suite.cfg.personalization;

import com.torneno.suite.cfg.ConfigService;

/**
 * The legacy personalization settings, such as DEFAULT_USER_VISIBILITY ("viewer-details" or
 * "none") and the password and login policy values of the security settings.
 */
public interface PersonalizationConfigService extends ConfigService {
}
