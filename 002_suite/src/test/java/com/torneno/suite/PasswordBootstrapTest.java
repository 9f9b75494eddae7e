/*
 * Tests the start-up bootstrap that reads passwords.properties. Secrets in the file are stored
 * encrypted and read back after a restart, the file is deleted, and the ADMIN_* lines create the
 * first system administrator at most once. Each test registers a fresh in-memory user directory,
 * writes the file and forces PasswordConfiguration to initialize again before building a context.
 * After each test the file is deleted. The last test calls createAdminUser directly to check each
 * refusal's error code, and that the stored password equals the current hasher's output for a
 * known salt.
 */
package com.torneno.suite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.torneno.ag.security.PasswordConfig;
import com.torneno.ag.util.Utilities;
import com.torneno.common.config.ReadWriteConfiguration;
import com.torneno.security.user.service.InMemoryUserDirectory;
import com.torneno.suite.cfg.CompositeConfiguration;
import com.torneno.suiteapi.common.ServiceLocator;
import com.torneno.suiteapi.common.exceptions.AppianRuntimeException;
import com.torneno.suiteapi.common.exceptions.ErrorCode;
import com.torneno.suiteapi.personalization.UserProfile;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/** The passwords bootstrap: passwords.properties read at the start from the class path. */
public class PasswordBootstrapTest {
  /**
   * One temporary AE home, created once and shared by every test in the class.
   */
  @ClassRule
  public static TemporaryFolder folder = new TemporaryFolder();

  /**
   * Valid input for the first administrator; tests copy it and replace index 0 (username) or index
   * 3 (email).
   */
  private static final String[] ADMIN = {
      "conf.password.ADMIN_USERNAME=firstadmin", "conf.password.ADMIN_FIRST_NAME=First",
      "conf.password.ADMIN_LAST_NAME=Admin", "conf.password.ADMIN_EMAIL=firstadmin@example.com",
      "conf.password.ADMIN_TEMPORARY_PASSWORD=sample-temporary"};

  /** Where the start looks: passwords.properties at the root of the class path. */
  private static File passwordsFile;
  /**
   * Replaced before each test, so users created in one test never show up in another.
   */
  private InMemoryUserDirectory users;

  @BeforeClass
  public static void makeAeHome() throws Exception {
    // Sets up the AE home once, before any context is built.
    TestStart.aeHome(folder.getRoot());
    // The directory the test classes were loaded from, found through the code source location;
    // passwords.properties is written there so it sits at the class path root.
    File classes = new File(PasswordBootstrapTest.class.getProtectionDomain().getCodeSource().getLocation().toURI());
    passwordsFile = new File(classes, "passwords.properties");
  }

  @Before
  public void freshUserDirectory() {
    users = new InMemoryUserDirectory();
    ServiceLocator.register(ServiceLocator.EXTENDED_USER_SERVICE, users);
  }

  @After
  public void removeFile() {
    // The start normally deletes the file already; delete then returns false and nothing fails.
    passwordsFile.delete();
  }

  /** Writes passwords.properties and starts as after a new process start, so the file is read. */
  private static AnnotationConfigApplicationContext start(String... lines) throws Exception {
    // ISO-8859-1 is the charset java.util.Properties assumes when it loads from a stream.
    Files.write(passwordsFile.toPath(), Arrays.asList(lines), StandardCharsets.ISO_8859_1);
    // Needed because each test starts again in the same JVM; otherwise the new file would not be
    // read.
    PasswordConfiguration.forceNextInitialization();
    return TestStart.context();
  }

  @Test
  public void storesTheSecretsEncryptedAndDeletesTheFile() throws Exception {
    // One line for each kind of secret, including a per-poller one keyed by the poller name.
    try (AnnotationConfigApplicationContext context = start("conf.password.JMS=sample-jms",
        "conf.password.SMTP=sample-smtp", "conf.password.SHAREPOINT=sample-sharepoint",
        "conf.password.PhpMyAdmin.USER_BASED_LOGIN_TOKEN=sample-token",
        "conf.password.Poller1.EMAIL_HANDLER=sample-poller")) {
      assertFalse(passwordsFile.exists());
      // The raw stored string must exist but must not contain the plain secret.
      String stored = context.getBean(ReadWriteConfiguration.class).getString("conf.password.SMTP");
      assertNotNull(stored);
      assertFalse(stored.contains("sample-smtp"));
    }
    // No file is written for the second context, so these values can only come back from the
    // encrypted store.
    try (AnnotationConfigApplicationContext restarted = TestStart.context()) {
      PasswordConfiguration passwords = restarted.getBean(PasswordConfiguration.class);
      assertEquals("sample-jms", passwords.getJmsPassword());
      assertEquals("sample-smtp", passwords.getSmtpPassword());
      // A different configuration class reads the same SMTP secret.
      assertEquals("sample-smtp", new CompositeConfiguration().getMailPassword());
      assertEquals("sample-sharepoint", passwords.getSharepointSecretKey());
      assertEquals("sample-token", passwords.getPhpMyAdminUserLoginToken());
      assertEquals("sample-poller", passwords.getMailPollerPassword("Poller1"));
    }
    // The file had no ADMIN_* lines, so no administrator was created.
    assertEquals(0, users.findActiveSystemAdminsPaging(true, 0, 0, 0, 0).getAvailableItems());
  }

