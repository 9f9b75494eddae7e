/*
 * Gathers twenty-one separately administered security settings (password rules, lockout, session
 * limits, terms-of-service text and forgot-password options) into one composite properties object.
 * A nested builder collects one AdministeredProperty per setting and passes itself to the private
 * constructor, which registers the children with the composite parent and also keeps them as
 * fields. getValue copies each child's current admin value into a new properties object, and
 * getDefaultValue does the same with each child's default. setValue spreads an incoming properties
 * object back into the children. The children are the only state and the parent holds the same
 * references, so every builder setter must be called before build().
 */
package com.torneno.suite.cfg.adminconsole.administeredproperty;

import com.torneno.suite.cfg.AdminSecurityConfiguration;
import com.torneno.suite.cfg.adminconsole.property.AdministeredConfigurationProperty;
import com.google.common.collect.Lists;

public final class AppianAuthenticationPropertiesAccessor extends CompositePropertyAccessor<AppianAuthenticationProperties> {

    /**
     * Each field holds the same instance that was handed to the composite parent's list, so reads
     * and writes through these fields act on the children the parent manages.
     */
    private AdministeredProperty<Integer> minimumPasswordLength;
    private AdministeredProperty<Integer> minimumAlphabeticCharacters;
    private AdministeredProperty<Integer> minimumLowercaseCharacters;
    private AdministeredProperty<Integer> minimumUppercaseCharacters;
    private AdministeredProperty<Integer> minimumNumericCharacters;
    private AdministeredProperty<Integer> minimumSpecialCharacters;
    private AdministeredProperty<Integer> numberPastPasswordsToCheck;
    private AdministeredProperty<Integer> minimumPasswordAge;
    private AdministeredProperty<Integer> maximumPasswordAge;
    private AdministeredProperty<Integer> numberFailedAttemptsBeforeLocking;
    private AdministeredProperty<Integer> lockoutDuration;
    private AdministeredProperty<Integer> resetFailedLoginAttemptsCountAfter;
    private AdministeredProperty<Integer> warnPasswordPeriod;
    private AdministeredProperty<Integer> maximumTemporaryPasswordAge;
    private AdministeredProperty<Integer> deactivateAfterInactivity;
    private AdministeredProperty<Integer> maxConcurrentSessions;
    /**
     * This is the only String child and forgotPasswordEnabled is the only Boolean child; every
     * other child holds an Integer.
     */
    private AdministeredProperty<String> termsOfServiceText;
    private AdministeredProperty<Integer> rememberMeTokenExpiration;
    private AdministeredProperty<Integer> sessionTimeout;
    private AdministeredProperty<Boolean> forgotPasswordEnabled;
    private AdministeredProperty<Integer> forgotPasswordTokenDurationInMinutes;

