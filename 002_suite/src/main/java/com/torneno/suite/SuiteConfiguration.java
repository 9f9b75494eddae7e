/*
 * Reads suite settings from the "conf.suite" configuration through the inherited lookups, pairing
 * each key with a default, and derives filesystem locations under the home directory, link-root
 * URLs, locale and time zone defaults, and the default landing environment. Base path, server and
 * port, the three link roots, bootstrap time zone, validation folder and documentation version are
 * computed on first use and cached in instance fields, so an instance keeps those values even if
 * the properties change afterwards. The link roots build on one another: the private root is
 * assembled from private scheme, server and port, and context path, and the public and no-context
 * roots reuse its host and port under the public scheme. Loading the class runs a static block
 * that builds one instance and registers the version and this server's identity with the IPC
 * connection.
 */
package com.torneno.suite;

import com.torneno.ap2.environment.EnvironmentUtils;
import com.torneno.common.AppianVersion;
import com.torneno.common.config.AbstractConfiguration;
import com.torneno.common.config.ApplicationContextHolder;
import com.torneno.common.logging.ConfigureLog4j;
import com.torneno.i18n.LocaleRepository;
import com.torneno.kougar.driver.ipc.IpcConnection;
import com.torneno.plugins.ContainerManager;
import com.torneno.security.auth.SpringSecurityContextHelper;
import com.torneno.suite.cfg.ConfigurationFactory;
import com.torneno.suite.cfg.LandingPageConfiguration;
import com.torneno.suite.cfg.NavigationConfiguration;
import com.torneno.util.TimeZoneUtils;
import com.atlassian.plugin.webresource.UrlMode;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.net.HostAndPort;
import com.ibm.icu.util.Calendar;

import java.io.File;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Most getters hand a key and a default to the inherited configuration lookup, so an absent key
 * yields the default written beside it.
 */
public class SuiteConfiguration extends AbstractConfiguration {

  /**
   * Default for both SCHEME and PRIVATE_SCHEME, and the value isSchemeSecure compares against
   * without regard to case.
   */
  private static final String SECURE_SCHEME = "https";
  private static final Logger LOG = Logger.getLogger(SuiteConfiguration.class);

  /**
   * Host and port used when the local canonical host name cannot be resolved and when building
   * fallback URLs.
   */
  private static final String DEFAULT_SERVER = "localhost";
  private static final String DEFAULT_PORT = "8080";

  private static final String ENGINE_SERVER_ROOT_FOLDER_NAME = "server";
  private static final String ENGINE_SERVER_CONF_FOLDER_NAME = "_conf";

  private static final String DOCUMENTATION_LINK_PREFIX = "https://docs.appian.com/suite/help/";

  private static final String DOT = ".";
  /**
   * String.split takes a regular expression, in which a bare dot matches any character, so the dot
   * is escaped here.
   */
  private static final String DOT_REGEX = "\\" + DOT;
  private static final String ZERO_STRING = "0";

  /**
   * Lazily filled caches: null means not yet computed, and each is set at most once by its getter
   * unless a setter or configureLinkRoot overwrites it.
   */
  private File basePathFile;
  private File validationLogFolder;
  /**
   * Held exactly as read or derived; getServerAndPort lowercases it on every return instead of
   * storing the lowercased form.
   */
  private String serverAndPort;
  private URL publicSchemeLinkRoot;
  private URL publicSchemeLinkRootNoContext;
  private TimeZone bootstrapTimeZone;
  private String documentationVersion;

  private Set<String> defaultLastPageExtensions;
  private Set<String> defaultNonDecoratedExtensions;

  private static final String DEFAULT_WORK_MANAGER = "PARALLEL";

  private static final String BUNDLED_APPS = "bundled-apps";
  private static final String INTERNAL_BUNDLED_APPS = "internal-bundled-apps";
  private static final String ASSEMBLED_BUNDLED_APPS = "assembled-bundled-apps";
  private static final String TEMPLATED_QUICK_APPS = "templated-quick-apps";
  private static final String SYSTEM = "system";
  private static final String AE_BUNDLED_APPS = "appian-libraries/ae-bundled-apps";
  private static final String AE_BUNDLED_APPS_INTERNAL = "appian-libraries/ae-bundled-apps-internal";

