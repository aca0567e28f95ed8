package com.huawei.mppdbide.view.objectpropertywiew.configregistry;

import com.huawei.mppdbide.presentation.grid.IDSGridDataProvider;
import com.huawei.mppdbide.view.component.IGridUIPreference;
import com.huawei.mppdbide.view.component.grid.IDataGridContext;
import com.huawei.mppdbide.view.objectpropertywiew.oltpcelleditor.CustomColumnListCellEditor;
import com.huawei.mppdbide.view.objectpropertywiew.oltpcelleditor.CustomReferenceTableCellEditor;
import com.huawei.mppdbide.view.objectpropertywiew.oltpcelleditor.CustomReferencingColumnCellEditor;


import org.eclipse.nebula.widgets.nattable.config.IConfigRegistry;
import org.eclipse.nebula.widgets.nattable.layer.cell.ColumnOverrideLabelAccumulator;

/**
 * Title: class
 * 
 * Description: The Class PropertiesKeysTabRegistryConfiguration. The labels
 * and editors of the keys tab of a table being edited: the columns, the referenced table and its columns
 * open their dialogs.
 */
public class PropertiesKeysTabRegistryConfiguration extends AbstractPropertiesTabRegistryConfiguration {

    /**
     * Instantiates a new configuration.
     *
     * @param columnLabelAccumulator the column label accumulator
     * @param dataGridContext the grid's context
     * @param uiPref how the grid behaves
     */
    public PropertiesKeysTabRegistryConfiguration(ColumnOverrideLabelAccumulator columnLabelAccumulator,
            IDataGridContext dataGridContext, IGridUIPreference uiPref) {
        // Everything except the dialog editors comes from the shared configuration.
        super(columnLabelAccumulator, dataGridContext, uiPref);
    }

    @Override
    protected void registerDialogEditors(IConfigRegistry configRegistry, IDSGridDataProvider dataProvider) {
        // The indexes must follow the Keys tab's column order. Column 2 holds the key's columns;
        // columns 0, 1 and 3 keep the shared editors.
        registerDialogEditor(configRegistry, 2, new CustomColumnListCellEditor(dataProvider));
        // Column 4 holds the referenced table.
        registerDialogEditor(configRegistry, 4, new CustomReferenceTableCellEditor(dataProvider));
        // Column 5 holds the referenced table's columns. Like the others, its editor is given the
        // tab.
        registerDialogEditor(configRegistry, 5, new CustomReferencingColumnCellEditor(dataProvider));
    }
}
