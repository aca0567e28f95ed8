package com.huawei.mppdbide.view.component.grid.core;

import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.GlazedLists;

import com.huawei.mppdbide.presentation.grid.IDSEditGridDataProvider;
import com.huawei.mppdbide.presentation.grid.IDSGridColumnProvider;
import com.huawei.mppdbide.presentation.grid.IDSGridDataProvider;
import com.huawei.mppdbide.presentation.grid.IDSGridDataRow;
import com.huawei.mppdbide.presentation.tablespace.DSOLTPGridDataRow;
import com.huawei.mppdbide.utils.observer.DSEventTable;
import com.huawei.mppdbide.view.component.DSGridStateMachine;
import com.huawei.mppdbide.view.component.IGridUIPreference;
import com.huawei.mppdbide.view.component.grid.IDataGridContext;

import org.eclipse.nebula.widgets.nattable.config.AbstractRegistryConfiguration;
import org.eclipse.nebula.widgets.nattable.config.DefaultNatTableStyleConfiguration;
import org.eclipse.nebula.widgets.nattable.config.EditableRule;
import org.eclipse.nebula.widgets.nattable.config.IConfigRegistry;
import org.eclipse.nebula.widgets.nattable.data.IDataProvider;
import org.eclipse.nebula.widgets.nattable.edit.EditConfigAttributes;
import org.eclipse.nebula.widgets.nattable.grid.layer.DefaultGridLayer;
import org.eclipse.nebula.widgets.nattable.layer.DataLayer;
import org.eclipse.nebula.widgets.nattable.layer.cell.ColumnOverrideLabelAccumulator;
import org.eclipse.swt.widgets.Composite;

/**
 * Title: class
 * 
 * Description: The Class DataGrid. A NatTable over a data provider's rows;
 * when edit is enabled, a cell's edit goes to its row and the provider.
 */
public class DataGrid {
    /** How the grid behaves. */
    protected final IGridUIPreference uiPref;

    /** What the grid shows. */
    protected final IDSGridDataProvider dataProvider;

    /** The body's data layer. */
    protected DataLayer bodyDataLayer;

    /** The labels of the body's columns. */
    protected ColumnOverrideLabelAccumulator colLabelAccumulator;

    /** The grid's context. */
    protected IDataGridContext dataContext;

    private final DSGridStateMachine gridStateMachine;
    /**
     * Null until createComponent runs, as are gridLayer and natTable.
     */
    private EventList<IDSGridDataRow> listOfRows;
    private DefaultGridLayer gridLayer;
    private DSNatTable natTable;

    /**
     * Instantiates a new data grid.
     *
     * @param uiPref how the grid behaves
     * @param dataProvider what the grid shows
     * @param eventTable the events of the grid's window
     * @param gridStateMachine whether the grid is loading
     */
    public DataGrid(IGridUIPreference uiPref, IDSGridDataProvider dataProvider, DSEventTable eventTable,
            DSGridStateMachine gridStateMachine) {
        this.uiPref = uiPref;
        this.dataProvider = dataProvider;
        this.gridStateMachine = gridStateMachine;
    }

    /**
     * Creates the grid in its parent.
     *
     * @param parent the parent
     */
    public void createComponent(Composite parent) {
        listOfRows = GlazedLists.eventList(dataProvider.getAllFetchedRows());
        IDSGridColumnProvider columns = dataProvider.getColumnDataProvider();
        // The column header has a single row of column names, and edits to it are dropped.
        gridLayer = new DefaultGridLayer(new BodyDataProvider(), new IDataProvider() {
            @Override
            public Object getDataValue(int columnIndex, int rowIndex) {
                return columns.getColumnName(columnIndex);
            }

            @Override
            public void setDataValue(int columnIndex, int rowIndex, Object newValue) {
            }

            @Override
            public int getColumnCount() {
                return columns.getColumnCount();
            }

            @Override
            public int getRowCount() {
                return 1;
            }
        });
        bodyDataLayer = (DataLayer) gridLayer.getBodyDataLayer();
        // bodyDataLayer must be set first, because getColumnLabelAccumulator builds on it.
        colLabelAccumulator = getColumnLabelAccumulator();
        bodyDataLayer.setConfigLabelAccumulator(colLabelAccumulator);
        dataContext = () -> dataProvider;
        // False means nothing is configured until the configurations below are added and configure
        // is called once.
        natTable = new DSNatTable(parent, gridLayer, false);
        natTable.addConfiguration(new DefaultNatTableStyleConfiguration());
        natTable.addConfiguration(getRegistryConfiguration());
        // Subclasses may add labels and editors by data type; the base returns null, and then
        // nothing is added.
        DSAbstractRegistryConfiguration datatypeAccumulator = getDatatypeAccumulator();
        if (datatypeAccumulator != null) {
            natTable.addConfiguration(datatypeAccumulator);
        }
        natTable.configure();
        // Added after configure. Any add, remove or change in the list repaints the table, so
        // callers change the grid through getListOfRows.
        listOfRows.addListEventListener(change -> natTable.refresh());
    }

