package com.torneno.type.cdt;

import com.torneno.type.AppianTypeLong;
import com.torneno.type.ExtendedDataTypeProvider;

import java.util.Map;

/**
 * A configuration property whose value is an image document: it also carries the labels of the
 * current and the new image and the id of the current document.
 */
public class ConfigurationPropertyImageDocument extends ConfigurationProperty {

  private String labelCurrent;
  private String labelNew;
  private Long valueCurrent;

  public ConfigurationPropertyImageDocument(ExtendedDataTypeProvider extendedDataTypeProvider) {
    super(extendedDataTypeProvider);
  }

  @Override
  public Datatype datatype() {
    return new Datatype(AppianTypeLong.CONFIGURATION_PROPERTY_IMAGE_DOCUMENT);
  }

  @Override
  @SuppressWarnings("unchecked")
  public Object value() {
    Map<String, Object> fields = (Map<String, Object>) super.value();
    fields.put("labelCurrent", labelCurrent);
    fields.put("labelNew", labelNew);
    fields.put("valueCurrent", valueCurrent);
    return fields;
  }

  public String getLabelCurrent() {
    return labelCurrent;
  }

  public void setLabelCurrent(String labelCurrent) {
    this.labelCurrent = labelCurrent;
  }

  public String getLabelNew() {
    return labelNew;
  }

  public void setLabelNew(String labelNew) {
    this.labelNew = labelNew;
  }

  public Long getValueCurrent() {
    return valueCurrent;
  }

  public void setValueCurrent(Long valueCurrent) {
    this.valueCurrent = valueCurrent;
  }
}
