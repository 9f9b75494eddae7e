/*
 * Carries the full set of authentication and password-policy settings as one serializable value
 * that can also be marshalled to and from XML with JAXB. Callers fill an
 * AppianAuthenticationPropertiesBuilder and call build(), which hands the builder to the private
 * constructor to copy its 21 fields. JAXB writes each setting through the @XmlElement getters in
 * the propOrder sequence and reads it back through the no-argument constructor and the private
 * setters. equals, hashCode and toString each walk the same 21 fields, so two instances match only
 * when every setting matches.
 */
package com.torneno.suite.cfg.adminconsole.administeredproperty;

import java.io.Serializable;
import java.util.Objects;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The security settings edited together on the authentication page, as one value. Each field holds
 * a setting's value together with whether it is the default. Instances come from {@link #builder()};
 * the private no-argument constructor and setters are for JAXB.
 */
@XmlType(propOrder = {
  "minimumPasswordLength", "minimumAlphabeticCharacters", "minimumLowercaseCharacters",
  "minimumUppercaseCharacters", "minimumNumericCharacters", "minimumSpecialCharacters",
  "numberPastPasswordsToCheck", "minimumPasswordAge", "maximumPasswordAge",
  "numberFailedAttemptsBeforeLocking", "lockoutDuration", "resetFailedLoginAttemptsCountAfter",
  "warnPasswordPeriod", "maximumTemporaryPasswordAge", "deactivateAfterInactivity",
  "maxConcurrentSessions", "termsOfServiceText", "rememberMeTokenExpiration", "sessionTimeout",
  "forgotPasswordEnabled", "forgotPasswordTokenDurationInMinutes"})
public final class AppianAuthenticationProperties implements Serializable {
  // The serialVersionUID is pinned to 1. Changing it makes streams written before the change fail
  // to deserialize with InvalidClassException, and keeping it while changing field types can still
  // fail at read time.
  private static final long serialVersionUID = 1L;

  // The fields are declared in the same order as the propOrder list. Each propOrder entry must
  // match a property name derived from a getter, or JAXB rejects the class when its context is
  // created. A new setting needs a field here, a propOrder entry, a getter and setter pair, a
  // builder field and method, a copy in the builder constructor, and a term in equals, hashCode
  // and toString.
  private AdminPropertyValue<Integer> minimumPasswordLength;
  private AdminPropertyValue<Integer> minimumAlphabeticCharacters;
  private AdminPropertyValue<Integer> minimumLowercaseCharacters;
  private AdminPropertyValue<Integer> minimumUppercaseCharacters;
  private AdminPropertyValue<Integer> minimumNumericCharacters;
  private AdminPropertyValue<Integer> minimumSpecialCharacters;
  private AdminPropertyValue<Integer> numberPastPasswordsToCheck;
  private AdminPropertyValue<Integer> minimumPasswordAge;
  private AdminPropertyValue<Integer> maximumPasswordAge;
  private AdminPropertyValue<Integer> numberFailedAttemptsBeforeLocking;
  private AdminPropertyValue<Integer> lockoutDuration;
  private AdminPropertyValue<Integer> resetFailedLoginAttemptsCountAfter;
  private AdminPropertyValue<Integer> warnPasswordPeriod;
  private AdminPropertyValue<Integer> maximumTemporaryPasswordAge;
  private AdminPropertyValue<Integer> deactivateAfterInactivity;
  private AdminPropertyValue<Integer> maxConcurrentSessions;
  // This is the only String-valued setting; every other field wraps an Integer except
  // forgotPasswordEnabled.
  private AdminPropertyValue<String> termsOfServiceText;
  private AdminPropertyValue<Integer> rememberMeTokenExpiration;
  private AdminPropertyValue<Integer> sessionTimeout;
  // This is the only Boolean-valued setting in the set.
  private AdminPropertyValue<Boolean> forgotPasswordEnabled;
  private AdminPropertyValue<Integer> forgotPasswordTokenDurationInMinutes;

