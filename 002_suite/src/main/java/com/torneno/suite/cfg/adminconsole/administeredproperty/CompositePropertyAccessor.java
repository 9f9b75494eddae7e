package com.torneno.suite.cfg.adminconsole.administeredproperty;

import com.torneno.suiteapi.type.TypedValue;
import com.torneno.type.cdt.ConfigurationProperty;

import java.util.List;
import java.util.Locale;
import java.util.Optional;

/**
 * An abstract class that represents a collection of {@link AdministeredProperty} objects that should be accessed and
 * saved at the same time.
 *
 * <p>Use a CompositePropertyAccessor when properties need to be modified in the same transaction.
 *
 * @param <T> the type backing this property
 */
public abstract class CompositePropertyAccessor<T> implements PropertyAccessor<T> {

  private final String key;

  /**
   * Each child is stamped with the composite's namespace and key at construction. The list is kept
   * as passed, and subclasses read it through the protected field.
   */
  public CompositePropertyAccessor(String namespace, String key, List<AdministeredProperty> children) {
    this.children = children;
    this.key = key;
    children.stream().forEach(c -> c.setCompositeKeyAndNamespace(namespace, key));

  }

  protected String getKey() {
    return key;
  }

  protected final List<AdministeredProperty> children;

  @Override
  public boolean isDefaultValue() {
    // The composite is default only when every child is. An empty child list counts as default
    // because allMatch is true on an empty stream.
    return children.stream().allMatch(c -> c.isDefaultValue());
  }

  @Override
  public Optional<ConfigurationProperty> getConfigurationProperty(Locale locale) {
    // A composite exposes no single configuration property of its own.
    return Optional.empty();
  }

  @Override
  public void clear() {
    // Clearing resets each child individually to its default.
    children.stream().forEach(c -> c.setToDefault());
  }

  @Override
  public T convertString(String str) {
    // Composite values are built from their children, so string and TypedValue conversions are
    // refused.
    throw new UnsupportedOperationException("Composite properties should not be converted from Strings");
  }

  @Override
  public TypedValue toTypedValue(T obj) {
    throw new UnsupportedOperationException("Composite properties should not be converted to TypedValue");
  }

  @Override
  public T fromTypedValue(TypedValue obj) {
    throw new UnsupportedOperationException("Composite properties should not be converted from TypedValue");
  }

  @Override
  public T getDisabledValue() {
    throw new UnsupportedOperationException("Composite properties do not have disabled values");
  }
}
