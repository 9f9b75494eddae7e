package com.torneno.suite;

import com.torneno.common.config.AbstractConfiguration;
import com.torneno.suite.cfg.adminconsole.AdminConsoleSpringConfig;
import com.torneno.suite.cfg.adminconsole.AdministeredConfigurationCacheManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/** Starts the program as the example does, over an AE home that a test makes. */
public final class TestStart {
  private TestStart() {
  }

  /** Makes an AE home in the folder with these custom.properties lines and names it in torneno.ae.home. */
  public static File aeHome(File folder, String... customProperties) throws IOException {
    File conf = new File(folder, "conf");
    conf.mkdirs();
    Files.write(new File(conf, AbstractConfiguration.CUSTOM_PROPERTIES).toPath(), Arrays.asList(customProperties));
    System.setProperty(AbstractConfiguration.AE_HOME_PROPERTY, folder.getPath());
    return folder;
  }

  /** Starts the Spring context as the example does; a second call is a restart over the same AE home. */
  public static AnnotationConfigApplicationContext context() {
    AdministeredConfigurationCacheManager.getInstance().clearCache();
    return new AnnotationConfigApplicationContext(AdminConsoleSpringConfig.class, PasswordConfigurationSpringConfig.class);
  }
}
