package com.huawei.mppdbide.view.objectpropertywiew.configregistry;

import com.huawei.mppdbide.presentation.grid.IDSGridDataProvider;
import com.huawei.mppdbide.view.component.IGridUIPreference;
import com.huawei.mppdbide.view.component.grid.IDataGridContext;
import com.huawei.mppdbide.view.objectpropertywiew.oltpcelleditor.CustomDatatypeCellEditor;


import org.eclipse.nebula.widgets.nattable.config.IConfigRegistry;
import org.eclipse.nebula.widgets.nattable.layer.cell.ColumnOverrideLabelAccumulator;

/**
 * Title: class
 * 
 * Description: The Class PropertiesColumnsTabRegistryConfiguration. The labels
 * and editors of the columns tab of a table being edited: the data type opens its dialog.
 */
public class PropertiesColumnsTabRegistryConfiguration extends AbstractPropertiesTabRegistryConfiguration {

    /**
     * Instantiates a new configuration.
     *
     * @param columnLabelAccumulator the column label accumulator
     * @param dataGridContext the grid's context
     * @param uiPref how the grid behaves
     */
    public PropertiesColumnsTabRegistryConfiguration(ColumnOverrideLabelAccumulator columnLabelAccumulator,
            IDataGridContext dataGridContext, IGridUIPreference uiPref) {
        // Everything except the dialog editors comes from the shared configuration.
        super(columnLabelAccumulator, dataGridContext, uiPref);
    }

    /**
     * Only column 1 opens a dialog; the other columns keep the shared editors.
     */
    @Override
    protected void registerDialogEditors(IConfigRegistry configRegistry, IDSGridDataProvider dataProvider) {
        // Column 1 of the Columns tab holds the data type. Unlike the other dialog editors, this
        // one is built without the data provider.
        registerDialogEditor(configRegistry, 1, new CustomDatatypeCellEditor());
    }
}
