/*
 * Reads messaging settings under the conf.jms prefix through the inherited accessors, falling back
 * to built-in defaults when a key is unset.
 */
package com.torneno.suiteapi.messaging;

import com.torneno.common.config.AbstractConfiguration;

import java.util.Arrays;
import java.util.List;

/**
 * Messaging settings, under the prefix "conf.jms". Lists are comma-separated.
 */
public class JmsConfiguration extends AbstractConfiguration {

  public JmsConfiguration() {
    super("conf.jms");
  }

  public String getClientIdPrefix() {
    return getString("CLIENT_ID_PREFIX", "client-");
  }

  public List<String> getClientIds() {
    return getList("CLIENT_IDS");
  }

  public List<String> getConnectionFactoryNames() {
    return getList("CONNECTION_FACTORY_NAMES");
  }

  /** Null when unset. */
  public String getCreateConnectionUsername() {
    return getString("CREATE_CONNECTION_USERNAME", null);
  }

  /** Null when unset. */
  public String getCreateConnectionPassword() {
    return getString("CREATE_CONNECTION_PASSWORD", null);
  }

  public int getMaxTopicConnections() {
    return getInt("MAX_TOPIC_CONNECTIONS", 10);
  }

  public String getProcessTopic() {
    // The default is built from the topic prefix: with no TOPIC_PREFIX it is "topic/process", and
    // with TOPIC_PREFIX=jms/ it is "jms/process". A set PROCESS_TOPIC replaces it whole.
    return getString("PROCESS_TOPIC", getTopicPrefix() + "process");
  }

  public String getQueuePrefix() {
    return getString("QUEUE_PREFIX", "queue/");
  }

  public String getTopicPrefix() {
    return getString("TOPIC_PREFIX", "topic/");
  }

  private List<String> getList(String key) {
    // Arrays.asList returns a fixed-size list, so callers can't add or remove items.
    return Arrays.asList(getConfiguration().getStringArray(key));
  }
}
