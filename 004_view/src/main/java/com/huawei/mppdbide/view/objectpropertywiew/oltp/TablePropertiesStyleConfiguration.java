package com.huawei.mppdbide.view.objectpropertywiew.oltp;

import com.huawei.mppdbide.presentation.grid.IDSGridColumnProvider;
import com.huawei.mppdbide.presentation.grid.IDSGridDataProvider;
import com.huawei.mppdbide.view.component.grid.core.DSAbstractRegistryConfiguration;

import org.eclipse.nebula.widgets.nattable.config.AbstractRegistryConfiguration;
import org.eclipse.nebula.widgets.nattable.config.EditableRule;
import org.eclipse.nebula.widgets.nattable.config.IConfigRegistry;
import org.eclipse.nebula.widgets.nattable.edit.EditConfigAttributes;
import org.eclipse.nebula.widgets.nattable.layer.cell.ColumnOverrideLabelAccumulator;

/**
 * Title: class
 * 
 * Description: The Class TablePropertiesStyleConfiguration. The style of the
 * read-only properties of a table: no cell is editable.
 */
public class TablePropertiesStyleConfiguration extends AbstractRegistryConfiguration {

    /**
     * Instantiates a new configuration.
     *
     * @param dataProvider the tab
     */
    public TablePropertiesStyleConfiguration(IDSGridDataProvider dataProvider) {
    }

    /**
     * Every cell of the grid is read-only, whatever its row or column, so no cell editor is ever
     * opened.
     */
    @Override
    public void configureRegistry(IConfigRegistry configRegistry) {
        configRegistry.registerConfigAttribute(EditConfigAttributes.CELL_EDITABLE_RULE, EditableRule.NEVER_EDITABLE);
    }

    /**
     * Gets the labels of the read-only columns: each column by its name.
     *
     * @param columnLabelAccumulator the column label accumulator
     * @param dataProvider the tab
     * @return the configuration
     */
    public static DSAbstractRegistryConfiguration getColumnAccumulator(
            ColumnOverrideLabelAccumulator columnLabelAccumulator, IDSGridDataProvider dataProvider) {
        // Each call returns a new configuration holding its own reference to the accumulator.
        // setColumnLabelAccumulator replaces that reference for later configureRegistry calls.
        return new DSAbstractRegistryConfiguration() {
            private ColumnOverrideLabelAccumulator labels = columnLabelAccumulator;

            @Override
            public void configureRegistry(IConfigRegistry configRegistry) {
                // Labels are taken from the column provider when the registry is configured, not
                // when this configuration is built.
                registerConfigLabelsOnColumns(labels, dataProvider.getColumnDataProvider());
            }

            // Left empty: this configuration only registers labels.
            @Override
            public void registerUiRegistryToEachColumn(IConfigRegistry configRegistry,
                    IDSGridColumnProvider columnDataProvider) {
            }

            @Override
            public void registerConfigLabelsOnColumns(ColumnOverrideLabelAccumulator lblAccumulator,
                    IDSGridColumnProvider colDp) {
                // Column i gets its own name as its label. For columns "name" and "type", index 0
                // gets "name" and index 1 gets "type". Two columns with the same name get the same
                // label.
                for (int i = 0; i < colDp.getColumnCount(); i++) {
                    lblAccumulator.registerColumnOverrides(i, colDp.getColumnName(i));
                }
            }

            @Override
            public void setColumnLabelAccumulator(ColumnOverrideLabelAccumulator columnLabelAccumulator) {
                this.labels = columnLabelAccumulator;
            }
        };
    }
}
