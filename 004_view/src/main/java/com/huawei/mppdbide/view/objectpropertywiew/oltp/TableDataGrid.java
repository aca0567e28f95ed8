/*
 * A DataGrid for a table's property tab whose styling and per-column configuration depend on
 * whether the preference enables editing and, if it does, on the tab's name.
 * getRegistryConfiguration and getDatatypeAccumulator override hooks of DataGrid, and each reads
 * the name through getTabName. In read-only mode both hooks use the table-properties style classes
 * whatever the tab.
 */
package com.huawei.mppdbide.view.objectpropertywiew.oltp;

import com.huawei.mppdbide.presentation.grid.IDSGridDataProvider;
import com.huawei.mppdbide.presentation.objectproperties.oltp.IDSEditTablePropertiesGridDataProvider;
import com.huawei.mppdbide.utils.observer.DSEventTable;
import com.huawei.mppdbide.view.component.DSGridStateMachine;
import com.huawei.mppdbide.view.component.IGridUIPreference;
import com.huawei.mppdbide.view.component.grid.core.DSAbstractRegistryConfiguration;
import com.huawei.mppdbide.view.component.grid.core.DataGrid;
import com.huawei.mppdbide.view.objectpropertywiew.configregistry.PropertiesKeysTabRegistryConfiguration;
import com.huawei.mppdbide.view.objectpropertywiew.configregistry.PropertiesPartitionTabRegistryConfiguration;
import com.huawei.mppdbide.view.objectpropertywiew.oltpconfig.EditTablePropertiesGridStyleConfiguration;
import com.huawei.mppdbide.view.objectpropertywiew.oltpconfig.EditZTablePropertiesGridStyleConfiguration;
import com.huawei.mppdbide.view.objectpropertywiew.oltpconfig.PropertiesGeneralTabGridStyleConfiguration;
import com.huawei.mppdbide.view.objectpropertywiew.oltpconfig.PropertiesIndexTabGridStyleConfiguration;

import org.eclipse.nebula.widgets.nattable.config.AbstractRegistryConfiguration;

/**
 * Title: class
 * 
 * Description: The Class TableDataGrid. The grid of a tab of a table's
 * properties: read-only when shown, editable when the table is edited or
 * created.
 */
public class TableDataGrid extends DataGrid {

    /**
     * Instantiates a new table data grid.
     *
     * @param uiPref how the grid behaves
     * @param dataProvider the tab
     * @param eventTable the events of the grid's window
     * @param gridStateMachine whether the grid is loading
     */
    public TableDataGrid(IGridUIPreference uiPref, IDSGridDataProvider dataProvider, DSEventTable eventTable,
            DSGridStateMachine gridStateMachine) {
        super(uiPref, dataProvider, eventTable, gridStateMachine);
    }

    @Override
    public AbstractRegistryConfiguration getRegistryConfiguration() {
        // The tab name is read only in edit mode, so a read-only provider need not implement the
        // edit interface used by getTabName.
        if (uiPref.isEnableEdit()) {
            // A null tab name would make this switch throw NullPointerException.
            switch (getTabName()) {
                case "General":
                    return new PropertiesGeneralTabGridStyleConfiguration(dataProvider);
                case "Index":
                    return new PropertiesIndexTabGridStyleConfiguration();
                default:
                    // Keys, Partition and every other tab share this style; they differ only in
                    // the column configuration from getDatatypeAccumulator.
                    return new EditZTablePropertiesGridStyleConfiguration();
            }
        }
        return new TablePropertiesStyleConfiguration(dataProvider);
    }

    @Override
    protected DSAbstractRegistryConfiguration getDatatypeAccumulator() {
        if (uiPref.isEnableEdit()) {
            switch (getTabName()) {
                case "General":
                    return PropertiesGeneralTabGridStyleConfiguration.getGeneralDatatypeColumnAccumulator(
                            colLabelAccumulator, dataContext, uiPref);
                case "Index":
                    return PropertiesIndexTabGridStyleConfiguration.getPropertiesIndexDatatypeColumnAccumulator(
                            colLabelAccumulator, dataContext, uiPref);
                case "Keys":
                    // Keys and Partition wrap the shared edit configuration and also make chosen
                    // columns open a dialog; they are built from the inherited label accumulator
                    // and grid context.
                    return new PropertiesKeysTabRegistryConfiguration(colLabelAccumulator, dataContext, uiPref);
                case "Partition":
                    return new PropertiesPartitionTabRegistryConfiguration(colLabelAccumulator, dataContext, uiPref);
                default:
                    // Any tab name not listed above gets the shared edit configuration with no
                    // dialog editors.
                    return EditTablePropertiesGridStyleConfiguration.getEditPropertiesDatatypeColumnAccumulator(
                            colLabelAccumulator, dataContext, uiPref);
            }
        }
        // Read-only grids take their column labels from the provider, whatever the tab.
        return TablePropertiesStyleConfiguration.getColumnAccumulator(colLabelAccumulator, dataProvider);
    }

    private String getTabName() {
        // Throws ClassCastException if the provider does not implement the edit-properties
        // interface.
        return ((IDSEditTablePropertiesGridDataProvider) dataProvider).getObjectPropertyName();
    }
}
