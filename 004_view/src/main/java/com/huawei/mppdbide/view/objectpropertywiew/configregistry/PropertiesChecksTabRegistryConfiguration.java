package com.huawei.mppdbide.view.objectpropertywiew.configregistry;

import com.huawei.mppdbide.presentation.grid.IDSGridDataProvider;
import com.huawei.mppdbide.view.component.IGridUIPreference;
import com.huawei.mppdbide.view.component.grid.IDataGridContext;
import com.huawei.mppdbide.view.objectpropertywiew.oltpcelleditor.CustomCheckConditionCellEditor;


import org.eclipse.nebula.widgets.nattable.config.IConfigRegistry;
import org.eclipse.nebula.widgets.nattable.layer.cell.ColumnOverrideLabelAccumulator;

/**
 * Title: class
 * 
 * Description: The Class PropertiesChecksTabRegistryConfiguration. The labels
 * and editors of the checks tab of a table being edited: the condition opens its dialog.
 */
public class PropertiesChecksTabRegistryConfiguration extends AbstractPropertiesTabRegistryConfiguration {

    /**
     * Instantiates a new configuration.
     *
     * @param columnLabelAccumulator the column label accumulator
     * @param dataGridContext the grid's context
     * @param uiPref how the grid behaves
     */
    public PropertiesChecksTabRegistryConfiguration(ColumnOverrideLabelAccumulator columnLabelAccumulator,
            IDataGridContext dataGridContext, IGridUIPreference uiPref) {
        // Everything except the dialog editors comes from the shared configuration.
        super(columnLabelAccumulator, dataGridContext, uiPref);
    }

    /**
     * Only column 1 opens a dialog; the other columns keep the shared editors.
     */
    @Override
    protected void registerDialogEditors(IConfigRegistry configRegistry, IDSGridDataProvider dataProvider) {
        // Column 1 of the Checks tab holds the condition. Its editor is given the tab's data
        // provider.
        registerDialogEditor(configRegistry, 1, new CustomCheckConditionCellEditor(dataProvider));
    }
}
