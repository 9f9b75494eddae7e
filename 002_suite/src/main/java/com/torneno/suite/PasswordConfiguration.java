package com.torneno.suite;

import com.torneno.ag.ExtendedUserService;
import com.torneno.ag.security.PasswordConfig;
import com.torneno.ag.security.PasswordHasher;
import com.torneno.ag.security.SaltCreator;
import com.torneno.ag.util.Utilities;
import com.torneno.common.config.AbstractConfiguration;
import com.torneno.common.config.AbstractRdbmsConfiguration;
import com.torneno.common.config.ReadWriteConfiguration;
import com.torneno.common.crypto.KeyStoreConfig;
import com.torneno.core.crypto.Cryptographer;
import com.torneno.core.crypto.KeyAlias;
import com.torneno.rdbms.config.DataConfiguration;
import com.torneno.security.auth.SpringSecurityContextHelper;
import com.torneno.services.ServiceContextFactory;
import com.torneno.suite.cfg.ConfigurationFactory;
import com.torneno.suite.cfg.FeatureToggleConfiguration;
import com.torneno.suiteapi.common.ServiceLocator;
import com.torneno.suiteapi.common.exceptions.AppianException;
import com.torneno.suiteapi.common.exceptions.AppianRuntimeException;
import com.torneno.suiteapi.common.exceptions.ErrorCode;
import com.torneno.suiteapi.personalization.UserProfile;
import com.torneno.suiteapi.personalization.UserProfileService;
import com.torneno.suiteapi.personalization.UserValidationUtils;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;

import java.io.File;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.log4j.Logger;

/**
 * Queries the application server classpath for any passwords that
 * may need to be set and updates the internal values.
 */
public class PasswordConfiguration extends AbstractRdbmsConfiguration {
  
  /**
   * Logger instance.
   */
  private static final Logger LOG = Logger.getLogger(PasswordConfiguration.class);
  
  /**
   * File configurations.
   */
  private static PropertiesConfiguration passwordConfig = null;

  @VisibleForTesting
  protected static final String KEY_PREFIX = "conf.password";
  protected static final String BOOTSTRAP_USERNAME = "conf.password.ADMIN_USERNAME";
  protected static final String BOOTSTRAP_FIRST_NAME = "conf.password.ADMIN_FIRST_NAME";
  protected static final String BOOTSTRAP_LAST_NAME = "conf.password.ADMIN_LAST_NAME";
  protected static final String BOOTSTRAP_EMAIL = "conf.password.ADMIN_EMAIL";
  protected static final String BOOTSTRAP_PASSWORD = "conf.password.ADMIN_TEMPORARY_PASSWORD";

  /**
   * Static, so the load in the constructor happens at most once per loaded class, however many
   * instances are built.
   */
  private static boolean initialized = false;

  public PasswordConfiguration(SaltCreator saltCreator, KeyStoreConfig keyStoreConfig,
      ReadWriteConfiguration readWriteConfiguration) {
    super(KEY_PREFIX, readWriteConfiguration);
    // fields in passwords.properties are written to database during bootstrap
    LOG.debug("Beginning to load password configurations...");
    // Parsed on every construction, even when the guard below skips loading.
    PropertiesConfiguration passwordConfig = getPropertiesConfiguration();
    // The flag is set before loading, so a load that throws is not retried by later instances.
    if (!initialized) {
      initialized = true;
      loadAndStorePasswords(passwordConfig, saltCreator, keyStoreConfig);
    }
    LOG.debug("Finished loading password configurations...");
  }

  @VisibleForTesting
  static void forceNextInitialization() {
    // Lets a test make the next constructed instance load the file again.
    initialized = false;
  }

  /**
   * Keys consumed by createAdminUser; the import stage skips them so they are never encrypted or
   * stored.
   */
  private static final List<String> adminUserSetupKeys = ImmutableList.of(BOOTSTRAP_USERNAME, BOOTSTRAP_FIRST_NAME,
          BOOTSTRAP_LAST_NAME, BOOTSTRAP_EMAIL, BOOTSTRAP_PASSWORD);

  /**
   * Returns the parsed passwords.properties configurations.
   */
  @VisibleForTesting
  protected PropertiesConfiguration getPropertiesConfiguration() {
    try {
      passwordConfig = new PropertiesConfiguration(AbstractConfiguration.class.getResource("/passwords.properties"));
      LOG.debug("Found conf/passwords.properties.");
    } catch (ConfigurationException e) {
      // passwords.properties missing or unreadable; nothing to load
    }
    // On ConfigurationException the static field is left as it was, so the last successful parse
    // is returned, or null if none succeeded.
    return passwordConfig;
  }

