/*
 * Shows the column list of a table's properties view in a NatTable grid, switching its style
 * configuration and data-type label accumulator on whether the UI preference enables editing. In
 * edit mode both come from the properties-columns configuration, otherwise from the read-only
 * table-properties configuration. Column labels always come from the column-tab label accumulator
 * built on the body data layer and data provider.
 */
package com.huawei.mppdbide.view.objectpropertywiew.oltp;

import com.huawei.mppdbide.presentation.grid.IDSGridDataProvider;
import com.huawei.mppdbide.utils.observer.DSEventTable;
import com.huawei.mppdbide.view.component.DSGridStateMachine;
import com.huawei.mppdbide.view.component.IGridUIPreference;
import com.huawei.mppdbide.view.component.grid.core.DSAbstractRegistryConfiguration;
import com.huawei.mppdbide.view.objectpropertywiew.oltpconfig.PropertiesColumnsTabGridStyleConfiguration;

import org.eclipse.nebula.widgets.nattable.config.AbstractRegistryConfiguration;
import org.eclipse.nebula.widgets.nattable.layer.cell.ColumnOverrideLabelAccumulator;
import org.eclipse.swt.widgets.Composite;

/**
 * 
 * Title: class.
 * 
 */

public class ColumnTableDataGrid extends TableDataGrid {

    /**
     * Instantiates a new column table data grid.
     *
     * @param uiPref              the ui pref
     * @param dataProvider the data provider
     * @param eventTbl the event tbl
     * @param gridSm the grid sm
     */
    public ColumnTableDataGrid(IGridUIPreference uiPref, IDSGridDataProvider dataProvider, DSEventTable eventTbl,
            DSGridStateMachine gridSm) {
        super(uiPref, dataProvider, eventTbl, gridSm);
    }

    /**
     * 
     * @param parent
     * @see TableDataGrid#createComponent(org.eclipse.swt.widgets.Composite)
     */
    @Override
    public void createComponent(Composite parent) {
        // Only delegates; the grid's behavior here comes from the overridden factory methods
        // below.
        super.createComponent(parent);
    }

    
    /**
     * Title: getRegistryConfiguration Description:
     *
     * @return AbstractRegistryConfiguration
     */
    @Override
    public AbstractRegistryConfiguration getRegistryConfiguration() {
        // Editable grids get the column-tab style set; read-only grids get the table-properties
        // style bound to the data provider.
        if (this.uiPref.isEnableEdit()) {
            return new PropertiesColumnsTabGridStyleConfiguration();
        } else {
            return new TablePropertiesStyleConfiguration(this.dataProvider);
        }
    }

    /**
     * 
     * Title: getDatatypeAccumulator
     * Description:
     * @return DSAbstractRegistryConfiguration
     */
    @Override
    protected DSAbstractRegistryConfiguration getDatatypeAccumulator() {
        // Edit mode passes the data context and UI preference as well, while read-only mode needs
        // only the data provider; both reuse the same column label accumulator.
        if (this.uiPref.isEnableEdit()) {
            return PropertiesColumnsTabGridStyleConfiguration.getPropertiesColumnDatatypeColumnAccumulator(
                    this.colLabelAccumulator, this.dataContext, uiPref);
        } else {
            return TablePropertiesStyleConfiguration.getColumnAccumulator(this.colLabelAccumulator, this.dataProvider);
        }
    }

    /**
     * 
     * Title: getColumnLabelAccumulator Description:
     *
     * @return ColumnOverrideLabelAccumulator
     */
    @Override
    protected ColumnOverrideLabelAccumulator getColumnLabelAccumulator() {
        // Built from the inherited body data layer and data provider, so those must be set before
        // this is called.
        return new ZTablePropertiesColTabGridColLabelAccumulator(this.bodyDataLayer, this.dataProvider);
    }

}
