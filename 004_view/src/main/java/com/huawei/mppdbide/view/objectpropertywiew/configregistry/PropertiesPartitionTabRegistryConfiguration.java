package com.huawei.mppdbide.view.objectpropertywiew.configregistry;

import com.huawei.mppdbide.presentation.grid.IDSGridDataProvider;
import com.huawei.mppdbide.view.component.IGridUIPreference;
import com.huawei.mppdbide.view.component.grid.IDataGridContext;
import com.huawei.mppdbide.view.objectpropertywiew.oltpcelleditor.CustomColumnListCellEditor;
import com.huawei.mppdbide.view.objectpropertywiew.oltpcelleditor.CustomPartitionValuesCellEditor;


import org.eclipse.nebula.widgets.nattable.config.IConfigRegistry;
import org.eclipse.nebula.widgets.nattable.layer.cell.ColumnOverrideLabelAccumulator;

/**
 * Title: class
 * 
 * Description: The Class PropertiesPartitionTabRegistryConfiguration. The labels
 * and editors of the partition tab of a table being edited: the keys and the value open their dialogs.
 */
public class PropertiesPartitionTabRegistryConfiguration extends AbstractPropertiesTabRegistryConfiguration {

    /**
     * Instantiates a new configuration.
     *
     * @param columnLabelAccumulator the column label accumulator
     * @param dataGridContext the grid's context
     * @param uiPref how the grid behaves
     */
    public PropertiesPartitionTabRegistryConfiguration(ColumnOverrideLabelAccumulator columnLabelAccumulator,
            IDataGridContext dataGridContext, IGridUIPreference uiPref) {
        // Everything except the dialog editors comes from the shared configuration.
        super(columnLabelAccumulator, dataGridContext, uiPref);
    }

    @Override
    protected void registerDialogEditors(IConfigRegistry configRegistry, IDSGridDataProvider dataProvider) {
        // The indexes must follow the Partition tab's column order. Column 1 holds the partition
        // keys; columns 0 and 2 keep the shared editors.
        registerDialogEditor(configRegistry, 1, new CustomColumnListCellEditor(dataProvider));
        // Column 3 holds the partition value, edited through its own dialog.
        registerDialogEditor(configRegistry, 3, new CustomPartitionValuesCellEditor(dataProvider));
    }
}
