package com.huawei.mppdbide.view.objectpropertywiew.configregistry;

import com.huawei.mppdbide.presentation.grid.IDSGridColumnProvider;
import com.huawei.mppdbide.view.component.IGridUIPreference;
import com.huawei.mppdbide.view.component.grid.IDataGridContext;
import com.huawei.mppdbide.view.component.grid.core.DSAbstractRegistryConfiguration;
import com.huawei.mppdbide.view.objectpropertywiew.oltpconfig.EditTablePropertiesGridStyleConfiguration;

import org.eclipse.nebula.widgets.nattable.config.IConfigRegistry;
import org.eclipse.nebula.widgets.nattable.layer.cell.ColumnOverrideLabelAccumulator;

/**
 * Title: class
 * 
 * Description: The Class PropertiesChecksTabRegistryConfiguration. The labels and
 * editors of the checks tab of a table being edited.
 */
public class PropertiesChecksTabRegistryConfiguration extends DSAbstractRegistryConfiguration {
    private final DSAbstractRegistryConfiguration common;

    /**
     * Instantiates a new configuration.
     *
     * @param columnLabelAccumulator the column label accumulator
     * @param dataGridContext the grid's context
     * @param uiPref how the grid behaves
     */
    public PropertiesChecksTabRegistryConfiguration(ColumnOverrideLabelAccumulator columnLabelAccumulator,
            IDataGridContext dataGridContext, IGridUIPreference uiPref) {
        this.common = EditTablePropertiesGridStyleConfiguration
                .getEditPropertiesDatatypeColumnAccumulator(columnLabelAccumulator, dataGridContext, uiPref);
    }

    @Override
    public void configureRegistry(IConfigRegistry configRegistry) {
        common.configureRegistry(configRegistry);
    }

    @Override
    public void registerUiRegistryToEachColumn(IConfigRegistry configRegistry,
            IDSGridColumnProvider columnDataProvider) {
        common.registerUiRegistryToEachColumn(configRegistry, columnDataProvider);
    }

    @Override
    public void registerConfigLabelsOnColumns(ColumnOverrideLabelAccumulator lblAccumulator,
            IDSGridColumnProvider colDp) {
        common.registerConfigLabelsOnColumns(lblAccumulator, colDp);
    }

    @Override
    public void setColumnLabelAccumulator(ColumnOverrideLabelAccumulator columnLabelAccumulator) {
        common.setColumnLabelAccumulator(columnLabelAccumulator);
    }
}
