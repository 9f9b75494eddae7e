/*
 * A serializable, XML-bindable snapshot of an administered property: a default flag plus a value
 * that is kept and shown only when the flag is false. It can be built from an
 * AdministeredProperty, from an explicit flag and value, or as a default through the static
 * factory. JAXB writes isDefault before value.
 */
package com.torneno.suite.cfg.adminconsole.administeredproperty;

import java.io.Serializable;
import java.util.Objects;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(propOrder = {"isDefault", "value"})
public class AdminPropertyValue<T> implements Serializable {

    private static final long serialVersionUID = -373592850L;

    private Boolean isDefault;
    private T value;

    // Copies the property's default flag and current value. The two-argument constructor then
    // drops the value if the property is on its default.
    public AdminPropertyValue(AdministeredProperty<T> adminProp) {
        this(adminProp.isDefaultValue(), adminProp.getValue());
    }

    public AdminPropertyValue(Boolean isDefault, T value) {
        this.isDefault = isDefault;
        // The flag is unboxed here, so a null isDefault throws NullPointerException. For (true, 5)
        // value stays null; for (false, 5) it is 5.
        if(!this.isDefault) {
            this.value = value;
        }
    }

    // JAXB needs a no-arg constructor, and it may be private.
    private AdminPropertyValue() {}

    public static <T> AdminPropertyValue<T> createDefaultAdminPropertyValue(T defaultValue) {
        return new AdminPropertyValue<T>(true, defaultValue);
    }

    @XmlElement
    public Boolean getIsDefault() {
        return this.isDefault;
    }

    public void setIsDefault(Boolean isDefault) {
        this.isDefault = isDefault;
    }

    @XmlElement
    public T getValue() {
        // Hides any value stored through setValue while the flag is true.
        return this.isDefault ? null : this.value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o) return true;
        if(o == null || getClass() != o.getClass()) return false;
        AdminPropertyValue<?> that = (AdminPropertyValue<?>) o;
        // Compares the stored fields directly, not the result of getValue.
        return Objects.equals(this.isDefault, that.isDefault) && Objects.equals(this.value, that.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.isDefault, this.value);
    }

    @Override
    public String toString() {
        return "AdminPropertyValue{" +
                "isDefault=" + this.isDefault +
                ", value=" + this.value +
                '}';
    }
}