  // Leaves every field null so JAXB can create an empty instance and then fill it through the
  // setters during unmarshalling. Being private, it cannot be used to make an empty instance
  // outside this class.
  private AppianAuthenticationProperties() {
  }

  // Copies references, not the wrapped values, so the new instance shares each AdminPropertyValue
  // object with the builder. Later builder calls reassign the builder's own fields and do not
  // reach an instance that was already built.
  private AppianAuthenticationProperties(AppianAuthenticationPropertiesBuilder builder) {
    this.minimumPasswordLength = builder.minimumPasswordLength;
    this.minimumAlphabeticCharacters = builder.minimumAlphabeticCharacters;
    this.minimumLowercaseCharacters = builder.minimumLowercaseCharacters;
    this.minimumUppercaseCharacters = builder.minimumUppercaseCharacters;
    this.minimumNumericCharacters = builder.minimumNumericCharacters;
    this.minimumSpecialCharacters = builder.minimumSpecialCharacters;
    this.numberPastPasswordsToCheck = builder.numberPastPasswordsToCheck;
    this.minimumPasswordAge = builder.minimumPasswordAge;
    this.maximumPasswordAge = builder.maximumPasswordAge;
    this.numberFailedAttemptsBeforeLocking = builder.numberFailedAttemptsBeforeLocking;
    this.lockoutDuration = builder.lockoutDuration;
    this.resetFailedLoginAttemptsCountAfter = builder.resetFailedLoginAttemptsCountAfter;
    this.warnPasswordPeriod = builder.warnPasswordPeriod;
    this.maximumTemporaryPasswordAge = builder.maximumTemporaryPasswordAge;
    this.deactivateAfterInactivity = builder.deactivateAfterInactivity;
    this.maxConcurrentSessions = builder.maxConcurrentSessions;
    this.termsOfServiceText = builder.termsOfServiceText;
    this.rememberMeTokenExpiration = builder.rememberMeTokenExpiration;
    this.sessionTimeout = builder.sessionTimeout;
    this.forgotPasswordEnabled = builder.forgotPasswordEnabled;
    this.forgotPasswordTokenDurationInMinutes = builder.forgotPasswordTokenDurationInMinutes;
  }

  // Each call returns a fresh builder with all 21 fields null, so builders are never shared
  // between callers.
  public static AppianAuthenticationPropertiesBuilder builder() {
    return new AppianAuthenticationPropertiesBuilder();
  }

  // The @XmlElement on the getter, not on the field, makes JAXB bind this setting as a property.
  // The element name comes from the getter name, so renaming the getter renames the XML element
  // and breaks the matching propOrder entry.
  @XmlElement
  public AdminPropertyValue<Integer> getMinimumPasswordLength() {
    return minimumPasswordLength;
  }

  // Only reflective callers such as JAXB reach this private setter, so the public API offers no
  // way to change a setting after build().
  private void setMinimumPasswordLength(AdminPropertyValue<Integer> minimumPasswordLength) {
    this.minimumPasswordLength = minimumPasswordLength;
  }

  @XmlElement
  public AdminPropertyValue<Integer> getMinimumAlphabeticCharacters() {
    return minimumAlphabeticCharacters;
  }

  private void setMinimumAlphabeticCharacters(AdminPropertyValue<Integer> minimumAlphabeticCharacters) {
    this.minimumAlphabeticCharacters = minimumAlphabeticCharacters;
  }

  @XmlElement
  public AdminPropertyValue<Integer> getMinimumLowercaseCharacters() {
    return minimumLowercaseCharacters;
  }

  private void setMinimumLowercaseCharacters(AdminPropertyValue<Integer> minimumLowercaseCharacters) {
    this.minimumLowercaseCharacters = minimumLowercaseCharacters;
  }

  @XmlElement
  public AdminPropertyValue<Integer> getMinimumUppercaseCharacters() {
    return minimumUppercaseCharacters;
  }

  private void setMinimumUppercaseCharacters(AdminPropertyValue<Integer> minimumUppercaseCharacters) {
    this.minimumUppercaseCharacters = minimumUppercaseCharacters;
  }

