// Stand-in for the platform's SAML attribute reader: the text value of a named attribute of an assertion.
package com.torneno.security.auth.saml;

import java.util.List;

import org.opensaml.saml2.core.Assertion;
import org.opensaml.saml2.core.Attribute;
import org.opensaml.saml2.core.AttributeStatement;
import org.opensaml.xml.XMLObject;
import org.opensaml.xml.schema.XSAny;
import org.opensaml.xml.schema.XSString;
import org.opensaml.xml.schema.XSURI;

public final class SamlAttributeRetriever {

  private SamlAttributeRetriever() {
  }

  /**
   * The first value of the first attribute whose name or friendly name is the given name, or null
   * when the assertion has no such attribute or it has no value.
   *
   * @throws IllegalArgumentException when the name is empty or the value is not text
   */
  public static String getAttribute(String name, Assertion assertion) {
    if (name == null || name.isEmpty()) {
      throw new IllegalArgumentException("No attribute name given");
    }
    for (AttributeStatement statement : assertion.getAttributeStatements()) {
      for (Attribute attribute : statement.getAttributes()) {
        if (name.equals(attribute.getName()) || name.equals(attribute.getFriendlyName())) {
          List<XMLObject> values = attribute.getAttributeValues();
          return values.isEmpty() ? null : textOf(values.get(0));
        }
      }
    }
    return null;
  }

  private static String textOf(XMLObject value) {
    if (value instanceof XSString) {
      return ((XSString) value).getValue();
    }
    if (value instanceof XSURI) {
      return ((XSURI) value).getValue();
    }
    if (value instanceof XSAny) {
      return ((XSAny) value).getTextContent();
    }
    if (value.getDOM() != null) {
      return value.getDOM().getTextContent();
    }
    throw new IllegalArgumentException("Unsupported attribute value type " + value.getClass().getName());
  }
}