    /**
     * Private, so instances come only from builder(...).build(). Any builder field left unset
     * arrives here as null, both in the parent's list and in the matching field, and getValue,
     * getDefaultValue and setValue dereference these fields without checks.
     */
    private AppianAuthenticationPropertiesAccessor(AppianAuthenticationPropertiesAccessorBuilder builder) {
        // The first argument is the "conf.security" namespace and the second is the configuration
        // property's name. The list hands the child properties to the composite parent in the
        // order shown.
        super(AdminSecurityConfiguration.NAMESPACE, builder.administeredConfigurationProperty.getName(), Lists.newArrayList(
                builder.minimumPasswordLength,
                builder.minimumAlphabeticCharacters,
                builder.minimumLowercaseCharacters,
                builder.minimumUppercaseCharacters,
                builder.minimumNumericCharacters,
                builder.minimumSpecialCharacters,
                builder.numberPastPasswordsToCheck,
                builder.minimumPasswordAge,
                builder.maximumPasswordAge,
                builder.numberFailedAttemptsBeforeLocking,
                builder.lockoutDuration,
                builder.resetFailedLoginAttemptsCountAfter,
                builder.warnPasswordPeriod,
                builder.maximumTemporaryPasswordAge,
                builder.deactivateAfterInactivity,
                builder.maxConcurrentSessions,
                builder.termsOfServiceText,
                builder.rememberMeTokenExpiration,
                builder.sessionTimeout,
                builder.forgotPasswordEnabled,
                builder.forgotPasswordTokenDurationInMinutes
           )
        );
        // The children are kept as named fields as well as in the parent's list, so the three
        // overrides below can address each setting directly instead of by its position in the
        // list.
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

    /**
     * Builds a fresh properties object on each call from the children's current admin values, so
     * later changes to a child show up in the next call but not in objects already returned.
     */
    @Override
    public AppianAuthenticationProperties getValue() {
        // Each child's getAdminPropertyValue() result goes into the matching builder method
        // unchanged, so the returned object carries exactly what each child reports.
        AppianAuthenticationProperties.AppianAuthenticationPropertiesBuilder aapBuilder = AppianAuthenticationProperties.builder()
                .minimumPasswordLength(minimumPasswordLength.getAdminPropertyValue())
                .minimumAlphabeticCharacters(minimumAlphabeticCharacters.getAdminPropertyValue())
                .minimumLowercaseCharacters(minimumLowercaseCharacters.getAdminPropertyValue())
                .minimumUppercaseCharacters(minimumUppercaseCharacters.getAdminPropertyValue())
                .minimumNumericCharacters(minimumNumericCharacters.getAdminPropertyValue())
                .minimumSpecialCharacters(minimumSpecialCharacters.getAdminPropertyValue())
                .numberPastPasswordsToCheck(numberPastPasswordsToCheck.getAdminPropertyValue())
                .minimumPasswordAge(minimumPasswordAge.getAdminPropertyValue())
                .maximumPasswordAge(maximumPasswordAge.getAdminPropertyValue())
                .numberFailedAttemptsBeforeLocking(numberFailedAttemptsBeforeLocking.getAdminPropertyValue())
                .lockoutDuration(lockoutDuration.getAdminPropertyValue())
                .resetFailedLoginAttemptsCountAfter(resetFailedLoginAttemptsCountAfter.getAdminPropertyValue())
                .warnPasswordPeriod(warnPasswordPeriod.getAdminPropertyValue())
                .maximumTemporaryPasswordAge(maximumTemporaryPasswordAge.getAdminPropertyValue())
                .deactivateAfterInactivity(deactivateAfterInactivity.getAdminPropertyValue())
                .maxConcurrentSessions(maxConcurrentSessions.getAdminPropertyValue())
                .termsOfServiceText(termsOfServiceText.getAdminPropertyValue())
                .rememberMeTokenExpiration(rememberMeTokenExpiration.getAdminPropertyValue())
                .sessionTimeout(sessionTimeout.getAdminPropertyValue());
        // The chain is held in a local builder after sessionTimeout and finished here; the object
        // built is the same as from one unbroken chain, with the two forgot-password settings set
        // last before build().
        return aapBuilder.forgotPasswordEnabled(forgotPasswordEnabled.getAdminPropertyValue())
            .forgotPasswordTokenDurationInMinutes(forgotPasswordTokenDurationInMinutes.getAdminPropertyValue())
            .build();
    }

    /**
     * Unlike getValue, this never reads a child's current admin value: it takes each child's
     * getDefaultValue() and wraps it through the helper below, so the result stays fixed by the
     * children's defaults even after setValue has changed them.
     */
    @Override
    public AppianAuthenticationProperties getDefaultValue() {
        AppianAuthenticationProperties.AppianAuthenticationPropertiesBuilder aapBuilder = AppianAuthenticationProperties.builder()
                .minimumPasswordLength(getDefaultAdminPropertyValue(minimumPasswordLength))
                .minimumAlphabeticCharacters(getDefaultAdminPropertyValue(minimumAlphabeticCharacters))
                .minimumLowercaseCharacters(getDefaultAdminPropertyValue(minimumLowercaseCharacters))
                .minimumUppercaseCharacters(getDefaultAdminPropertyValue(minimumUppercaseCharacters))
                .minimumNumericCharacters(getDefaultAdminPropertyValue(minimumNumericCharacters))
                .minimumSpecialCharacters(getDefaultAdminPropertyValue(minimumSpecialCharacters))
                .numberPastPasswordsToCheck(getDefaultAdminPropertyValue(numberPastPasswordsToCheck))
                .minimumPasswordAge(getDefaultAdminPropertyValue(minimumPasswordAge))
                .maximumPasswordAge(getDefaultAdminPropertyValue(maximumPasswordAge))
                .numberFailedAttemptsBeforeLocking(getDefaultAdminPropertyValue(numberFailedAttemptsBeforeLocking))
                .lockoutDuration(getDefaultAdminPropertyValue(lockoutDuration))
                .resetFailedLoginAttemptsCountAfter(getDefaultAdminPropertyValue(resetFailedLoginAttemptsCountAfter))
                .warnPasswordPeriod(getDefaultAdminPropertyValue(warnPasswordPeriod))
                .maximumTemporaryPasswordAge(getDefaultAdminPropertyValue(maximumTemporaryPasswordAge))
                .deactivateAfterInactivity(getDefaultAdminPropertyValue(deactivateAfterInactivity))
                .maxConcurrentSessions(getDefaultAdminPropertyValue(maxConcurrentSessions))
                .termsOfServiceText(getDefaultAdminPropertyValue(termsOfServiceText))
                .rememberMeTokenExpiration(getDefaultAdminPropertyValue(rememberMeTokenExpiration))
                .sessionTimeout(getDefaultAdminPropertyValue(sessionTimeout));
        // Same split as in getValue; the last two settings are wrapped through the same helper
        // before build().
        return aapBuilder.forgotPasswordEnabled(getDefaultAdminPropertyValue(forgotPasswordEnabled))
            .forgotPasswordTokenDurationInMinutes(getDefaultAdminPropertyValue(forgotPasswordTokenDurationInMinutes))
            .build();
    }

    /**
     * The method's type parameter ties the child's value type to the wrapper it returns, so an
     * Integer child yields a wrapper of Integer, the String and Boolean children yield matching
     * wrappers, and each builder call type-checks.
     */
    private <T> AdminPropertyValue<T> getDefaultAdminPropertyValue(AdministeredProperty<T> administeredProperty) {
        return AdminPropertyValue.createDefaultAdminPropertyValue(administeredProperty.getDefaultValue());
    }

    /**
     * Writes each getter's result into the matching child, one child at a time in field order. A
     * null argument throws NullPointerException at the first getter, before any child is changed;
     * a failure inside a later child's setValue leaves the earlier children already updated.
     */
    @Override
    public void setValue(AppianAuthenticationProperties value) {
        minimumPasswordLength.setValue(value.getMinimumPasswordLength());
        minimumAlphabeticCharacters.setValue(value.getMinimumAlphabeticCharacters());
        minimumLowercaseCharacters.setValue(value.getMinimumLowercaseCharacters());
        minimumUppercaseCharacters.setValue(value.getMinimumUppercaseCharacters());
        minimumNumericCharacters.setValue(value.getMinimumNumericCharacters());
        minimumSpecialCharacters.setValue(value.getMinimumSpecialCharacters());
        numberPastPasswordsToCheck.setValue(value.getNumberPastPasswordsToCheck());
        minimumPasswordAge.setValue(value.getMinimumPasswordAge());
        maximumPasswordAge.setValue(value.getMaximumPasswordAge());
        numberFailedAttemptsBeforeLocking.setValue(value.getNumberFailedAttemptsBeforeLocking());
        lockoutDuration.setValue(value.getLockoutDuration());
        resetFailedLoginAttemptsCountAfter.setValue(value.getResetFailedLoginAttemptsCountAfter());
        warnPasswordPeriod.setValue(value.getWarnPasswordPeriod());
        maximumTemporaryPasswordAge.setValue(value.getMaximumTemporaryPasswordAge());
        deactivateAfterInactivity.setValue(value.getDeactivateAfterInactivity());
        maxConcurrentSessions.setValue(value.getMaxConcurrentSessions());
        termsOfServiceText.setValue(value.getTermsOfServiceText());
        rememberMeTokenExpiration.setValue(value.getRememberMeTokenExpiration());
        sessionTimeout.setValue(value.getSessionTimeout());
        forgotPasswordEnabled.setValue(value.getForgotPasswordEnabled());
        forgotPasswordTokenDurationInMinutes.setValue(value.getForgotPasswordTokenDurationInMinutes());
    }

    /**
     * Entry point for building an accessor. Only the configuration property's name is used, as the
     * composite's name in the constructor; each child is then supplied through the fluent setters.
     */
    public static AppianAuthenticationPropertiesAccessorBuilder builder(AdministeredConfigurationProperty administeredConfigurationProperty) {
        return new AppianAuthenticationPropertiesAccessorBuilder(administeredConfigurationProperty);
    }

    /**
     * Collects the children before construction. Each setter stores its argument and returns this
     * for chaining. Calling a setter twice keeps the last argument, and passing null has the same
     * effect as never calling it.
     */
    public static final class AppianAuthenticationPropertiesAccessorBuilder {

        private AdministeredProperty<Integer> minimumPasswordLength;
        private AdministeredProperty<Integer> minimumAlphabeticCharacters;
        private AdministeredProperty<Integer> minimumLowercaseCharacters;
        private AdministeredProperty<Integer> minimumUppercaseCharacters;
        private AdministeredProperty<Integer> minimumNumericCharacters;
        private AdministeredProperty<Integer> minimumSpecialCharacters;
        private AdministeredProperty<Integer> numberPastPasswordsToCheck;
        private AdministeredProperty<Integer> minimumPasswordAge;
        private AdministeredProperty<Integer> maximumPasswordAge;
        private AdministeredProperty<Integer> numberFailedAttemptsBeforeLocking;
        private AdministeredProperty<Integer> lockoutDuration;
        private AdministeredProperty<Integer> resetFailedLoginAttemptsCountAfter;
        private AdministeredProperty<Integer> warnPasswordPeriod;
        private AdministeredProperty<Integer> maximumTemporaryPasswordAge;
        private AdministeredProperty<Integer> deactivateAfterInactivity;
        private AdministeredProperty<Integer> maxConcurrentSessions;
        private AdministeredProperty<String> termsOfServiceText;
        private AdministeredProperty<Integer> rememberMeTokenExpiration;
        private AdministeredProperty<Integer> sessionTimeout;
        private AdministeredProperty<Boolean> forgotPasswordEnabled;
        private AdministeredProperty<Integer> forgotPasswordTokenDurationInMinutes;
        /**
         * Set once by the private constructor; the accessor's constructor reads only its
         * getName().
         */
        private AdministeredConfigurationProperty administeredConfigurationProperty;

        private AppianAuthenticationPropertiesAccessorBuilder(AdministeredConfigurationProperty administeredConfigurationProperty) {
            this.administeredConfigurationProperty = administeredConfigurationProperty;
        }

        public AppianAuthenticationPropertiesAccessorBuilder minimumPasswordLength(AdministeredProperty<Integer> minimumPasswordLength) {
            this.minimumPasswordLength = minimumPasswordLength;
            return this;
        }

        public AppianAuthenticationPropertiesAccessorBuilder minimumAlphabeticCharacters(AdministeredProperty<Integer> minimumAlphabeticCharacters) {
            this.minimumAlphabeticCharacters = minimumAlphabeticCharacters;
            return this;
        }

        public AppianAuthenticationPropertiesAccessorBuilder minimumLowercaseCharacters(AdministeredProperty<Integer> minimumLowercaseCharacters) {
            this.minimumLowercaseCharacters = minimumLowercaseCharacters;
            return this;
        }

        public AppianAuthenticationPropertiesAccessorBuilder minimumUppercaseCharacters(AdministeredProperty<Integer> minimumUppercaseCharacters) {
            this.minimumUppercaseCharacters = minimumUppercaseCharacters;
            return this;
        }

        public AppianAuthenticationPropertiesAccessorBuilder minimumNumericCharacters(AdministeredProperty<Integer> minimumNumericCharacters) {
            this.minimumNumericCharacters = minimumNumericCharacters;
            return this;
        }

        public AppianAuthenticationPropertiesAccessorBuilder minimumSpecialCharacters(AdministeredProperty<Integer> minimumSpecialCharacters) {
            this.minimumSpecialCharacters = minimumSpecialCharacters;
            return this;
        }

        public AppianAuthenticationPropertiesAccessorBuilder numberPastPasswordsToCheck(AdministeredProperty<Integer> numberPastPasswordsToCheck) {
            this.numberPastPasswordsToCheck = numberPastPasswordsToCheck;
            return this;
        }

        public AppianAuthenticationPropertiesAccessorBuilder minimumPasswordAge(AdministeredProperty<Integer> minimumPasswordAge) {
            this.minimumPasswordAge = minimumPasswordAge;
            return this;
        }

        public AppianAuthenticationPropertiesAccessorBuilder maximumPasswordAge(AdministeredProperty<Integer> maximumPasswordAge) {
            this.maximumPasswordAge = maximumPasswordAge;
            return this;
        }

        public AppianAuthenticationPropertiesAccessorBuilder numberFailedAttemptsBeforeLocking(AdministeredProperty<Integer> numberFailedAttemptsBeforeLocking) {
            this.numberFailedAttemptsBeforeLocking = numberFailedAttemptsBeforeLocking;
            return this;
        }

        public AppianAuthenticationPropertiesAccessorBuilder lockoutDuration(AdministeredProperty<Integer> lockoutDuration) {
            this.lockoutDuration = lockoutDuration;
            return this;
        }

        public AppianAuthenticationPropertiesAccessorBuilder resetFailedLoginAttemptsCountAfter(AdministeredProperty<Integer> resetFailedLoginAttemptsCountAfter) {
            this.resetFailedLoginAttemptsCountAfter = resetFailedLoginAttemptsCountAfter;
            return this;
        }

        public AppianAuthenticationPropertiesAccessorBuilder warnPasswordPeriod(AdministeredProperty<Integer> warnPasswordPeriod) {
            this.warnPasswordPeriod = warnPasswordPeriod;
            return this;
        }

        public AppianAuthenticationPropertiesAccessorBuilder maximumTemporaryPasswordAge(AdministeredProperty<Integer> maximumTemporaryPasswordAge) {
            this.maximumTemporaryPasswordAge = maximumTemporaryPasswordAge;
            return this;
        }

        public AppianAuthenticationPropertiesAccessorBuilder deactivateAfterInactivity(AdministeredProperty<Integer> deactivateAfterInactivity) {
            this.deactivateAfterInactivity = deactivateAfterInactivity;
            return this;
        }

        public AppianAuthenticationPropertiesAccessorBuilder maxConcurrentSessions(AdministeredProperty<Integer> maxConcurrentSessions) {
            this.maxConcurrentSessions = maxConcurrentSessions;
            return this;
        }

        public AppianAuthenticationPropertiesAccessorBuilder termsOfServiceText(AdministeredProperty<String> termsOfServiceText) {
            this.termsOfServiceText = termsOfServiceText;
            return this;
        }

        public AppianAuthenticationPropertiesAccessorBuilder rememberMeTokenExpiration(AdministeredProperty<Integer> rememberMeTokenExpiration) {
            this.rememberMeTokenExpiration = rememberMeTokenExpiration;
            return this;
        }

        public AppianAuthenticationPropertiesAccessorBuilder sessionTimeout(AdministeredProperty<Integer> sessionTimeout) {
            this.sessionTimeout = sessionTimeout;
            return this;
        }

        public AppianAuthenticationPropertiesAccessorBuilder forgotPasswordEnabled(AdministeredProperty<Boolean> forgotPasswordEnabled) {
            this.forgotPasswordEnabled = forgotPasswordEnabled;
            return this;
        }

        public AppianAuthenticationPropertiesAccessorBuilder forgotPasswordTokenDurationInMinutes (AdministeredProperty<Integer> forgotPasswordTokenDurationInMinutes){
            this.forgotPasswordTokenDurationInMinutes = forgotPasswordTokenDurationInMinutes;
            return this;
        }

        /**
         * No validation happens here. Each call creates a new accessor, and accessors built from
         * the same builder share the same child instances.
         */
        public AppianAuthenticationPropertiesAccessor build() {
            return new AppianAuthenticationPropertiesAccessor(this);
        }
    }
}
