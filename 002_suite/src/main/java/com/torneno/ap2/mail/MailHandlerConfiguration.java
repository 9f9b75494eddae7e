package com.torneno.ap2.mail;

import com.torneno.common.config.ApplicationContextHolder;
import com.torneno.suite.PasswordConfiguration;
import com.torneno.suite.cfg.adminconsole.AdminConsoleConfiguration;
import com.torneno.suite.cfg.adminconsole.AdministeredConfiguration;
import com.torneno.suite.cfg.adminconsole.AdministeredConfigurationFactory;
import com.torneno.suite.cfg.adminconsole.PropertyType;
import com.torneno.suite.cfg.adminconsole.property.AdministeredConfigurationProperty;
import com.google.common.base.Splitter;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The e-mail settings, under the "conf.mailhandler" namespace. Stored values are layered over the
 * same keys in custom.properties, e.g. "conf.mailhandler.mail.smtp.host".
 */
public class MailHandlerConfiguration implements AdminConsoleConfiguration {
  public static final String NAMESPACE = "conf.mailhandler";

  /**
   * One or more SMTP hosts, separated by commas, tried in the order given.
   */
  public static final AdministeredConfigurationProperty<String> SMTP_HOSTS =
      new AdministeredConfigurationProperty<>("mail.smtp.host", "", "", PropertyType.EMAIL);
  public static final AdministeredConfigurationProperty<Integer> SMTP_PORT =
      new AdministeredConfigurationProperty<>("mail.smtp.port", 25, 25, PropertyType.EMAIL);
  public static final AdministeredConfigurationProperty<Boolean> SMTP_AUTH =
      new AdministeredConfigurationProperty<>("mail.smtp.auth", false, false, PropertyType.EMAIL);
  public static final AdministeredConfigurationProperty<String> SMTP_USER =
      new AdministeredConfigurationProperty<>("mail.smtp.user", "", "", PropertyType.EMAIL);
  public static final AdministeredConfigurationProperty<String> DEFAULT_EMAIL_DOMAIN =
      new AdministeredConfigurationProperty<>("mail.default.domain", "", "", PropertyType.EMAIL);
  public static final AdministeredConfigurationProperty<String> NOTIFICATION_SENDER_ADDRESS =
      new AdministeredConfigurationProperty<>("mail.notification.sender", "", "", PropertyType.EMAIL);
  /**
   * Address aliases as comma-separated "alias=address" entries, e.g.
   * "support=helpdesk@example.com,sales=team@example.com".
   */
  public static final AdministeredConfigurationProperty<String> ALIASES =
      new AdministeredConfigurationProperty<>("mail.aliases", "", "", PropertyType.EMAIL);

  private static final Splitter LIST_SPLITTER = Splitter.on(',').trimResults().omitEmptyStrings();

  private final AdministeredConfiguration config;

  /**
   * For ConfigurationFactory: takes the factory from the application context.
   */
  public MailHandlerConfiguration() {
    this(ApplicationContextHolder.getBean(AdministeredConfigurationFactory.class));
  }

  public MailHandlerConfiguration(AdministeredConfigurationFactory administeredConfigurationFactory) {
    // The list delimiter is disabled so that the host and alias lists stay one string each; the
    // getters split them.
    this.config = administeredConfigurationFactory.build(NAMESPACE)
        .disableListDelimiter()
        .addHeader("title")
        .addHeader("button.saveChanges.label")
        .addHeader("saveMessage")
        .addProperty(SMTP_HOSTS)
        .addProperty(SMTP_PORT)
        .addProperty(SMTP_AUTH)
        .addProperty(SMTP_USER)
        .addProperty(DEFAULT_EMAIL_DOMAIN)
        .addProperty(NOTIFICATION_SENDER_ADDRESS)
        .addProperty(ALIASES);
  }

  @Override
  public AdministeredConfiguration getAdministeredConfiguration() {
    return config;
  }

  /**
   * The aliases in the order stored. An entry without "=" is skipped; a repeated alias keeps its
   * last address.
   */
  public Map<String, String> getAliasMap() {
    Map<String, String> aliases = new LinkedHashMap<>();
    for (String entry : LIST_SPLITTER.split(nullToEmpty(config.getValue(ALIASES)))) {
      int separator = entry.indexOf('=');
      if (separator > 0) {
        aliases.put(entry.substring(0, separator).trim(), entry.substring(separator + 1).trim());
      }
    }
    return Collections.unmodifiableMap(aliases);
  }

  public String getDefaultEmailDomain() {
    return config.getValue(DEFAULT_EMAIL_DOMAIN);
  }

  /** The SMTP secret of the passwords bootstrap, kept encrypted in the configuration store. */
  public String getMailPassword() {
    return ApplicationContextHolder.getBean(PasswordConfiguration.class).getSmtpPassword();
  }

  /**
   * The hosts in the order stored; empty when none is configured.
   */
  public List<String> getMailSmtpHosts() {
    return Collections.unmodifiableList(LIST_SPLITTER.splitToList(nullToEmpty(config.getValue(SMTP_HOSTS))));
  }

  public int getMailSmtpPort() {
    return config.getValue(SMTP_PORT);
  }

  public String getMailUser() {
    return config.getValue(SMTP_USER);
  }

  public String getNotificationSenderAddress() {
    return config.getValue(NOTIFICATION_SENDER_ADDRESS);
  }

  public boolean isMailSmtpAuth() {
    return config.getValue(SMTP_AUTH);
  }

  private static String nullToEmpty(String value) {
    return value == null ? "" : value;
  }
}
