/*
 * Holds one boolean admin property value for each editable profile field: name, email, phone
 * numbers, location, title and supervisor. JAXB binds it through the annotated getters and the
 * setters. The property-based constructor wraps each AdministeredProperty and hands off to the
 * value-based constructor, which sets all six fields together. Equality and hashing cover the same
 * six fields, so two instances match exactly when every wrapped value matches.
 */
package com.torneno.suite.cfg;

import com.torneno.suite.cfg.adminconsole.administeredproperty.AdminPropertyValue;
import com.torneno.suite.cfg.adminconsole.administeredproperty.AdministeredProperty;

import java.io.Serializable;
import java.util.Objects;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This value object defines that the user profile fields organized into sections are editable and allows us to map them to
 * AdministeredProperties.
 */
@XmlType(propOrder = { "name", "email", "phoneNumbers", "location", "title", "supervisor" })
public class EditableUserProfileFields implements Serializable {

  private static final long serialVersionUID = -3735920559L;

  // Any field may be null, because neither the constructors nor the setters check for it, and
  // equals and hashCode treat two nulls as equal.
  private AdminPropertyValue<Boolean> name;
  private AdminPropertyValue<Boolean> email;
  private AdminPropertyValue<Boolean> phoneNumbers;
  private AdminPropertyValue<Boolean> location;
  private AdminPropertyValue<Boolean> title;
  private AdminPropertyValue<Boolean> supervisor;

  // For JAXB
  private EditableUserProfileFields() {
    super();
  }

  public EditableUserProfileFields(
    AdministeredProperty<Boolean> name,
    AdministeredProperty<Boolean> email,
    AdministeredProperty<Boolean> phoneNumbers,
    AdministeredProperty<Boolean> location,
    AdministeredProperty<Boolean> title,
    AdministeredProperty<Boolean> supervisor) {
    // Each argument is wrapped in a new AdminPropertyValue before delegating, so the argument
    // order here must match the order of the value constructor.
    this(
      new AdminPropertyValue<Boolean>(name),
      new AdminPropertyValue<Boolean>(email),
      new AdminPropertyValue<Boolean>(phoneNumbers),
      new AdminPropertyValue<Boolean>(location),
      new AdminPropertyValue<Boolean>(title),
      new AdminPropertyValue<Boolean>(supervisor));
  }

  public EditableUserProfileFields(
    AdminPropertyValue<Boolean> name,
    AdminPropertyValue<Boolean> email,
    AdminPropertyValue<Boolean> phoneNumbers,
    AdminPropertyValue<Boolean> location,
    AdminPropertyValue<Boolean> title,
    AdminPropertyValue<Boolean> supervisor) {
    // Values are stored as passed, with no copying, so the caller and this object share the same
    // AdminPropertyValue instances.
    super();
    this.name = name;
    this.email = email;
    this.phoneNumbers = phoneNumbers;
    this.location = location;
    this.title = title;
    this.supervisor = supervisor;
  }

  // The getters carry the XML element names and the bound type, while the order of the elements
  // comes from the propOrder list on the class.
  @XmlElement(type = AdminPropertyValue.class, name = "name")
  public AdminPropertyValue<Boolean> getName() {
    return name;
  }

  public void setName(AdminPropertyValue<Boolean> name) {
    this.name = name;
  }

  @XmlElement(type = AdminPropertyValue.class, name = "email")
  public AdminPropertyValue<Boolean> getEmail() {
    return email;
  }

  public void setEmail(AdminPropertyValue<Boolean> email) {
    this.email = email;
  }

  @XmlElement(type = AdminPropertyValue.class, name = "phoneNumbers")
  public AdminPropertyValue<Boolean> getPhoneNumbers() {
    return phoneNumbers;
  }

  public void setPhoneNumbers(AdminPropertyValue<Boolean> phoneNumbers) {
    this.phoneNumbers = phoneNumbers;
  }

  @XmlElement(type = AdminPropertyValue.class, name = "location")
  public AdminPropertyValue<Boolean> getLocation() {
    return location;
  }

  public void setLocation(AdminPropertyValue<Boolean> location) {
    this.location = location;
  }

  @XmlElement(type = AdminPropertyValue.class, name = "title")
  public AdminPropertyValue<Boolean> getTitle() {
    return title;
  }

  public void setTitle(AdminPropertyValue<Boolean> title) {
    this.title = title;
  }

  @XmlElement(type = AdminPropertyValue.class, name = "supervisor")
  public AdminPropertyValue<Boolean> getSupervisor() {
    return supervisor;
  }

  public void setSupervisor(AdminPropertyValue<Boolean> supervisor) {
    this.supervisor = supervisor;
  }

  // The fields can be changed through the setters, so changing one after the object is placed in a
  // hash-based collection changes its hash, and the collection can then no longer find it.
  @Override
  public int hashCode() {
    return Objects.hash(name, email, phoneNumbers, location, title, supervisor);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }

    // Comparing exact classes rather than using instanceof means a subclass instance never equals
    // an instance of this class.
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }

    EditableUserProfileFields other = (EditableUserProfileFields) obj;

    return (Objects.equals(this.name, other.name)
    && Objects.equals(this.email, other.email)
    && Objects.equals(this.phoneNumbers, other.phoneNumbers)
    && Objects.equals(this.location, other.location)
    && Objects.equals(this.title, other.title)
    && Objects.equals(this.supervisor, other.supervisor));
  }
}
