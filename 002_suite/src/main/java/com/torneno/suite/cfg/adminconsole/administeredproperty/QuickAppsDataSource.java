/*
 * Value object wrapping one data source name, with equality, hashing and string form all based on
 * that name alone.
 */
package com.torneno.suite.cfg.adminconsole.administeredproperty;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlValue;

public final class QuickAppsDataSource implements Serializable {
    private static final long serialVersionUID = -3730928559L;

    private String dataSourceName;

    public QuickAppsDataSource() {
        // An object built without arguments starts with an empty name rather than null.
        dataSourceName = "";
    }

    public QuickAppsDataSource(String dataSourceName) {
        this.dataSourceName = dataSourceName;
    }

    /**
     * With XmlValue, JAXB binds the name to the element's text content when marshalling or
     * unmarshalling this class.
     */
    @XmlValue
    public String getDataSourceName() {
        return dataSourceName;
    }

    public void setDataSourceName(String dataSourceName) {
        this.dataSourceName = dataSourceName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        QuickAppsDataSource that = (QuickAppsDataSource) o;
        // Guava's Objects.equal treats two null names as equal, so two instances with null names
        // compare equal.
        return Objects.equal(dataSourceName, that.dataSourceName);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(dataSourceName);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("dataSourceName", dataSourceName)
            .toString();
    }
}