  @Test
  public void createsTheFirstSystemAdministratorOnce() throws Exception {
    // The context is closed at once; only the start's side effects are checked.
    start(ADMIN).close();
    UserProfile admin = users.getUser("firstadmin");
    assertEquals(UserProfile.USER_TYPE_SYS_ADMIN, admin.getUserTypeId());
    assertTrue(admin.isTemporaryPassword());
    // The stored password is 32 bytes and differs from the UTF-8 bytes of the temporary password,
    // so it was hashed.
    assertEquals(32, admin.getUserPassword().length);
    assertFalse(Arrays.equals("sample-temporary".getBytes(StandardCharsets.UTF_8), admin.getUserPassword()));
    assertTrue(Utilities.getNotifiedUsernames().contains("firstadmin"));

    // A clone, so ADMIN stays unchanged for the other tests.
    String[] other = ADMIN.clone();
    other[0] = "conf.password.ADMIN_USERNAME=secondadmin";
    // An administrator already exists, so the second file creates nobody and the count stays at 1.
    start(other).close();
    assertNull(users.getUser("secondadmin"));
    assertEquals(1, users.findActiveSystemAdminsPaging(true, 0, 0, 0, 0).getAvailableItems());
  }

  @Test
  public void badAdministratorInputCreatesNobodyButTheSecretsAreStored() throws Exception {
    // copyOf adds one null slot: index 3 gets an invalid email and the last slot gets an extra
    // SMTP secret.
    String[] lines = Arrays.copyOf(ADMIN, ADMIN.length + 1);
    lines[3] = "conf.password.ADMIN_EMAIL=not-an-address";
    lines[ADMIN.length] = "conf.password.SMTP=sample-smtp-2";
    try (AnnotationConfigApplicationContext context = start(lines)) {
      // The invalid email stops the administrator, yet the file is still deleted and the secret is
      // still stored.
      assertNull(users.getUser("firstadmin"));
      assertFalse(passwordsFile.exists());
      assertEquals("sample-smtp-2", context.getBean(PasswordConfiguration.class).getSmtpPassword());
    }
  }

  @Test
  public void refusesBadAdministratorInputWithItsErrorCode() throws Exception {
    UserProfile joe = new UserProfile();
    joe.setUsername("joe");
    users.createUser(joe);
    // No file is written here; createAdminUser is called directly.
    try (AnnotationConfigApplicationContext context = TestStart.context()) {
      PasswordConfiguration passwords = context.getBean(PasswordConfiguration.class);
      // Each refusal breaks one field: an empty first name, an email with no domain, a blank
      // password, then an existing username.
      assertRefused(ErrorCode.BOOTSTRAP_INVALID_FIRST_NAME, passwords, "ann", "", "Admin", "ann@example.com", "pw");
      assertRefused(ErrorCode.BOOTSTRAP_INVALID_EMAIL, passwords, "ann", "Ann", "Admin", "ann@", "pw");
      assertRefused(ErrorCode.BOOTSTRAP_INVALID_PASSWORD, passwords, "ann", "Ann", "Admin", "ann@example.com", " ");
      assertRefused(ErrorCode.BOOTSTRAP_EXISTING_USER, passwords, "JOE", "Ann", "Admin", "ann@example.com", "pw");
      // The refusals leave no administrator, no "ann", and joe's type unchanged.
      assertEquals(0, users.findActiveSystemAdminsPaging(true, 0, 0, 0, 0).getAvailableItems());
      assertNull(users.getUser("ann"));
      assertEquals(UserProfile.USER_TYPE_BASIC, users.getUser("joe").getUserTypeId());

      byte[] salt = {1, 2, 3, 4};
      // The supplier hands out copies of salt, so the expected hash below is computed from the
      // original bytes.
      assertTrue(passwords.createAdminUser(() -> salt.clone(), "ann", "Ann", "Admin", "ann@example.com", "pw"));
      assertArrayEquals(new PasswordConfig().createCurrentPasswordHasher().hash("pw".toCharArray(), salt),
          users.getUser("ann").getUserPassword());
      // Once an administrator exists, any further one is refused with its own code.
      assertRefused(ErrorCode.BOOTSTRAP_SYSTEM_ADMINS_EXIST, passwords, "bob", "Bob", "Admin", "bob@example.com", "pw");
      // An empty username returns false instead of throwing, even though administrators already
      // exist.
      assertFalse(passwords.createAdminUser(() -> salt, "", "Bob", "Admin", "bob@example.com", "pw"));
    }
  }

  /**
   * Passes only if the call throws AppianRuntimeException with the given code. Any normal return,
   * true or false, reaches fail. The salt supplier does not matter because no user may be created.
   */
  private static void assertRefused(ErrorCode code, PasswordConfiguration passwords, String username,
      String firstName, String lastName, String email, String password) throws Exception {
    try {
      passwords.createAdminUser(() -> new byte[16], username, firstName, lastName, email, password);
      fail("created " + username);
    } catch (AppianRuntimeException e) {
      assertEquals(code, e.getErrorCode());
    }
  }
}