  //CHECKSTYLE:OFF
  static {
    // Runs once at class initialization, so the suite configuration is read as soon as any code
    // touches this class.
    SuiteConfiguration suiteConfiguration = new SuiteConfiguration();
    IpcConnection.setAppianVersion(suiteConfiguration.getAppianVersion());
    String serverAndPort = suiteConfiguration.getServerAndPort();
    // If the local host lookup fails, these stay empty and null and are still passed on below.
    String localhost = "";
    byte[] localhostAddress = null;
    try {
      InetAddress localhostInetAddress = InetAddress.getLocalHost();
      // InetAddress.toString gives the host name and the literal address joined by a slash.
      localhost = localhostInetAddress.toString();
      localhostAddress = localhostInetAddress.getAddress();
    } catch (UnknownHostException e) {
      //ignore for now
    }
    IpcConnection.setAppserverId(serverAndPort, localhost, localhostAddress); //set it in a single line
  }
  //CHECKSTYLE:ON

  public SuiteConfiguration() {
    super("conf.suite");
  }

  @VisibleForTesting
  SuiteConfiguration(URL aeHome, String suitePropertiesFile) {
    // Lets tests point at an explicit home location and properties file instead of the default
    // "conf.suite" lookup.
    super (aeHome, suitePropertiesFile);
  }

  //
  // System
  //
  public boolean isProduction() {
    // An absent PRODUCTION key counts as production.
    return getConfiguration().getBoolean("PRODUCTION", true);
  }

  public int getWeblogicSessionAttributeFilterClassloaderCacheSize() {
    return getConfiguration().getInt("internal.weblogic.sessions.filter.cl.CACHE_SIZE", 500);
  }

  public int getWeblogicSessionAttributeFilterClassloaderCacheExpireSec() {
    // Default is 6*60*60 = 21600 seconds, that is six hours.
    return getConfiguration().getInt("internal.weblogic.sessions.filter.cl.CACHE_EXPIRE_SECS", 6*60*60);
  }

  public Set<String> getLastPageExtensions() {
    // The fallback is the set cached in defaultLastPageExtensions, the same instance on every
    // call.
    return getSet("LAST_PAGE_EXTENSIONS", getDefaultLastPageExtensions());
  }

  public Set<String> getNonDecoratedExtensions() {
    return getSet("NON_DECORATED_EXTENSIONS", getDefaultNonDecoratedExtensions());
  }

  public String getFirebaseKey() {
    return getConfiguration().getString("FIREBASE_KEY", "");
  }

  public String getDefaultWorkManager() {
    return getString("defaultWorkManager", DEFAULT_WORK_MANAGER);
  }

  public String getAeLogs() {
    return ConfigureLog4j.getAeLogs();
  }

  public String getAePerfLogs() {
    // Appends "/perflogs" with a forward slash to whatever log folder ConfigureLog4j reports.
    return getAeLogs() + "/perflogs";
  }

  public File getBasePath() {
    // Resolved once: BASE_PATH when set, otherwise "_admin" under the home directory, e.g. home
    // "/srv/ae" gives "/srv/ae/_admin".
    if (basePathFile == null) {
      String basePath = getString("BASE_PATH", null);
      if ( basePath == null ) {
        basePathFile = new File(getAeHome(), "_admin");
      } else {
        basePathFile = new File(basePath);
      }
    }
    return basePathFile;
  }

  public File getAppsPath() {
    return getAppsPath( getAeHome() );
  }

  public File getAppsPath(File base) {
    // Support both environments where bundled apps may or may not be included in deployment image
    File file = new File( base, BUNDLED_APPS );
    // Existence is checked on each call; if the first folder is missing, the second candidate is
    // returned without checking that it exists.
    if (!file.exists()) {
      file = new File(base, AE_BUNDLED_APPS);
    }
    return file;
  }

  public File getInternalAppsPath() {
     return getInternalAppsPath(getAeHome());
  }

  public File getInternalAppsPath(File base) {
     // Support both environments where bundled apps may or may not be included in deployment image
     File file = new File(base, INTERNAL_BUNDLED_APPS);
     // Same fallback as getAppsPath: the second candidate is returned even if it is also missing.
     if (!file.exists()) {
       file = new File(base, AE_BUNDLED_APPS_INTERNAL);
     }
     return file;
  }

  /** @return bundled apps that have SAIL objects assembled for performance */
  public File getAssembledAppsPath() {
    return getAssembledAppsPath(getAeHome());
  }


