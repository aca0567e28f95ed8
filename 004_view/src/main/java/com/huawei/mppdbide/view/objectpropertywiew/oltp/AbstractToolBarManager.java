package com.huawei.mppdbide.view.objectpropertywiew.oltp;

import com.huawei.mppdbide.presentation.edittabledata.EditTableRecordStates;
import com.huawei.mppdbide.presentation.edittabledata.IDSGridEditDataRow;
import com.huawei.mppdbide.presentation.objectproperties.oltp.AbstractDSZPropertiesGridDataProvider;
import com.huawei.mppdbide.utils.loader.MessageConfigLoader;
import com.huawei.mppdbide.view.component.grid.core.DataGrid;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Title: class
 * 
 * Description: The Class AbstractToolBarManager. The tool bar of a tab of
 * an edited table's properties: it adds a row at the end, and deletes the
 * selected one.
 */
public abstract class AbstractToolBarManager {
    private final AbstractDSZPropertiesGridDataProvider dataProvider;

    /**
     * Instantiates a new tool bar manager.
     *
     * @param dataProvider the tab
     */
    protected AbstractToolBarManager(AbstractDSZPropertiesGridDataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    /**
     * Gets the tool bar manager of a tab; the General tab's rows are fixed,
     * no DDL saves the Distribution tab, and neither has one.
     *
     * @param dataProvider the tab
     * @return the tool bar manager, or null
     */
    public static AbstractToolBarManager getToolBarManager(AbstractDSZPropertiesGridDataProvider dataProvider) {
        // Names are compared exactly, with case. Tabs not listed get the plain tool bar with only
        // add and delete.
        switch (dataProvider.getObjectPropertyName()) {
            case "General":
            case "Distribution":
                return null;
            case "Columns":
                return new ColumnsToolBarManager(dataProvider);
            case "Checks":
                return new ChecksToolBarManager(dataProvider);
            default:
                // An empty subclass, because the class is abstract though it declares no abstract
                // method.
                return new AbstractToolBarManager(dataProvider) {
                };
        }
    }

    /**
     * Creates the tool bar.
     *
     * @param parent the parent
     * @param grid the tab's grid
     */
    public void createToolBar(Composite parent, DataGrid grid) {
        ToolBar toolBar = new ToolBar(parent, SWT.FLAT);
        ToolItem add = new ToolItem(toolBar, SWT.PUSH);
        add.setText(MessageConfigLoader.getProperty("PROPERTIES_ADD_ROW"));
        add.addListener(SWT.Selection, event -> addRow(grid));
        ToolItem delete = new ToolItem(toolBar, SWT.PUSH);
        delete.setText(MessageConfigLoader.getProperty("PROPERTIES_DELETE_ROW"));
        delete.addListener(SWT.Selection, event -> deleteRow(grid));
    }

    /**
     * Adds a new row at the end.
     *
     * @param grid the tab's grid
     */
    private void addRow(DataGrid grid) {
        // The new row's index is the number of consolidated rows, e.g. 4 rows give the new one
        // index 4.
        grid.getListOfRows().add(dataProvider.getEmptyRowForInsert(dataProvider.getConsolidatedRows().size()));
    }

    /**
     * Deletes the selected row: a new one is forgotten, a loaded one
     * dropped on save.
     *
     * @param grid the tab's grid
     */
    private void deleteRow(DataGrid grid) {
        // With no row selected nothing happens. A selected row must be an IDSGridEditDataRow, or
        // the cast throws.
        IDSGridEditDataRow row = (IDSGridEditDataRow) grid.getSelectedRow();
        if (row != null) {
            // True for rows inserted in this window, so they are forgotten; loaded rows are
            // dropped on save. The provider is told before the grid forgets the row.
            dataProvider.deleteRecord(row, row.getUpdatedState() == EditTableRecordStates.INSERT);
            grid.getListOfRows().remove(row);
        }
    }
}
