package com.torneno.suite;

import com.torneno.suite.cfg.ConfigurationFactory;

import java.util.regex.Pattern;

/**
 * All values below are read once when this class is initialized, so later changes to
 * SuiteConfiguration are not seen by these fields.
 */
public final class Constants {
  private Constants() {}

  public static final Integer DATA_CAP_WORDS_CONFIGURED = ConfigurationFactory.getConfiguration(SuiteConfiguration.class)
      .getDataCapWords();
  public static final Integer DATA_CAP_SENTENCES_CONFIGURED = ConfigurationFactory.getConfiguration(SuiteConfiguration.class)
      .getDataCapSentences();
  public static Integer DATA_CAP_PARAGRAPHS_CONFIGURED = ConfigurationFactory.getConfiguration(SuiteConfiguration.class)
      .getDataCapParagraphs();
  public static Integer DATA_CAP_ARRAYS_CONFIGURED = ConfigurationFactory.getConfiguration(SuiteConfiguration.class)
      .getDataCapArray();
  public static final Integer DATA_TRUNC_SENTENCES_CONFIGURED = ConfigurationFactory.getConfiguration(SuiteConfiguration.class)
      .getDataTruncSentences();
  public static final Integer REQUEST_TIMEOUT_IN_SEC = ConfigurationFactory.getConfiguration(SuiteConfiguration.class)
	  .getRequestTimeoutInSeconds();
  public static final Integer DATA_CAP_UNLIMITED = -1;

  //The number of seconds used to determine if the document link is eligble for archiving.
  public static final int AUTO_ARCHIVE_DELAY = ConfigurationFactory.getConfiguration(SuiteConfiguration.class)
      .getAutoArchiveDelay();
  //The number of seconds used to determine if the document link is eligble for deleting.
  public static final int AUTO_DELETE_DELAY = ConfigurationFactory.getConfiguration(SuiteConfiguration.class)
      .getAutoDeleteDelay();

  /**
   * toString() runs during class initialization, so if the getter returned null, loading Constants
   * would fail with an initialization error.
   */
  public static final String LINK_ROOT = ConfigurationFactory.getConfiguration(SuiteConfiguration.class)
      .getPublicSchemeLinkRoot().toString();
  /**
   * 
   * The fully qualified protocol+hostname+port (www.example.com:8080) of this Appian AE instance.
   * E.g.: http://ae-production.example.com:8080/
   * Used by URLs in system generated mails.
   * 
   */
  public static final String MAIL_LINK_ROOT = ConfigurationFactory.getConfiguration(SuiteConfiguration.class)
      .getMailPublicSchemeLinkRoot().toString();
  public static final String SCHEME = ConfigurationFactory.getConfiguration(SuiteConfiguration.class).getScheme();

  public static final String APPLICATION_CONTEXT = ConfigurationFactory.getConfiguration(SuiteConfiguration.class)
      .getContextPath();

  /**
   * Matches a site page and captures the site uuid and the page uuid
   */
  public static final Pattern SITE_PAGE_REGEX = Pattern.compile(".*sites[/]([^/]+)[/]page[/]([^/]+).*");
}