  /**
   * Encrypt and store the passwords.
   */
  @VisibleForTesting
  @SuppressWarnings("unchecked")
  public void loadAndStorePasswords(PropertiesConfiguration passwordConfig, SaltCreator saltCreator,
      KeyStoreConfig keyStoreConfig) {
    // Null means no file could be read: nothing is stored, no admin is created and nothing is
    // deleted.
    if (passwordConfig == null) {
      return;
    }

    // this allows us to add a pipeline of stages
    // currently we load, read and encrypt our data all in one set of stages
    ConfigurationStage[] stages = getConfigurationStages(keyStoreConfig);

    try {
      for (Iterator i = passwordConfig.getKeys(); i.hasNext();) {
        String key = (String) i.next();
        List<String> values = passwordConfig.getList(key);
        // Every key is stored before the admin user is attempted; an exception here skips admin
        // creation and deletion and is rethrown below.
        applyRelevantStage(key, values, stages);
      }

      // A failed admin creation is only logged; encrypted values stay stored and the file is still
      // deleted.
      try {
        createAdminUser(
                saltCreator,
                passwordConfig.getString(BOOTSTRAP_USERNAME),
                passwordConfig.getString(BOOTSTRAP_FIRST_NAME),
                passwordConfig.getString(BOOTSTRAP_LAST_NAME),
                passwordConfig.getString(BOOTSTRAP_EMAIL),
                passwordConfig.getString(BOOTSTRAP_PASSWORD));
      } catch (Exception e) {
        FeatureToggleConfiguration ftc = ConfigurationFactory.getConfiguration(FeatureToggleConfiguration.class);
        // this is ok if the user has a dev feature flag set, in case the backing database
        // is initialized for a different environment and you want to run this.
        // set the logging level so that someone doesn't think of this as an actual error
        if (ftc.enableAppianEngineeringFeatures() && e instanceof AppianRuntimeException &&
            ((AppianRuntimeException) e).getErrorCode().equals(ErrorCode.BOOTSTRAP_SYSTEM_ADMINS_EXIST)) {
          LOG.info("The system administrator specified in passwords.properties already exists. This would be an error on a production site but is lowered to INFO now because the engineering flag is set.");
        } else {
          LOG.error("Could not create system administrator " + passwordConfig.getString(BOOTSTRAP_USERNAME) + " from passwords.properties: "+ e.getMessage());
        }
      }

      LOG.info("Successfully read and encrypted passwords from conf/passwords.properties.");

      String passwordProperties = passwordConfig.getPath();
      // Subclasses return false to keep the file.
      if (shouldDeleteFile()) {
        try {
          // A null path, such as when the properties were not loaded from a file, skips deletion.
          if (passwordProperties != null) {
            Files.delete(new File(passwordProperties).toPath());
            if (LOG.isInfoEnabled()) {
              LOG.info("Deleted " + passwordProperties + ".");
            }
          }
        } catch (Exception e) {
          AppianException ae = new AppianException(ErrorCode.PASSWORDS_PROPERTIES_DELETION_ERROR, e);
          LOG.error("Failed to delete " + passwordProperties + ". Delete this file manually. Details: " + ae, ae);
        }
      }

    } catch (Exception e) {
      // This propagates out of the constructor, so a stage failure makes creation of the bean
      // fail.
      throw new IllegalStateException("Error loading/encrypting passwords.properties " + e, e);
    }
  }