  @XmlElement
  public AdminPropertyValue<Integer> getMinimumNumericCharacters() {
    return minimumNumericCharacters;
  }

  private void setMinimumNumericCharacters(AdminPropertyValue<Integer> minimumNumericCharacters) {
    this.minimumNumericCharacters = minimumNumericCharacters;
  }

  @XmlElement
  public AdminPropertyValue<Integer> getMinimumSpecialCharacters() {
    return minimumSpecialCharacters;
  }

  private void setMinimumSpecialCharacters(AdminPropertyValue<Integer> minimumSpecialCharacters) {
    this.minimumSpecialCharacters = minimumSpecialCharacters;
  }

  // Like the other counts here, the Integer inside the wrapper is passed through as given; no
  // range check is made anywhere in this class.
  @XmlElement
  public AdminPropertyValue<Integer> getNumberPastPasswordsToCheck() {
    return numberPastPasswordsToCheck;
  }

  private void setNumberPastPasswordsToCheck(AdminPropertyValue<Integer> numberPastPasswordsToCheck) {
    this.numberPastPasswordsToCheck = numberPastPasswordsToCheck;
  }

  @XmlElement
  public AdminPropertyValue<Integer> getMinimumPasswordAge() {
    return minimumPasswordAge;
  }

  private void setMinimumPasswordAge(AdminPropertyValue<Integer> minimumPasswordAge) {
    this.minimumPasswordAge = minimumPasswordAge;
  }

  @XmlElement
  public AdminPropertyValue<Integer> getMaximumPasswordAge() {
    return maximumPasswordAge;
  }

  private void setMaximumPasswordAge(AdminPropertyValue<Integer> maximumPasswordAge) {
    this.maximumPasswordAge = maximumPasswordAge;
  }

  // Read together with lockoutDuration and resetFailedLoginAttemptsCountAfter, but each is stored,
  // compared and serialized on its own, with no cross-field check.
  @XmlElement
  public AdminPropertyValue<Integer> getNumberFailedAttemptsBeforeLocking() {
    return numberFailedAttemptsBeforeLocking;
  }

  private void setNumberFailedAttemptsBeforeLocking(AdminPropertyValue<Integer> numberFailedAttemptsBeforeLocking) {
    this.numberFailedAttemptsBeforeLocking = numberFailedAttemptsBeforeLocking;
  }

  @XmlElement
  public AdminPropertyValue<Integer> getLockoutDuration() {
    return lockoutDuration;
  }

  private void setLockoutDuration(AdminPropertyValue<Integer> lockoutDuration) {
    this.lockoutDuration = lockoutDuration;
  }

  @XmlElement
  public AdminPropertyValue<Integer> getResetFailedLoginAttemptsCountAfter() {
    return resetFailedLoginAttemptsCountAfter;
  }

  private void setResetFailedLoginAttemptsCountAfter(AdminPropertyValue<Integer> resetFailedLoginAttemptsCountAfter) {
    this.resetFailedLoginAttemptsCountAfter = resetFailedLoginAttemptsCountAfter;
  }

  @XmlElement
  public AdminPropertyValue<Integer> getWarnPasswordPeriod() {
    return warnPasswordPeriod;
  }

  private void setWarnPasswordPeriod(AdminPropertyValue<Integer> warnPasswordPeriod) {
    this.warnPasswordPeriod = warnPasswordPeriod;
  }

  @XmlElement
  public AdminPropertyValue<Integer> getMaximumTemporaryPasswordAge() {
    return maximumTemporaryPasswordAge;
  }

  private void setMaximumTemporaryPasswordAge(AdminPropertyValue<Integer> maximumTemporaryPasswordAge) {
    this.maximumTemporaryPasswordAge = maximumTemporaryPasswordAge;
  }

  @XmlElement
  public AdminPropertyValue<Integer> getDeactivateAfterInactivity() {
    return deactivateAfterInactivity;
  }

  private void setDeactivateAfterInactivity(AdminPropertyValue<Integer> deactivateAfterInactivity) {
    this.deactivateAfterInactivity = deactivateAfterInactivity;
  }

