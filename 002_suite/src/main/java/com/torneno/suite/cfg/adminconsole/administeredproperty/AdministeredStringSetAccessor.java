/*
 * Stores a set of strings as one semicolon-joined configuration string and splits it back into an
 * immutable, insertion-ordered set on read. It also maps sets to list-of-string typed values.
 */
package com.torneno.suite.cfg.adminconsole.administeredproperty;

import com.torneno.suite.cfg.adminconsole.AdministeredConfiguration;
import com.torneno.suiteapi.type.TypedValue;
import com.torneno.type.AppianTypeLong;
import com.torneno.type.ExtendedDataTypeProvider;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;

import java.util.Arrays;
import java.util.Set;

import javax.annotation.Nonnull;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

public class AdministeredStringSetAccessor extends BasePropertyAccessor<Set<String>> {

  /**
   * Elements must not contain this separator, or they split into several elements on read.
   */
  private static final String DELIMITER = ";";

  public AdministeredStringSetAccessor(String key, @Nonnull Set<String> defaultValue, Set<String> disabledValue, AdministeredConfiguration config,
      ExtendedDataTypeProvider extendedDataTypeProvider) {
    super(key, defaultValue, disabledValue, config, extendedDataTypeProvider);
  }

  @Override
  public ImmutableSet<String> getValue() {
    String valueString = getConfig().getString(key, StringUtils.join(getDefaultValue(), DELIMITER));
    // A blank stored string, including the one written for an empty set, reads back as an empty
    // set.
    if (StringUtils.isBlank(valueString)) {
      return ImmutableSet.of();
    }

    // The linked set drops duplicates but keeps first-seen order, so a stored a;b;a reads as [a,
    // b].
    return ImmutableSet.copyOf(Sets.newLinkedHashSet(Arrays.asList(valueString.split(DELIMITER))));
  }

  @Override
  public void setValue(Set<String> value) {
    getConfig().setProperty(key, StringUtils.join(value, DELIMITER));
  }

  @Override
  public boolean isDefaultValue() {
    // Compares contents only, so a reordered value such as [b, a] still counts as the default [a,
    // b].
    return CollectionUtils.isEqualCollection(getValue(), getDefaultValue());
  }

  @Override
  public TypedValue toTypedValue(Set<String> value) {
    return new TypedValue(AppianTypeLong.LIST_OF_STRING, value == null ? null : value.toArray(new String[0]));
  }

  @Override
  public Set<String> fromTypedValue(TypedValue tv) {
    if (tv.getInstanceType().equals(AppianTypeLong.LIST_OF_STRING)) {
      return Sets.newLinkedHashSet(Arrays.asList((String[]) tv.getValue()));
    }

    // Any other instance type is treated as a single semicolon-delimited string.
    return Sets.newLinkedHashSet(Arrays.asList(((String) tv.getValue()).split(DELIMITER)));
  }

  @Override
  public Set<String> convertString(String value) {
    return Sets.newLinkedHashSet(Arrays.asList(value.split(DELIMITER)));
  }
}
