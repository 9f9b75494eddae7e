/*
 * Adjusts the quick apps data source during import and describes it for parameterized export. On
 * import, a parameter value given without a field name replaces the whole data source. On export,
 * the instructions and the setting name are localized text from this class's resource bundle.
 */
package com.torneno.suite.cfg.adminconsole.administeredproperty;

import com.torneno.ix.ParameterizedExportProperties;
import com.torneno.ix.ParameterizedImportProperties;
import com.torneno.util.BundleUtils;

import java.util.Optional;

public class QuickAppsIxHandler extends BaseAdministeredPropertyIxHandler<QuickAppsDataSource> {

    private static final String NAME_KEY = "name";
    private static final String DATA_SOURCE_INSTRUCTIONS_KEY = "dataSource.instructions";


    public QuickAppsIxHandler(AdministeredProperty<QuickAppsDataSource> administeredProperty) {
        super(administeredProperty);
    }

    @Override
    public QuickAppsDataSource overrideValueWithParameterizedValues(
        QuickAppsDataSource value,
        ParameterizedImportProperties parameterizedImportProperties) {

        Optional<String> optionalParameterValue = parameterizedImportProperties.getValueWithNoFieldName();
        // When present, a parameter of "reports" yields a new data source named "reports". When
        // absent, the imported value is returned unchanged.
        if(optionalParameterValue.isPresent()) {
            return new QuickAppsDataSource(optionalParameterValue.get());
        } else {
            return value;
        }
    }

    @Override
    public Optional<ParameterizedExportProperties> getParameterizedExportProperties() {
        ParameterizedExportProperties.ExportPropertyGrouping grouping = new ParameterizedExportProperties.ExportPropertyGrouping(
            locale -> BundleUtils.getText(QuickAppsIxHandler.class, locale,
                DATA_SOURCE_INSTRUCTIONS_KEY));
        grouping.addProperty();

        ParameterizedExportProperties exportProperties = new ParameterizedExportProperties(grouping)
            .withAdminSettingNameFunction(locale -> BundleUtils.getText(QuickAppsIxHandler.class, locale,
                NAME_KEY));
        return Optional.of(exportProperties);
    }
}