  @XmlElement
  public AdminPropertyValue<Integer> getMaxConcurrentSessions() {
    return maxConcurrentSessions;
  }

  private void setMaxConcurrentSessions(AdminPropertyValue<Integer> maxConcurrentSessions) {
    this.maxConcurrentSessions = maxConcurrentSessions;
  }

  // The wrapped text goes out and back in as element content, so JAXB escapes markup characters on
  // output and restores them on input.
  @XmlElement
  public AdminPropertyValue<String> getTermsOfServiceText() {
    return termsOfServiceText;
  }

  private void setTermsOfServiceText(AdminPropertyValue<String> termsOfServiceText) {
    this.termsOfServiceText = termsOfServiceText;
  }

  @XmlElement
  public AdminPropertyValue<Integer> getRememberMeTokenExpiration() {
    return rememberMeTokenExpiration;
  }

  private void setRememberMeTokenExpiration(AdminPropertyValue<Integer> rememberMeTokenExpiration) {
    this.rememberMeTokenExpiration = rememberMeTokenExpiration;
  }

  @XmlElement
  public AdminPropertyValue<Integer> getSessionTimeout() {
    return sessionTimeout;
  }

  private void setSessionTimeout(AdminPropertyValue<Integer> sessionTimeout) {
    this.sessionTimeout = sessionTimeout;
  }

  // Returns the wrapper itself, which may be null when the builder never set it, not a primitive
  // false.
  @XmlElement
  public AdminPropertyValue<Boolean> getForgotPasswordEnabled() {
    return forgotPasswordEnabled;
  }

  private void setForgotPasswordEnabled(AdminPropertyValue<Boolean> forgotPasswordEnabled) {
    this.forgotPasswordEnabled = forgotPasswordEnabled;
  }

  // The Integer is kept exactly as supplied; nothing here converts it to or from any other time
  // unit.
  @XmlElement
  public AdminPropertyValue<Integer> getForgotPasswordTokenDurationInMinutes() {
    return forgotPasswordTokenDurationInMinutes;
  }

  // This is the last of the private setters JAXB uses; its property is the final entry in
  // propOrder.
  private void setForgotPasswordTokenDurationInMinutes(AdminPropertyValue<Integer> forgotPasswordTokenDurationInMinutes) {
    this.forgotPasswordTokenDurationInMinutes = forgotPasswordTokenDurationInMinutes;
  }

