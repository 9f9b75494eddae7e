// Stand-in for the platform's LDAP utilities: parses and joins LDAP server URLs.
package com.torneno.security.auth.ldap;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.StringJoiner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.naming.InvalidNameException;
import javax.naming.NamingException;
import javax.naming.ldap.LdapName;

public final class AppianLdapUtil {

  /** scheme://host[:port][/dn[?attributes?scope?filter?extensions]] */
  private static final Pattern LDAP_URL = Pattern.compile("(?i)ldaps?://[^/?\\s]*(?:/([^?]*))?(?:\\?.*)?");

  private AppianLdapUtil() {
  }

  /**
   * Returns the Base DN part of an LDAP URL as written in the URL, e.g. "dc=x,dc=y" for
   * "ldap://host:389/dc=x,dc=y"; "" when the URL has none.
   *
   * @throws NamingException when the text is not an LDAP URL or its DN is malformed
   */
  public static String parseBaseDnFromServerUrl(String url) throws NamingException {
    Matcher matcher = url == null ? null : LDAP_URL.matcher(url.trim());
    if (matcher == null || !matcher.matches()) {
      throw new NamingException("Not an LDAP URL: " + url);
    }
    String dn = matcher.group(1);
    if (dn == null || dn.isEmpty()) {
      return "";
    }
    new LdapName(percentDecode(dn));
    return dn;
  }

  /** Joins the URLs with single spaces, skipping null and blank entries. */
  public static String joinMultipleServerUrls(String[] urls) {
    StringJoiner joiner = new StringJoiner(" ");
    if (urls != null) {
      for (String url : urls) {
        if (url != null && !url.trim().isEmpty()) {
          joiner.add(url.trim());
        }
      }
    }
    return joiner.toString();
  }

  /** Decodes the %XX escapes of a URL part (UTF-8). */
  private static String percentDecode(String text) throws InvalidNameException {
    StringBuilder out = new StringBuilder();
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == '%') {
        if (i + 2 >= text.length()) {
          throw new InvalidNameException("Bad escape in DN: " + text);
        }
        try {
          bytes.write(Integer.parseInt(text.substring(i + 1, i + 3), 16));
        } catch (NumberFormatException e) {
          throw new InvalidNameException("Bad escape in DN: " + text);
        }
        i += 2;
      } else {
        if (bytes.size() > 0) {
          out.append(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
          bytes.reset();
        }
        out.append(c);
      }
    }
    out.append(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
    return out.toString();
  }
}