  /**
   * @param base Directory from which to search for assembled bundled apps. Assemble bundled apps should reside in a subdirectory named
   * {@value this#ASSEMBLED_BUNDLED_APPS}
   * @return path of assembled bundled apps
   */
  public File getAssembledAppsPath(File base) {
    // Unlike the other app paths, there is no existence check and no fallback folder.
    return new File(base, ASSEMBLED_BUNDLED_APPS);
  }


  public File getWebWarPath() {
    // Resolves to home/ear/suite.ear/web.war using the platform's path separator.
    return Paths.get(getAeHome().toString(), "ear", "suite.ear", "web.war").toFile();
  }

  private File getWebInfPath() {
    return Paths.get(getWebWarPath().toString(), "WEB-INF").toFile();
  }

  /**
   * Getter for the QuickApps dir.  This could be in different places depending on if this object
   * was constructed before all the web resources are deployed. The WEB-INF directory under web.war
   * is used when it exists, otherwise the directory under appian-libraries.
   *
   * @return quick apps directory
   */
  public File getQuickAppsPath() {
    File deployedPath = new File(getWebInfPath(), TEMPLATED_QUICK_APPS);
    // Checked on every call, so the answer switches to the deployed folder as soon as it appears.
    if (deployedPath.exists()) {
      return deployedPath;
    }
    return new File(getAeHome(), "appian-libraries/" + TEMPLATED_QUICK_APPS);
  }

  public File getSystemAppPath() {
    // Inherits getAppsPath's fallback, so "system" may sit under either candidate folder.
    return new File(getAppsPath(), SYSTEM);
  }

  /**
   * Gets the context path under which the application is deployed. This is normally mapped to the
   * application document root. For example, a context path of abc.def would normally be mapped to
   * http(s)://SERVER/abc.def/my/application/path. The default value for this property is
   * <code>suite</code>.
   *
   * @return The context path for this deployment.
   */
  public String getContextPath() {
    // DEFAULT_CONTEXT is a static constant declared further down; declaration order does not
    // matter for it.
    return getString("APPLICATION_CONTEXT", DEFAULT_CONTEXT);
  }

  public String getEngineServer() {
    // Plain string concatenation, e.g. home "/srv/ae" gives "/srv/ae/server" on a Unix-style
    // platform.
    return getAeHome() + File.separator + ENGINE_SERVER_ROOT_FOLDER_NAME;
  }

  public String getEngineServerConfPath() {
    // E.g. "/srv/ae/server" becomes "/srv/ae/server/_conf".
    return getEngineServer() + File.separator + ENGINE_SERVER_CONF_FOLDER_NAME;
  }

  /**
   * Builds a URI base, with no trailing '/'. Uses the values returned by
   * getScheme, getServerAndPort, and getContextPath, in that order.
   */
  public String getBaseUri() {
    StringBuilder url = new StringBuilder(32);
    url.append(getSchemeAndAuthority());
    url.append("/");
    url.append(getContextPath());
    return url.toString();
  }

  /**
   * Builds a URI beginning with 'http://' or 'https://' up to the server:port component.  No trailing '/' is included.
   */
  public String getSchemeAndAuthority() {
    StringBuilder url = new StringBuilder();
    url.append(getScheme());
    url.append("://");
    url.append(getServerAndPort());
    return url.toString();
  }

  /**
   * Gets the context path under which appian emails are generated to link to. This is normally
   * mapped to the application document root. For example, a context path of abc.def would normally
   * be mapped to https://SERVER/abc.def/my/application/path. The default value for this property is
   * the application context path.
   *
   * @return The mail context path for this deployment.
   */
  public String getMailContextPath() {
    // Falls back to getContextPath, which in turn falls back to "suite".
    return getString("MAIL_APPLICATION_CONTEXT", getContextPath());
  }

  public URL getPublicSchemeLinkRoot() {
    if (publicSchemeLinkRoot == null) {
      publicSchemeLinkRoot = getPublicSchemeLinkRoot(getScheme(), getPrivateSchemeLinkRoot());
    }
    return publicSchemeLinkRoot;
  }

  public URL getPublicSchemeLinkRoot(String scheme, URL linkRoot) {
    try {
      // URL.getPort returns -1 when no port was given, and this constructor treats -1 as the
      // scheme's default port, so an absent port stays absent.
      return new URL(scheme, linkRoot.getHost(), linkRoot.getPort(), linkRoot.getPath());
    } catch (MalformedURLException e) {
      LOG.error("Error building link root no context.", e);
      // Falls back to http on the default host and port with an empty path, or to null if even
      // that URL cannot be built.
      return createFallbackURL("");
    }
  }

