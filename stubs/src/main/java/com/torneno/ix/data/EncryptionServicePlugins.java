// Stand-in for the import/export platform's data of the encryption service plugins, as written to
// and read from a package with JAXB.
package com.torneno.ix.data;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "encryptionServicePlugins")
@XmlAccessorType(XmlAccessType.FIELD)
public class EncryptionServicePlugins {

  @XmlElementWrapper(name = "enabled")
  @XmlElement(name = "plugin")
  private Set<String> enabledPlugins = new LinkedHashSet<>();

  @XmlElementWrapper(name = "disabled")
  @XmlElement(name = "plugin")
  private Set<String> disabledPlugins;

  /** For JAXB. */
  protected EncryptionServicePlugins() {
  }

  /**
   * @param enabledPlugins the keys of the enabled plugins
   * @param disabledPlugins the keys of the installed plugins that are not enabled; may be null
   */
  public EncryptionServicePlugins(Set<String> enabledPlugins, Set<String> disabledPlugins) {
    this.enabledPlugins = enabledPlugins;
    this.disabledPlugins = disabledPlugins;
  }

  public Collection<String> getEnabledPlugins() {
    return enabledPlugins;
  }

  /** Null when no disabled list was given. */
  public Set<String> getDisabledPlugins() {
    return disabledPlugins;
  }
}
