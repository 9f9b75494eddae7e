/*
 * Combines six boolean profile-field properties into one EditableUserProfileFields value. The
 * properties go to CompositePropertyAccessor, which gives them the composite namespace and key and
 * checks or clears them as a group. getValue wraps the live properties, getDefaultValue builds a
 * value from each child's default, and setValue writes each part back to its own property.
 */
package com.torneno.suite.cfg.adminconsole.administeredproperty;

import com.torneno.suite.cfg.EditableUserProfileFields;
import com.google.common.collect.Lists;

public class EditableFieldsPropertiesAccessor extends CompositePropertyAccessor<EditableUserProfileFields> {

  private final AdministeredProperty<Boolean> name;
  private final AdministeredProperty<Boolean> email;
  private final AdministeredProperty<Boolean> phoneNumbers;
  private final AdministeredProperty<Boolean> location;
  private final AdministeredProperty<Boolean> title;
  private final AdministeredProperty<Boolean> supervisor;

  public EditableFieldsPropertiesAccessor(String namespace,
                                          String key,
                                          AdministeredProperty<Boolean> name,
                                          AdministeredProperty<Boolean> email,
                                          AdministeredProperty<Boolean> phoneNumbers,
                                          AdministeredProperty<Boolean> location,
                                          AdministeredProperty<Boolean> title,
                                          AdministeredProperty<Boolean> supervisor) {
    // The same six objects go into the children list, which drives isDefaultValue and clear, and
    // into the fields, which getValue and setValue use one by one.
    super(namespace, key, Lists.newArrayList(name, email, phoneNumbers, location, title, supervisor));
    this.name = name;
    this.email = email;
    this.phoneNumbers = phoneNumbers;
    this.location = location;
    this.title = title;
    this.supervisor = supervisor;
  }

  @Override
  public EditableUserProfileFields getValue() {
    // Passes the property objects themselves, whereas getDefaultValue passes AdminPropertyValue
    // wrappers to the constructor.
    return new EditableUserProfileFields(name, email, phoneNumbers, location, title, supervisor);
  }

  @Override
  public EditableUserProfileFields getDefaultValue() {
    // Each child's default is wrapped with createDefaultAdminPropertyValue; nothing is written to
    // the properties.
    return new EditableUserProfileFields(
        AdminPropertyValue.createDefaultAdminPropertyValue(name.getDefaultValue()),
        AdminPropertyValue.createDefaultAdminPropertyValue(email.getDefaultValue()),
        AdminPropertyValue.createDefaultAdminPropertyValue(phoneNumbers.getDefaultValue()),
        AdminPropertyValue.createDefaultAdminPropertyValue(location.getDefaultValue()),
        AdminPropertyValue.createDefaultAdminPropertyValue(title.getDefaultValue()),
        AdminPropertyValue.createDefaultAdminPropertyValue(supervisor.getDefaultValue())
    );
  }

  @Override
  public void setValue(EditableUserProfileFields value) {
    // Each part is written to its matching child property in constructor order, one setValue call
    // per property.
    name.setValue(value.getName());
    email.setValue(value.getEmail());
    phoneNumbers.setValue(value.getPhoneNumbers());
    location.setValue(value.getLocation());
    title.setValue(value.getTitle());
    supervisor.setValue(value.getSupervisor());
  }
}