  public void setPublicSchemeLinkRoot(URL publicSchemeLinkRoot) {
    this.publicSchemeLinkRoot = publicSchemeLinkRoot;
  }

  public URL getMailPublicSchemeLinkRoot() {
    try {
      // Built fresh on every call, not cached; each MAIL_* key falls back to its non-mail
      // counterpart.
      URL linkRoot = getMailPrivateSchemeLinkRoot();
      return new URL(getMailScheme(), linkRoot.getHost(), linkRoot.getPort(), linkRoot.getPath());
    } catch (MalformedURLException e) {
      LOG.error("Error building MAIL_LINK_ROOT no context.", e);
      // A malformed mail root falls back to the cached public link root.
      return getPublicSchemeLinkRoot();
    }
  }

  private URL privateSchemeLinkRoot;
  public URL getPrivateSchemeLinkRoot() {
    if (privateSchemeLinkRoot == null) {
      // Cached after the first call and reused by getPublicSchemeLinkRoot and
      // getLinkRootNoContext.
      privateSchemeLinkRoot = getPrivateSchemeLinkRoot(getPrivateScheme(), getServerAndPort(), getContextPath());
    }
    return privateSchemeLinkRoot;
  }

  public void setPrivateSchemeLinkRoot(URL privateSchemeLinkRoot) {
    this.privateSchemeLinkRoot = privateSchemeLinkRoot;
  }

  public URL getPrivateSchemeLinkRoot(String privateScheme, String serverAndPort, String contextPath) {
    String linkRootStr = privateScheme + "://" + serverAndPort + "/" + contextPath;
    try {
      return new URL(linkRootStr);
    } catch (MalformedURLException e) {
      LOG.error("Error building link root! Defaulting to localhost.", e);
      // Falls back to http on the default host and port with the "suite" context.
      return createFallbackURL(DEFAULT_CONTEXT);
    }
  }

  public URL getMailPrivateSchemeLinkRoot() throws MalformedURLException {
    // Unlike the private root builder, a malformed value is thrown to the caller rather than
    // replaced by a fallback.
    String linkRootStr = getMailPrivateScheme() + "://" + getMailServerAndPort() + "/" + getMailContextPath();
    return new URL(linkRootStr);
  }

  public URL getLinkRootNoContext() {
    if (publicSchemeLinkRootNoContext == null) {
      // Uses the public SCHEME, not PRIVATE_SCHEME, on the private root's host and port.
      publicSchemeLinkRootNoContext = getLinkRootNoContext(getScheme(), getPrivateSchemeLinkRoot());
    }
    return publicSchemeLinkRootNoContext;
  }

  public void setLinkRootNoContext(URL linkRoot) {
    publicSchemeLinkRootNoContext = linkRoot;
  }

  public URL getLinkRootNoContext(String scheme, URL linkRoot) {
    try {
      return new URL(scheme, linkRoot.getHost(), linkRoot.getPort(), "/");
    } catch (MalformedURLException e) {
      LOG.error("Error building link root no context.", e);
      return createFallbackURL("");
    }
  }

  public HostAndPort getHostAndPort() {
    // Guava's HostAndPort.fromString parses the lowercased "host:port" text and throws
    // IllegalArgumentException on text it cannot parse.
    return HostAndPort.fromString(getServerAndPort());
  }

  public String getServerAndPort() {
    // First call reads SERVER_AND_PORT and, if absent, derives a value from the local host name;
    // later calls reuse the cached text.
    if (serverAndPort == null) {
      serverAndPort = getString("SERVER_AND_PORT", null);
      if (serverAndPort == null) {
        serverAndPort = getDefaultServerAndPort();
      }
    }
    return serverAndPort.toLowerCase();
  }

  public boolean isCollaborationOpen() {
  	return getBoolean("OPEN_COLLABORATION", true);
  }

  private String getDefaultServerAndPort() {
    try {
      // E.g. canonical name "Node1.Corp" gives "node1.corp:8080"; the port is always the fixed
      // default here.
      return new StringBuilder()
        .append(InetAddress.getLocalHost().getCanonicalHostName().toLowerCase())
        .append(":")
        .append(DEFAULT_PORT)
        .toString();
    } catch (UnknownHostException e) {
      LOG.warn("Unable to determine server and port from canonical host name.  Using localhost.");
      // Yields "localhost:8080".
      return DEFAULT_SERVER + ":" + DEFAULT_PORT;
    }
  }