    /**
     * Gets the configuration of the grid: cells editable if edit is enabled.
     *
     * @return the registry configuration
     */
    public AbstractRegistryConfiguration getRegistryConfiguration() {
        return new AbstractRegistryConfiguration() {
            @Override
            public void configureRegistry(IConfigRegistry configRegistry) {
                // Read when the table is configured; a later change of the preference does not
                // change the rule.
                configRegistry.registerConfigAttribute(EditConfigAttributes.CELL_EDITABLE_RULE,
                        uiPref.isEnableEdit() ? EditableRule.ALWAYS_EDITABLE : EditableRule.NEVER_EDITABLE);
            }
        };
    }

    /**
     * Gets the configuration of the columns' labels and editors by data
     * type; none here.
     *
     * @return the datatype accumulator, or null
     */
    protected DSAbstractRegistryConfiguration getDatatypeAccumulator() {
        return null;
    }

    /**
     * Gets the labels of the body's columns.
     *
     * @return the column label accumulator
     */
    protected ColumnOverrideLabelAccumulator getColumnLabelAccumulator() {
        // Needs bodyDataLayer to be set already; createComponent assigns it just before this call.
        return new ColumnOverrideLabelAccumulator(bodyDataLayer);
    }

    /**
     * Gets the rows shown; changing the list changes the grid.
     *
     * @return the list of rows
     */
    public EventList<IDSGridDataRow> getListOfRows() {
        return listOfRows;
    }

    /**
     * Gets the row of the selected cell.
     *
     * @return the selected row, or null
     */
    public IDSGridDataRow getSelectedRow() {
        // Each selected range gives its start row, and the first of these is used; null when
        // nothing is selected.
        int[] rows = gridLayer.getBodyLayer().getSelectionLayer().getSelectedRowPositions().stream()
                .mapToInt(range -> range.start).toArray();
        return rows.length == 0 ? null : listOfRows.get(rows[0]);
    }

    /**
     * The body's values: the rows' values; an edit goes to the row and to the
     * provider, unless the grid is loading.
     */
    private final class BodyDataProvider implements IDataProvider {
        @Override
        public Object getDataValue(int columnIndex, int rowIndex) {
            // rowIndex indexes listOfRows, and columnIndex goes to the row unchanged.
            return listOfRows.get(rowIndex).getValue(columnIndex);
        }

        @Override
        public void setDataValue(int columnIndex, int rowIndex, Object newValue) {
            IDSGridDataRow row = listOfRows.get(rowIndex);
            // The edit is dropped while loading, and unless the row is a DSOLTPGridDataRow and the
            // provider an IDSEditGridDataProvider. The row is changed before the provider is told.
            if (!gridStateMachine.isLoading() && row instanceof DSOLTPGridDataRow
                    && dataProvider instanceof IDSEditGridDataProvider) {
                ((DSOLTPGridDataRow) row).setValue(columnIndex, newValue);
                ((IDSEditGridDataProvider) dataProvider).update(row);
            }
        }

        @Override
        public int getColumnCount() {
            // The count is asked of the provider on each call, not cached.
            return dataProvider.getColumnDataProvider().getColumnCount();
        }

        @Override
        public int getRowCount() {
            return listOfRows.size();
        }
    }
}