  // Compares all 21 settings; two instances built from an empty builder are equal because every
  // field is null on both sides.
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Because the class is final, the getClass comparison accepts exactly the same objects an
    // instanceof check would, and it rejects null before the cast.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    AppianAuthenticationProperties that = (AppianAuthenticationProperties) o;
    // Each Objects.equals call treats two nulls as equal and a null against a non-null as unequal,
    // and otherwise defers to AdminPropertyValue.equals. The && chain stops at the first setting
    // that differs.
    return Objects.equals(minimumPasswordLength, that.minimumPasswordLength) &&
        Objects.equals(minimumAlphabeticCharacters, that.minimumAlphabeticCharacters) &&
        Objects.equals(minimumLowercaseCharacters, that.minimumLowercaseCharacters) &&
        Objects.equals(minimumUppercaseCharacters, that.minimumUppercaseCharacters) &&
        Objects.equals(minimumNumericCharacters, that.minimumNumericCharacters) &&
        Objects.equals(minimumSpecialCharacters, that.minimumSpecialCharacters) &&
        Objects.equals(numberPastPasswordsToCheck, that.numberPastPasswordsToCheck) &&
        Objects.equals(minimumPasswordAge, that.minimumPasswordAge) &&
        Objects.equals(maximumPasswordAge, that.maximumPasswordAge) &&
        Objects.equals(numberFailedAttemptsBeforeLocking, that.numberFailedAttemptsBeforeLocking) &&
        Objects.equals(lockoutDuration, that.lockoutDuration) &&
        Objects.equals(resetFailedLoginAttemptsCountAfter, that.resetFailedLoginAttemptsCountAfter) &&
        Objects.equals(warnPasswordPeriod, that.warnPasswordPeriod) &&
        Objects.equals(maximumTemporaryPasswordAge, that.maximumTemporaryPasswordAge) &&
        Objects.equals(deactivateAfterInactivity, that.deactivateAfterInactivity) &&
        Objects.equals(maxConcurrentSessions, that.maxConcurrentSessions) &&
        Objects.equals(termsOfServiceText, that.termsOfServiceText) &&
        Objects.equals(rememberMeTokenExpiration, that.rememberMeTokenExpiration) &&
        Objects.equals(sessionTimeout, that.sessionTimeout) &&
        Objects.equals(forgotPasswordEnabled, that.forgotPasswordEnabled) &&
        Objects.equals(forgotPasswordTokenDurationInMinutes, that.forgotPasswordTokenDurationInMinutes);
  }

  // Hashes the same 21 fields that equals compares, so equal instances always produce equal hash
  // codes. Objects.hash counts a null field as 0 and weights each field by its position. For
  // example, swapping the values of minimumNumericCharacters and minimumSpecialCharacters usually
  // changes the hash even though the same two values are present. A new array is allocated on
  // every call.
  @Override
  public int hashCode() {
    return Objects.hash(minimumPasswordLength,
        minimumAlphabeticCharacters,
        minimumLowercaseCharacters,
        minimumUppercaseCharacters,
        minimumNumericCharacters,
        minimumSpecialCharacters,
        numberPastPasswordsToCheck,
        minimumPasswordAge,
        maximumPasswordAge,
        numberFailedAttemptsBeforeLocking,
        lockoutDuration,
        resetFailedLoginAttemptsCountAfter,
        warnPasswordPeriod,
        maximumTemporaryPasswordAge,
        deactivateAfterInactivity,
        maxConcurrentSessions,
        termsOfServiceText,
        rememberMeTokenExpiration,
        sessionTimeout,
        forgotPasswordEnabled,
        forgotPasswordTokenDurationInMinutes);
  }

  // Concatenates every field in declaration order using each wrapper's own toString, and an unset
  // field prints as null. termsOfServiceText is included in full, so the output can be long when
  // that text is long.
  @Override
  public String toString() {
    return "AppianAuthenticationProperties{" +
        "minimumPasswordLength=" + minimumPasswordLength +
        ", minimumAlphabeticCharacters=" + minimumAlphabeticCharacters +
        ", minimumLowercaseCharacters=" + minimumLowercaseCharacters +
        ", minimumUppercaseCharacters=" + minimumUppercaseCharacters +
        ", minimumNumericCharacters=" + minimumNumericCharacters +
        ", minimumSpecialCharacters=" + minimumSpecialCharacters +
        ", numberPastPasswordsToCheck=" + numberPastPasswordsToCheck +
        ", minimumPasswordAge=" + minimumPasswordAge +
        ", maximumPasswordAge=" + maximumPasswordAge +
        ", numberFailedAttemptsBeforeLocking=" + numberFailedAttemptsBeforeLocking +
        ", lockoutDuration=" + lockoutDuration +
        ", resetFailedLoginAttemptsCountAfter=" + resetFailedLoginAttemptsCountAfter +
        ", warnPasswordPeriod=" + warnPasswordPeriod +
        ", maximumTemporaryPasswordAge=" + maximumTemporaryPasswordAge +
        ", deactivateAfterInactivity=" + deactivateAfterInactivity +
        ", maxConcurrentSessions=" + maxConcurrentSessions +
        ", termsOfServiceText=" + termsOfServiceText +
        ", rememberMeTokenExpiration=" + rememberMeTokenExpiration +
        ", sessionTimeout=" + sessionTimeout +
        ", forgotPasswordEnabled=" + forgotPasswordEnabled +
        ", forgotPasswordTokenDurationInMinutes=" + forgotPasswordTokenDurationInMinutes +
        '}';
  }

  /**
   * Collects the field values; a field left unset stays null.
   */
  public static final class AppianAuthenticationPropertiesBuilder {
    /**
     * Mirrors the outer class's fields one for one; the private constructor of the outer class
     * reads these directly, which the nesting allows.
     */
    private AdminPropertyValue<Integer> minimumPasswordLength;
    private AdminPropertyValue<Integer> minimumAlphabeticCharacters;
    private AdminPropertyValue<Integer> minimumLowercaseCharacters;
    private AdminPropertyValue<Integer> minimumUppercaseCharacters;
    private AdminPropertyValue<Integer> minimumNumericCharacters;
    private AdminPropertyValue<Integer> minimumSpecialCharacters;
    private AdminPropertyValue<Integer> numberPastPasswordsToCheck;
    private AdminPropertyValue<Integer> minimumPasswordAge;
    private AdminPropertyValue<Integer> maximumPasswordAge;
    private AdminPropertyValue<Integer> numberFailedAttemptsBeforeLocking;
    private AdminPropertyValue<Integer> lockoutDuration;
    private AdminPropertyValue<Integer> resetFailedLoginAttemptsCountAfter;
    private AdminPropertyValue<Integer> warnPasswordPeriod;
    private AdminPropertyValue<Integer> maximumTemporaryPasswordAge;
    private AdminPropertyValue<Integer> deactivateAfterInactivity;
    private AdminPropertyValue<Integer> maxConcurrentSessions;
    private AdminPropertyValue<String> termsOfServiceText;
    private AdminPropertyValue<Integer> rememberMeTokenExpiration;
    private AdminPropertyValue<Integer> sessionTimeout;
    private AdminPropertyValue<Boolean> forgotPasswordEnabled;
    private AdminPropertyValue<Integer> forgotPasswordTokenDurationInMinutes;

    /**
     * Private, so builder() on the outer class is the only way to get one.
     */
    private AppianAuthenticationPropertiesBuilder() {
    }

    /**
     * Each builder method stores its argument and returns the same builder so calls can be
     * chained. Calling a method twice keeps the later value, and passing null clears a setting set
     * earlier.
     */
    public AppianAuthenticationPropertiesBuilder minimumPasswordLength(AdminPropertyValue<Integer> minimumPasswordLength) {
      this.minimumPasswordLength = minimumPasswordLength;
      return this;
    }

    public AppianAuthenticationPropertiesBuilder minimumAlphabeticCharacters(AdminPropertyValue<Integer> minimumAlphabeticCharacters) {
      this.minimumAlphabeticCharacters = minimumAlphabeticCharacters;
      return this;
    }

    public AppianAuthenticationPropertiesBuilder minimumLowercaseCharacters(AdminPropertyValue<Integer> minimumLowercaseCharacters) {
      this.minimumLowercaseCharacters = minimumLowercaseCharacters;
      return this;
    }

    public AppianAuthenticationPropertiesBuilder minimumUppercaseCharacters(AdminPropertyValue<Integer> minimumUppercaseCharacters) {
      this.minimumUppercaseCharacters = minimumUppercaseCharacters;
      return this;
    }

    public AppianAuthenticationPropertiesBuilder minimumNumericCharacters(AdminPropertyValue<Integer> minimumNumericCharacters) {
      this.minimumNumericCharacters = minimumNumericCharacters;
      return this;
    }

    /**
     * Like every builder method, this one accepts any wrapper as is; no range or consistency check
     * is made here or in build().
     */
    public AppianAuthenticationPropertiesBuilder minimumSpecialCharacters(AdminPropertyValue<Integer> minimumSpecialCharacters) {
      this.minimumSpecialCharacters = minimumSpecialCharacters;
      return this;
    }

    public AppianAuthenticationPropertiesBuilder numberPastPasswordsToCheck(AdminPropertyValue<Integer> numberPastPasswordsToCheck) {
      this.numberPastPasswordsToCheck = numberPastPasswordsToCheck;
      return this;
    }

    public AppianAuthenticationPropertiesBuilder minimumPasswordAge(AdminPropertyValue<Integer> minimumPasswordAge) {
      this.minimumPasswordAge = minimumPasswordAge;
      return this;
    }

    public AppianAuthenticationPropertiesBuilder maximumPasswordAge(AdminPropertyValue<Integer> maximumPasswordAge) {
      this.maximumPasswordAge = maximumPasswordAge;
      return this;
    }

    public AppianAuthenticationPropertiesBuilder numberFailedAttemptsBeforeLocking(AdminPropertyValue<Integer> numberFailedAttemptsBeforeLocking) {
      this.numberFailedAttemptsBeforeLocking = numberFailedAttemptsBeforeLocking;
      return this;
    }

    public AppianAuthenticationPropertiesBuilder lockoutDuration(AdminPropertyValue<Integer> lockoutDuration) {
      this.lockoutDuration = lockoutDuration;
      return this;
    }

    public AppianAuthenticationPropertiesBuilder resetFailedLoginAttemptsCountAfter(AdminPropertyValue<Integer> resetFailedLoginAttemptsCountAfter) {
      this.resetFailedLoginAttemptsCountAfter = resetFailedLoginAttemptsCountAfter;
      return this;
    }

    public AppianAuthenticationPropertiesBuilder warnPasswordPeriod(AdminPropertyValue<Integer> warnPasswordPeriod) {
      this.warnPasswordPeriod = warnPasswordPeriod;
      return this;
    }

    /**
     * A chained call such as builder().maximumTemporaryPasswordAge(v).build() yields an instance
     * with this one setting and the other 20 left null.
     */
    public AppianAuthenticationPropertiesBuilder maximumTemporaryPasswordAge(AdminPropertyValue<Integer> maximumTemporaryPasswordAge) {
      this.maximumTemporaryPasswordAge = maximumTemporaryPasswordAge;
      return this;
    }

    public AppianAuthenticationPropertiesBuilder deactivateAfterInactivity(AdminPropertyValue<Integer> deactivateAfterInactivity) {
      this.deactivateAfterInactivity = deactivateAfterInactivity;
      return this;
    }

    public AppianAuthenticationPropertiesBuilder maxConcurrentSessions(AdminPropertyValue<Integer> maxConcurrentSessions) {
      this.maxConcurrentSessions = maxConcurrentSessions;
      return this;
    }

    /**
     * Stores the reference only; a later call with another wrapper replaces it for instances built
     * after that call.
     */
    public AppianAuthenticationPropertiesBuilder termsOfServiceText(AdminPropertyValue<String> termsOfServiceText) {
      this.termsOfServiceText = termsOfServiceText;
      return this;
    }

    public AppianAuthenticationPropertiesBuilder rememberMeTokenExpiration(AdminPropertyValue<Integer> rememberMeTokenExpiration) {
      this.rememberMeTokenExpiration = rememberMeTokenExpiration;
      return this;
    }

    public AppianAuthenticationPropertiesBuilder sessionTimeout(AdminPropertyValue<Integer> sessionTimeout) {
      this.sessionTimeout = sessionTimeout;
      return this;
    }

    /**
     * Setting this does not require or set forgotPasswordTokenDurationInMinutes; the two are
     * independent fields.
     */
    public AppianAuthenticationPropertiesBuilder forgotPasswordEnabled(AdminPropertyValue<Boolean> forgotPasswordEnabled) {
      this.forgotPasswordEnabled = forgotPasswordEnabled;
      return this;
    }

    /**
     * The last setter in builder order; after it, build() takes a snapshot of all fields.
     */
    public AppianAuthenticationPropertiesBuilder forgotPasswordTokenDurationInMinutes(AdminPropertyValue<Integer> forgotPasswordTokenDurationInMinutes) {
      this.forgotPasswordTokenDurationInMinutes = forgotPasswordTokenDurationInMinutes;
      return this;
    }

    /**
     * May be called repeatedly. Each call returns a new instance holding the builder's current
     * references, so two builds with no calls in between are equal but not the same object.
     * Nothing is validated, so a build with no setters called succeeds and returns an instance
     * whose getters all return null.
     */
    public AppianAuthenticationProperties build() {
      return new AppianAuthenticationProperties(this);
    }
  }
}