  public String getCluster() {
    // Defaults to the lowercased server and port, so each server forms its own cluster unless
    // "cluster" is set.
    return getString("cluster", getServerAndPort());
  }

  public String getMailServerAndPort() {
    return getString("MAIL_SERVER_AND_PORT", getServerAndPort());
  }

  public String getScheme() {
    // An absent SCHEME means https.
    return getString("SCHEME", SECURE_SCHEME);
  }

  public String getMailScheme() {
    return getString("MAIL_SCHEME", getScheme());
  }

  public String getPrivateScheme() {
    return getString("PRIVATE_SCHEME", SECURE_SCHEME);
  }

  /**
   * Overwrites all three cached link roots from explicit arguments, bypassing the SCHEME,
   * PRIVATE_SCHEME, SERVER_AND_PORT and APPLICATION_CONTEXT keys; blank schemes default to http
   * here, whereas the getters default to https.
   */
  public void configureLinkRoot(String privateScheme, String publicScheme, String serverAndPort, String applicationContext) {
    if (privateScheme == null || privateScheme.length() == 0) {
      privateScheme = "http";
    }

    if (publicScheme == null || publicScheme.length() == 0) {
      publicScheme = "http";
    }

    if (serverAndPort == null || serverAndPort.length() == 0) {
      // Derived from the local host name, not from SERVER_AND_PORT or the serverAndPort cache.
      serverAndPort = getDefaultServerAndPort();
    }

    if (applicationContext == null || applicationContext.length() == 0) {
      applicationContext = DEFAULT_CONTEXT;
    }

    setPrivateSchemeLinkRoot(getPrivateSchemeLinkRoot(privateScheme, serverAndPort, applicationContext));
    // Reads the privateSchemeLinkRoot field set on the line above, so the private root must be set
    // first; in the other order a still-null field would make linkRoot.getHost throw
    // NullPointerException.
    setPublicSchemeLinkRoot(getPublicSchemeLinkRoot(publicScheme, privateSchemeLinkRoot));
    setLinkRootNoContext(getLinkRootNoContext(publicScheme, privateSchemeLinkRoot));
  }

  public String getMailPrivateScheme() {
    return getString("MAIL_PRIVATE_SCHEME", getPrivateScheme());
  }

  public long getOldUsernameExpiration() {
    return getConfiguration().getLong("OLD_USERNAME_EXPIRATION", 3600L);
  }

  public String getUsername() {
    return "Administrator";
  }

  public String getSampleGroupData() {
    return getString("SAMPLE_GROUP_DATA", "/portal/sampledata/groups/");
  }

  public int getDataCapWords() {
    return getInt("DATA_CAP_WORDS", 500);
  }

  public int getDataCapSentences() {
    return getInt("DATA_CAP_SENTENCES", 200);
  }

  public int getDataCapParagraphs() {
    return getInt("DATA_CAP_PARAGRAPHS", 1000);
  }

  public int getDataCapArray() {
    return getInt("DATA_CAP_ARRAY", 1000);
  }

  public int getDataTruncSentences() {
    return getInt("DATA_TRUNC_SENTENCES", 200);
  }

  public int getRequestTimeoutInSeconds() {
    // Clamped to at least 1, e.g. a configured 0 or -5 becomes 1.
    return Math.max(getInt("REQUEST_TIMEOUT_IN_SEC", 8), 1);
  }

  public int getAutoArchiveDelay() {
    return getInt("AUTO_ARCHIVE_DELAY", 7);
  }

  public int getAutoDeleteDelay() {
    return getInt("AUTO_DELETE_DELAY", 0);
  }

  public TimeZone getBootstrapTimeZone() {
    if (bootstrapTimeZone == null) {
      // Cached after the first call; an absent key passes an empty id to getTimeZoneOrGMT.
      bootstrapTimeZone = TimeZoneUtils.getTimeZoneOrGMT(getString("bootstrapTimeZone", ""));
    }
    return bootstrapTimeZone;
  }

  public boolean isDisplayTimeZoneLabel() {
    return getConfiguration().getBoolean("displayTimeZoneLabel", true);
  }

