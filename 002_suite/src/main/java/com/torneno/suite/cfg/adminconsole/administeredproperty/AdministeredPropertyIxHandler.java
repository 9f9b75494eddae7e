package com.torneno.suite.cfg.adminconsole.administeredproperty;

import com.torneno.ix.ExportDriver;
import com.torneno.ix.ParameterizedExportProperties;
import com.torneno.ix.ParameterizedImportProperties;
import com.torneno.suiteapi.common.exceptions.AppianException;

import java.util.Optional;

/**
 * Handler class for import and export actions of a particular {@link AdministeredConfiguration} property.
 *
 * Example: AdministeredPropertyIxHandler may be used to handle import and export of a property with {@code String} types.
 *
 */
public abstract class AdministeredPropertyIxHandler<T, U> {

  /**
   * Its value type U may differ from the handler's type T; see getDefaultValue.
   */
  protected final AdministeredProperty<U> administeredProperty;

  /**
   * Constructor of an AdministeredPropertyIxHandler which takes the corresponding {@link AdministeredProperty} which this handler is interacting with.
   *
   * @param administeredProperty
   *  Administered property that this handler is interacting with.
   */
  public AdministeredPropertyIxHandler(AdministeredProperty<U> administeredProperty) {
    this.administeredProperty = administeredProperty;
  }

  /**
   * Fetch the update requested value from the administeredProperty, populate the properties of the ExportDriver and return the value
   *
   * @param exportDriver
   *        The exportDriver of the current export process.
   *        Populate any necessary values on the {@link ExportDriver} object, so that {@link #overrideValueWithParameterizedValues(Object, ParameterizedImportProperties)} can retrieve the values.
   * @return the updated value
   */
  public abstract T populateAndGetValue(ExportDriver exportDriver);

  /**
   * Override the current value with the requested update value included in the parameterizedImportProperties
   *
   * @param updateValue
   *            The current value of this property.
   * @param parameterizedImportProperties
   *            The parameterizedImportProperties of the current import process, containing requested updates.
   * @return Returns a new value
   * @throws AppianException If the requested update value cannot be applied.
   */
  public T overrideValueWithParameterizedValues(T updateValue, ParameterizedImportProperties parameterizedImportProperties) throws AppianException {
    // By default the value is returned unchanged. Subclasses that expose parameterized fields
    // override this to apply imported values.
    return updateValue;
  }

  /**
   * Update the {@link AdministeredProperty} using the provided updatedValue
   * @param updatedValue
   *            The update value of this {@link AdministeredProperty}
   */
  public abstract void update(T updatedValue);

  /**
   * Before updating the {@link AdministeredProperty}, ensure that the updated value is valid. The default implementation is a no-op.
   *
   * @param updatedValue
   *            The update value for this {@link AdministeredProperty}
   * @throws AppianException
   *            If the updated value is invalid given the inputs
   */
  public void validateForUpdate(T updatedValue) throws AppianException {
    // empty function that should be no-op for most subclasses
  }

  /**
   * Get the {@link Optional<ParameterizedExportProperties>} that has the requested update values populated. The default
   * implementation returns absent.  If this method returns absent, this property
   * will not be able to be updated using parameterized import or export.
   *
   * @return Returns an {@link Optional<ParameterizedExportProperties>} that will be exposed via the parameterized export and
   *         import apis.  If this method returns absent,
   *         this property will not be able to be updated using parameterized import or export.
   */
  public Optional<ParameterizedExportProperties> getParameterizedExportProperties() {
    return Optional.empty();
  }

  /**
   * Get the default value of this property to be included in this property's {@link ParameterizedExportProperties}
   *
   * @return Returns the default value of this property.
   */
  public T getDefaultValue() {
    // This unchecked cast holds only when T and U are the same type. Subclasses where they differ
    // must override this method, or the caller gets a ClassCastException when it uses the result.
    return (T) administeredProperty.getDefaultValue();
  }

}
