// Stand-in for the import/export platform's data of the embedded-interface allowed origins, as
// written to and read from a package with JAXB.
package com.torneno.ix.data;

import java.util.LinkedHashSet;
import java.util.Set;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "allowedOrigins")
@XmlAccessorType(XmlAccessType.FIELD)
public class AllowedOrigins {

  @XmlElement(name = "origin")
  private Set<String> allowedOrigins = new LinkedHashSet<>();

  /** For JAXB. */
  protected AllowedOrigins() {
  }

  public AllowedOrigins(Set<String> allowedOrigins) {
    this.allowedOrigins = allowedOrigins;
  }

  public Set<String> getAllowedOrigins() {
    return allowedOrigins;
  }

  public void setAllowedOrigins(Set<String> allowedOrigins) {
    this.allowedOrigins = allowedOrigins;
  }
}