  public int getDateDisplayFormat() {
    // The int is one of java.text.DateFormat's style constants; MEDIUM by default.
    return getInt("dateDisplayFormat", DateFormat.MEDIUM);
  }

  public int getTimeDisplayFormat() {
    return getInt("timeDisplayFormat", DateFormat.SHORT);
  }

  public int getCalendarDateDisplayFormat() {
    return getInt("calendarDateDisplayFormat", DateFormat.FULL);
  }

  public Locale getLegacyLocale() {
    String legacyLocaleStr = getString("legacyLocale", null);
    Locale l = LocaleRepository.getLocale(legacyLocaleStr);
    // Locale.US is used whenever the repository returns null for the configured value.
    if ( l == null ) {
      l = Locale.US;
    }
    return l;
  }

  public TimeZone getLegacyTimeZone() {
    String legacyTimeZoneId = getString("legacyTimeZone", "GMT");
    TimeZone tz = TimeZoneUtils.getTimeZoneOrGMT(legacyTimeZoneId);
    // A null from the lookup is replaced by TimeZoneUtils.GMT.
    if ( tz == null ) {
      tz = TimeZoneUtils.GMT;
    }
    return tz;
  }

  public String getBootstrapCalendarId() {
    // The default is ICU's calendar type for the default locale, computed on every call even when
    // the key is present.
    return getString("bootstrapCalendar", Calendar.getInstance().getType());
  }

  public Locale getBootstrapLocale() {
    String bootstrapLocaleStr = getString("bootstrapLocale", null);
    Locale l = LocaleRepository.getLocale( bootstrapLocaleStr );
    if ( l == null ) {
      l = Locale.US;
    }
    return l;
  }

  public String getClientLogLevel() {
    return getString("CLIENT_LOG_LEVEL", "LOG_ERROR");
  }

  public boolean isTrapClientErrors() {
    return getConfiguration().getBoolean("TRAP_CLIENT_ERRORS", true);
  }

  public int getMaxResults() {
    return getConfiguration().getInt("MAX_RESULTS", 200);
  }

  public String getInstallersPath() {
    return getString("INSTALLERS_PATH", "/installers");
  }

  public int getAlertSubjectLimit() {
    return getInt("ALERT_SUBJECT_LIMIT", 150);
  }

  public int getAlertMessageLimit() {
    return getInt("ALERT_MESSAGE_LIMIT", 1000);
  }

  public boolean isAutocompleteEnabled() {
    // Only exactly 1 enables autocomplete; 0, 2 or any other number disables it.
    return ( getConfiguration().getInt("AUTOCOMPLETE_ENABLED", 1 ) == 1 );
  }

  public int getAutocompleteEnabledAsInt() {
    // Maps the boolean back to 1 or 0, so any enabling value other than 1 cannot occur here.
    return isAutocompleteEnabled() ? 1 : 0;
  }

  public int getMaxAutoCompleteSuggestions() {
    return getInt("MAX_AUTOCOMPLETE_SUGGESTIONS", 12);
  }

  @Deprecated
  public int getMaxSuggestionsPerQuery() {
    return getInt("MAX_SUGGESTIONS_PER_QUERY", 20);
  }

  public int getCacheMaxSize() {
    return getConfiguration().getInt("CACHE_MAX_SIZE", 1000);
  }

  public String getKougarConfig() {
    return getString("kougarConfig", "conf/appian-kougar.xml");
  }

  public String getServiceConfig() {
    return getString("serviceConfig", "conf/appian-services.xml");
  }

  public boolean isProcessOff() {
    return getConfiguration().getBoolean("PROCESS_OFF", false);
  }

  public Long getRestrictProcessToGroup() {
    // The default is null, so callers must handle a null Long when the key is absent.
    return getConfiguration().getLong("RESTRICT_PROCESS_TO_GROUP", null);
  }

  public String getSSLProtocol() {
    return getString("sslProtocol", "");
  }

  public String getKeystoreFile() {
    return getString("keystoreFile", "");
  }

  @Deprecated
  public int getDSTWindowDaysBack() {
    return getConfiguration().getInt("DST_WINDOW_DAYS_BACK", 1825);
  }

  @Deprecated
  public int getDSTWindowDaysForward() {
    return getConfiguration().getInt("DST_WINDOW_DAYS_FORWARD", 3650);
  }

  private static final String DEFAULT_CONTEXT = "suite";