  /**
   * Check if the bootstrap admin username is present in the configuration file.
   * If it is, then attempt to create a new user.
   */
  @VisibleForTesting
  boolean createAdminUser(SaltCreator saltCreator, String username, String firstName, String lastName, String email, String password) throws Exception {
    // return early if bootstrap account parameters are not given
    if (UserValidationUtils.isEmptyField(username)) {
      // A missing or empty username means no bootstrap was requested; this is not an error.
      LOG.debug("No admin username found; nothing to do");
      return false;
    }
    // Check that the current state of the system allows for it
    validateInputs(username, firstName, lastName, email);
    // Validate the given password
    byte[] hashedPassword = validateAndHashPassword(saltCreator, password);

    LOG.debug("User metadata is valid; preparing to create user " + username);
    UserProfile newUser = new UserProfile();
    newUser.setUsername(username);
    newUser.setFirstName(firstName);
    newUser.setLastName(lastName);
    newUser.setEmail(email);
    newUser.setUserPassword(hashedPassword);
    // Matches the ADMIN_TEMPORARY_PASSWORD key the password was read from.
    newUser.setTemporaryPassword(true);
    newUser.setUserTypeId(UserProfile.USER_TYPE_SYS_ADMIN);

    LOG.debug("Creating user " + username);
    UserProfileService ups = ServiceLocator.getUserProfileService(ServiceContextFactory.getAdministratorServiceContext());
    ups.createUser(newUser);
    Utilities.userCreationNotifications(username, ServiceContextFactory.getAdministratorServiceContext());
    LOG.info("Created system administrator user \"" + username + "\" as specified in the passwords.properties file");
    return true;
  }

  private void validateInputs(String username, String firstName, String lastName, String email) {
    ExtendedUserService userService = (ExtendedUserService) ServiceLocator.getService(
      ServiceContextFactory.getAdministratorServiceContext(),
      "personalization-extended-user-service"
    );

    // Only the available-item count is used, not the returned page.
    long totalSystemAdmins = userService.findActiveSystemAdminsPaging(false, 0, 0, 0, 0).getAvailableItems();
    // Checked first, so once any active system admin exists, every bootstrap attempt reports this
    // code, whatever the other fields hold.
    if (totalSystemAdmins > 0) throw new AppianRuntimeException(
        ErrorCode.BOOTSTRAP_SYSTEM_ADMINS_EXIST, new Object[]{username});
    if (!userService.isUsernameAvailable(username)) throw new AppianRuntimeException(
        ErrorCode.BOOTSTRAP_EXISTING_USER, new Object[]{username});
    if (!UserValidationUtils.isValidUsername(username)) throw new AppianRuntimeException(
        ErrorCode.BOOTSTRAP_INVALID_USERNAME, new Object[]{username});

    // We don't actually check the username for null values prior to this call; we expect this method
    // to return early is that's the case. Nonetheless, we call the isEmpty methods first because
    // we don't want to throw null errors when we're just trying to throw a domain-specific exception.
    if (UserValidationUtils.isEmptyField(firstName) || !UserValidationUtils.isValidName(firstName))
      throw new AppianRuntimeException(ErrorCode.BOOTSTRAP_INVALID_FIRST_NAME, new Object[]{username});
    if (UserValidationUtils.isEmptyField(lastName) || !UserValidationUtils.isValidName(lastName))
      throw new AppianRuntimeException(ErrorCode.BOOTSTRAP_INVALID_LAST_NAME, new Object[]{username});
    // Email has no separate empty check; isValidEmail alone decides on null or empty input.
    if (!UserValidationUtils.isValidEmail(email)) throw new AppianRuntimeException(
        ErrorCode.BOOTSTRAP_INVALID_EMAIL, new Object[]{username});
  }

  private byte[] validateAndHashPassword(SaltCreator saltCreator, String password) {
    // Null, empty and whitespace-only passwords are rejected; the error arguments are empty, so
    // the password is never placed in the message.
    if (password == null || password.trim().isEmpty()) throw new AppianRuntimeException(
        ErrorCode.BOOTSTRAP_INVALID_PASSWORD, new Object[0]);
    PasswordConfig passwordConfig = new PasswordConfig();
    PasswordHasher hasher = passwordConfig.createCurrentPasswordHasher();
    // Each new user gets a fresh salt and the hasher currently configured.
    return hasher.hash(password.toCharArray(), saltCreator.getSaltForNewUser());
  }

  /**
   * Whether or not the passwords.properties file should be deleted after loading its contents. By default, this is
   * true, but it can be overridden to return false instead. This protected method exists within this class as a
   * convenience for test subclasses.
   * 
   * @return Whether or not to delete the passwords.properties file after it is read.
   */
  protected boolean shouldDeleteFile() {
    return true;
  }

  /**
   * Returns the decrypted JMS property.
   */
  public String getJmsPassword() {
    // Reads back the name save() stored: the file key conf.password.JMS is stored as JMS.
    return getDecryptedString("JMS");
  }

