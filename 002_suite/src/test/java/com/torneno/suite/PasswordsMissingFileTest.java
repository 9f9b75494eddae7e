/*
 * Checks a start with no passwords.properties: no conf.password keys are stored, no administrator
 * is created, and the SMTP password stays null.
 */
package com.torneno.suite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.torneno.ag.ExtendedUserService;
import com.torneno.common.config.ReadWriteConfiguration;
import com.torneno.suiteapi.common.ServiceLocator;

import java.util.Iterator;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/** A start without passwords.properties; its own class, so no file was read earlier in this JVM. */
public class PasswordsMissingFileTest {
  @ClassRule
  public static TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void aMissingFileChangesNothing() throws Exception {
    // The AE home is set up inside the only test, right before the single context is started.
    TestStart.aeHome(folder.getRoot());
    try (AnnotationConfigApplicationContext context = TestStart.context()) {
      // getKeys takes the prefix; an empty iterator means no secret was stored.
      Iterator<?> stored = context.getBean(ReadWriteConfiguration.class).getKeys("conf.password");
      assertFalse(stored.hasNext());
      // The user service the start registered with the ServiceLocator.
      ExtendedUserService users = (ExtendedUserService) ServiceLocator.getService(ServiceLocator.EXTENDED_USER_SERVICE);
      assertEquals(0, users.findActiveSystemAdminsPaging(true, 0, 0, 0, 0).getAvailableItems());

      PasswordConfiguration passwords = context.getBean(PasswordConfiguration.class);
      assertNull(passwords.getSmtpPassword());
      try {
        // Asking for a poller password with an empty poller name must throw IllegalStateException,
        // even when no secrets are stored.
        passwords.getMailPollerPassword("");
        fail();
      } catch (IllegalStateException expected) {
      }
    }
  }
}