  public File getValidateLogFolder() {
    if (validationLogFolder == null) {
      // A relative value is resolved under getBasePath, e.g. "validation" gives base/validation,
      // while an absolute path is kept; the key is read again for the relative case.
      validationLogFolder = new File(getString("VALIDATE_LOG_INDEX", "validation"));
      if (!validationLogFolder.isAbsolute()) {
        validationLogFolder = new File(getBasePath(), getString("VALIDATE_LOG_INDEX", "validation"));
      }
    }
    return validationLogFolder;
  }

  public int getDefaultHomePageId() {
    return getInt("DEFAULT_HOME_PAGE_ID", 0);
  }

  /**
   * Gets the default environment from the configured default landing page.
   * Falls back to Tempo when no landing page is set or it matches no other environment.
   * @return the default Environment.
   */
  public EnvironmentUtils.Environment getDefaultEnvironment() {
    // Looks up the landing page bean in the Spring context and reads its default page with
    // administrator rights through runAsAdmin.
    final LandingPageConfiguration landingPageConfiguration = ApplicationContextHolder.getBean(LandingPageConfiguration.class);
    String env  = SpringSecurityContextHelper.runAsAdmin(new Callable<String>() {
        public String call() throws Exception {
          return landingPageConfiguration.getDefaultLandingPage();
        }
    });

    // DESIGNER's path prefix is tested before APPS_PORTAL's; a blank page or one matching neither
    // prefix yields TEMPO.
    if (StringUtils.isBlank(env)) {
      return EnvironmentUtils.Environment.TEMPO;
    } else if (env.startsWith(EnvironmentUtils.Environment.DESIGNER.getPath())) {
      return EnvironmentUtils.Environment.DESIGNER;
    } else if (env.startsWith(EnvironmentUtils.Environment.APPS_PORTAL.getPath())) {
      return EnvironmentUtils.Environment.APPS_PORTAL;
    } else {
      return EnvironmentUtils.Environment.TEMPO;
    }
  }

  @VisibleForTesting
  public NavigationConfiguration getNavigationConfiguration() {
    return ConfigurationFactory.getConfiguration(NavigationConfiguration.class);
  }

  @VisibleForTesting
  public String getDefaultEnvironmentPropertyString() {
    return getString("DEFAULT_ENVIRONMENT", null);
  }

  public EnvironmentUtils.Environment getDefaultEnvironmentFromCustomProperties() {
    String stringValue = getDefaultEnvironmentPropertyString();
    // Missing or empty DEFAULT_ENVIRONMENT yields TEMPO; an unknown id is logged and also yields
    // TEMPO.
    if (stringValue == null || stringValue.isEmpty()) {
      return EnvironmentUtils.Environment.TEMPO;
    }
    EnvironmentUtils.Environment environment = EnvironmentUtils.Environment.get(stringValue);
    if (environment == null) {
      LOG.error("Could not find environment using id [" + stringValue + "]. Falling back to tempo.");
      return EnvironmentUtils.Environment.TEMPO;
    }
    // APPS_PORTAL is returned only when the navigation configuration shows the portal, otherwise
    // TEMPO.
    if (environment == EnvironmentUtils.Environment.APPS_PORTAL) {
      NavigationConfiguration navConfig = getNavigationConfiguration();
      return navConfig.showAppsPortal() ? EnvironmentUtils.Environment.APPS_PORTAL :  EnvironmentUtils.Environment.TEMPO;
    }
    return environment;
  }

  /**
   * Static so both static and instance code can build it; returns null if the URL constructor
   * rejects the text.
   */
  private static URL createFallbackURL(String context) {
    try {
      return new URL("http://" + DEFAULT_SERVER + ":" + DEFAULT_PORT + "/" + context);
    } catch (MalformedURLException e) {
      LOG.error("Error creating fallback URL.", e);
    }
    return null;
  }

  private Set<String> getDefaultLastPageExtensions() {
    // Built once per instance; every later call returns the same set object.
    if (defaultLastPageExtensions == null) {
      defaultLastPageExtensions = new HashSet<String>();
      defaultLastPageExtensions.add(".do");
      defaultLastPageExtensions.add(".bg");
      defaultLastPageExtensions.add(".frameset");
      defaultLastPageExtensions.add(".admin");
    }
    return defaultLastPageExtensions;
  }