  /**
   * Returns the decrypted Sharepoint operation key.
   */
  public String getSharepointSecretKey() {
    return getDecryptedString("SHAREPOINT");
  }

  /**
   * Returns the decrypted SMTP property.
   */
  public String getSmtpPassword() {
    return getDecryptedString("SMTP");
  }

  /**
   * Returns the PHP User Based Login Key.
   *
   * @return the php usered base login token
   */
  public String getPhpMyAdminUserLoginToken() {
    return getDecryptedString("PhpMyAdmin.USER_BASED_LOGIN_TOKEN");
  }

  /**
   * Returns the decrypted email poller property.
   */
  public String getMailPollerPassword(String ejbName) {
    // An empty name would look up ".EMAIL_HANDLER"; e.g. "Poller1" reads "Poller1.EMAIL_HANDLER",
    // stored from conf.password.Poller1.EMAIL_HANDLER.
    if (Strings.isNullOrEmpty(ejbName)) {
      throw new IllegalStateException("ejbName cannot be null or empty");
    }
    return getDecryptedString(ejbName + ".EMAIL_HANDLER");
  }

  /**
   * Returns the configuration stages to run.
   *
   * @return Configuration stages.
   */
  private ConfigurationStage[] getConfigurationStages(KeyStoreConfig keyStoreConfig) {
    return new ConfigurationStage[] { new PasswordsConfigImportStage(keyStoreConfig) };
  }

  private void applyRelevantStage(String key, List<String> values, ConfigurationStage[] stages) throws Exception {
    for (ConfigurationStage stage : stages) {
      // The first matching stage handles the key and later ones are not tried; a key no stage
      // accepts is silently ignored.
      if (stage.isRelated(key)) {
        stage.save(key, values);
        return;
      }
    }
  }

  /**
   * Inner interface defining a configuration stage.
   */
  private interface ConfigurationStage {
    /**
     * Returns true if this stage is in the pipeline for the key parameter.
     *
     * @return If this stage is in the pipeline.
     */
    boolean isRelated(String key);

    /**
     * Perform whatever operation that is required for this stage with the key and values
     * parameters.
     */
    void save(String key, List<String> values) throws Exception;
  }

  /**
   * Inner class for the PasswordsConfigImportStage.
   */
  private final class PasswordsConfigImportStage implements ConfigurationStage {
    private Cryptographer cryptographer = null;
    private String primaryDatasourceJndiName = null;

    /**
     * Constructor.
     */
    public PasswordsConfigImportStage(KeyStoreConfig keyStoreConfig) {
      initialize(keyStoreConfig);
    }

    /**
     * Returns true if the key param is related to the passwords configuration file.
     */
    @Override
    public boolean isRelated(String key) {
      // at the moment we support all keys
      // exclude admin user setup keys for now; let's not bother with constructing enormous support around this feature
      return !adminUserSetupKeys.contains(key);
    }

    /**
     * Encrypts {@code values.get(0)} with {@code cryptographer} and saves it to the {@code key}
     * property. If the first value is null or empty, no action will be taken.
     */
    @Override
    public void save(final String key, List<String> values) throws Exception {
      // Only the first element is stored; further list values for the key are ignored.
      String plaintextProperty = values.get(0);
      if (Strings.isNullOrEmpty(plaintextProperty)) {
        return;
      }
      final String ciphertextProperty = cryptographer.encrypt(plaintextProperty);
      // Example: "conf.password.SMTP" becomes "SMTP", the name the getters above read.
      final String keyWithoutPrefix = key.replace(KEY_PREFIX+".", "");

      SpringSecurityContextHelper.runAsAdmin(() -> setProperty(keyWithoutPrefix, ciphertextProperty));
      if (LOG.isDebugEnabled()) {
        LOG.debug("Encrypting password configuration property " + keyWithoutPrefix +
          " and storing in the Appian data source " + primaryDatasourceJndiName + ".");
      }
    }

    /**
     * Creates {@code cryptographer} and initializes {@code primaryDatasourceJndiName}.
     */
    private void initialize(KeyStoreConfig keyStoreConfig) {
      DataConfiguration dataConfig = ConfigurationFactory.getConfiguration(DataConfiguration.class);
      // Used only in the debug message in save().
      primaryDatasourceJndiName = dataConfig.getPrimaryDataSourceKey();
      cryptographer = keyStoreConfig.getCryptographer(KeyAlias.PASSWORD);
    }
  }
}