  private Set<String> getDefaultNonDecoratedExtensions() {
    if (defaultNonDecoratedExtensions == null) {
      defaultNonDecoratedExtensions = new HashSet<String>();
      // Entries include the leading dot, so matches must compare against extensions that keep the
      // dot.
      defaultNonDecoratedExtensions.add(".css");
      defaultNonDecoratedExtensions.add(".js");
      defaultNonDecoratedExtensions.add(".jpg");
      defaultNonDecoratedExtensions.add(".gif");
      defaultNonDecoratedExtensions.add(".none");
    }
    return defaultNonDecoratedExtensions;
  }

  public String getStaticResourcePrefix() {
    // Differs from getAbsoluteStaticResourcePrefix only in passing UrlMode.AUTO instead of
    // UrlMode.ABSOLUTE.
    return ContainerManager.getInstance().getWebResourceManager().getStaticResourcePrefix( UrlMode.AUTO );
  }

  public String getAbsoluteStaticResourcePrefix() {
    return ContainerManager.getInstance().getWebResourceManager().getStaticResourcePrefix( UrlMode.ABSOLUTE );
  }

  public String getGwtCodeSvr() {
    // Defaults to the public link root host on port 9997
    return getString("gwt.codesvr", getPublicSchemeLinkRoot().getHost() + ":9997");
  }

  public boolean isGwtDevelopmentMode() {
    return getConfiguration().getBoolean("gwt.devmode", false);
  }

  public String getAppianVersion() {
    // Also registered with IpcConnection by the static block when the class loads.
    return getAppianVersionMetadata().toString();
  }

  public AppianVersion getAppianVersionMetadata() {
    // The version text is fixed and parsed anew on every call.
    return AppianVersion.parseVersion("17.2.0.0");
  }

  public boolean isURLRewritingDisabled() {
    return false;
  }

  public String getLogoPath() {
    return getString("LOGO_PATH", "/portal/img/skins/default/companylogo.png");
  }

  public String getLoginLogoPath() {
    // Falls back to LOGO_PATH, which has its own default image path.
    return getString("LOGIN_LOGO_PATH", this.getLogoPath());
  }

  public Boolean isShowFavicon() {
    // Returns a boxed Boolean, unlike the other flag getters.
    return getBoolean("SHOW_FAVICON", true);
  }

  public String getCustomHomeNavPath() {
    return getString("CUSTOM_HOME_NAV_PATH", "");
  }

  public String getCustomAppsLinksPath() {
    return getString("CUSTOM_APPS_LINKS_PATH", "");
  }

  public String getCustomDesignerLinksPath() {
    return getString("CUSTOM_DESIGNER_LINKS_PATH", "");
  }

  public int getUserAccountLimit() {
    // Integer.MAX_VALUE serves as "no limit" when the key is absent.
    return getInt("USER_ACCOUNT_LIMIT", Integer.MAX_VALUE);
  }

  public boolean isSchemeSecure() {
   // Compared without case, so "HTTPS" also counts as secure.
   return getScheme().equalsIgnoreCase(SuiteConfiguration.SECURE_SCHEME);
  }

  public boolean isCloudSite() {
    return getConfiguration().getBoolean("internal.CLOUD", false);
  }

  public boolean isCloudTrialSite() {
    // The trial flag counts only when internal.CLOUD is also true.
    return isCloudSite() && getConfiguration().getBoolean("internal.CLOUD_TRIAL", false);
  }

  public boolean isCloudTestDriveSite() {
    return isCloudSite() && getConfiguration().getBoolean("internal.CLOUD_TEST_DRIVE", false);
  }

  @Override
  public File getAeHome() {
    return super.getAeHome();
  }

  private String getDocumentationVersion() {
    if (documentationVersion == null) {

      // Computed once and cached; the version text needs at least three dot-separated parts, since
      // fewer makes split[2] throw ArrayIndexOutOfBoundsException.
      String currentVersion = getAppianVersion();
      // grab the first and second digits of the appian version
      String[] split = currentVersion.split(DOT_REGEX);
      String versionNum = split[0] + DOT + split[1];

      // include the third digit if it is not zero
      if (!ZERO_STRING.equals(split[2])) {
        versionNum = versionNum + DOT + split[2];
      }
      documentationVersion = versionNum;
    }
    return documentationVersion;
  }

  public String getDocumentationLink() {
    // The prefix is joined with the short version, e.g. the prefix followed by "17.2".
    return DOCUMENTATION_LINK_PREFIX + getDocumentationVersion();
  }
}
