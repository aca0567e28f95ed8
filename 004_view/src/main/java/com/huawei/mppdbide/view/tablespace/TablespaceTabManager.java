/*
 * Builds and opens a separate window with one tab per tablespace property provider. Each tab holds
 * a grid with Save and Refresh buttons, and the data file tab also gets Add and Delete buttons.
 * Save validates the edited rows on the UI thread, then shows a loading state and schedules a
 * commit worker. Refresh schedules a refresh worker that is handed this manager. Loading ends when
 * the tab's event table receives event 15 or 60, and Save's enabled state follows the provider's
 * edited flag.
 */
package com.huawei.mppdbide.view.tablespace;

import com.huawei.mppdbide.presentation.edittabledata.EditTableRecordStates;
import com.huawei.mppdbide.presentation.edittabledata.IDSGridEditDataRow;
import com.huawei.mppdbide.presentation.grid.IDSGridDataRow;
import com.huawei.mppdbide.presentation.objectproperties.IObjectPropertyData;
import com.huawei.mppdbide.presentation.tablespace.DSOLTPDataProvider;
import com.huawei.mppdbide.presentation.tablespace.ZTablespaceConstants;
import com.huawei.mppdbide.utils.loader.MessageConfigLoader;
import com.huawei.mppdbide.utils.messaging.StatusMessage;
import com.huawei.mppdbide.utils.observer.DSEventTable;
import com.huawei.mppdbide.view.component.DSGridStateMachine;
import com.huawei.mppdbide.view.component.grid.DSGridComponent;
import com.huawei.mppdbide.view.component.grid.EditTableGridStyleConfiguration;
import com.huawei.mppdbide.view.component.grid.core.DataGrid;
import com.huawei.mppdbide.view.utils.BottomStatusBar;
import com.huawei.mppdbide.view.utils.dialog.MPPDBIDEDialogs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.nebula.widgets.nattable.config.AbstractRegistryConfiguration;
import org.eclipse.nebula.widgets.nattable.config.EditableRule;
import org.eclipse.nebula.widgets.nattable.config.IConfigRegistry;
import org.eclipse.nebula.widgets.nattable.edit.EditConfigAttributes;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

/**
 * Title: class
 * 
 * Description: The Class TablespaceTabManager. A window with a tab for each
 * of a tablespace's property providers; each tab's grid is edited in place,
 * saved and refreshed by background jobs.
 */
public class TablespaceTabManager {
    /**
     * Tab name that gets the add and delete data file buttons; it is compared with each provider's
     * property name.
     */
    private static final String DATA_FILE_TAB = "Data File";
    private static final String JOB_FAMILY = "DataSdutioCancelable Job";

    private final Shell shell;
    private final BottomStatusBar statusBar;
    private final List<DSGridComponent> gridComponents = new ArrayList<DSGridComponent>();
    /**
     * Maps a provider back to its tab's component, so save, refresh and resetTabData can reach the
     * grid and its loading indicator from the provider alone.
     */
    private final Map<DSOLTPDataProvider, DSGridComponent> componentByProvider = new HashMap<>();

    /**
     * Opens the window.
     *
     * @param title the title
     * @param properties one provider a tab
     */
    public TablespaceTabManager(String title, List<IObjectPropertyData> properties) {
        shell = new Shell(Display.getDefault(), SWT.SHELL_TRIM);
        shell.setText(MessageConfigLoader.getProperty("TABLESPACE_PROPERTIES_TITLE", title));
        shell.setLayout(new GridLayout(1, false));
        TabFolder folder = new TabFolder(shell, SWT.NONE);
        folder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        // Every entry must be a DSOLTPDataProvider; tabs appear in the list's order.
        for (IObjectPropertyData property : properties) {
            createTab(folder, (DSOLTPDataProvider) property);
        }
        // The status bar is created after the tab folder, so it sits below it in the one-column
        // layout.
        statusBar = new BottomStatusBar(shell);
        shell.setSize(760, 420);
        shell.open();
    }

    private void createTab(TabFolder folder, DSOLTPDataProvider provider) {
        TabItem tab = new TabItem(folder, SWT.NONE);
        tab.setText(provider.getObjectPropertyName());
        Composite composite = new Composite(folder, SWT.NONE);
        composite.setLayout(new GridLayout(1, false));
        tab.setControl(composite);
        Composite buttons = new Composite(composite, SWT.NONE);
        buttons.setLayout(new GridLayout(4, true));
        // Each tab gets its own event table and state machine, so one tab's save events never
        // reach another tab's listeners.
        DSEventTable eventTable = new DSEventTable();
        DSGridStateMachine stateMachine = new DSGridStateMachine();
        DataGrid grid = new DataGrid(() -> true, provider, eventTable, stateMachine) {
            /**
             * Cells are editable as the provider's rule allows; Auto Extend
             * is a check box.
             */
            @Override
            public AbstractRegistryConfiguration getRegistryConfiguration() {
                // The Auto Extend column gets the BOOLEAN_DATATYPE label, which goes with the
                // check box registration below; this runs each time the configuration is
                // requested.
                colLabelAccumulator.registerColumnOverrides(provider.getColumnDataProvider()
                        .getColumnIndex(ZTablespaceConstants.TABLESPACE_DATAFILE_AUTOEXTEND_COL), "BOOLEAN_DATATYPE");
                return new AbstractRegistryConfiguration() {
                    @Override
                    public void configureRegistry(IConfigRegistry configRegistry) {
                        configRegistry.registerConfigAttribute(EditConfigAttributes.CELL_EDITABLE_RULE, new EditableRule() {
                            @Override
                            public boolean isEditable(int columnIndex, int rowIndex) {
                                // Editability is asked of the provider for each cell, using the
                                // row at the same index in the grid's row list.
                                return provider.isAutoExtendClauseRequired(columnIndex, getListOfRows().get(rowIndex));
                            }
                        });
                        EditTableGridStyleConfiguration.checkBoxRegistry(configRegistry);
                    }
                };
            }
        };
        if (DATA_FILE_TAB.equals(provider.getObjectPropertyName())) {
            // The new row is built for an index equal to the provider's consolidated row count, so
            // with 3 rows present it is made for index 3, and it is then appended to the grid's
            // list.
            button(buttons, "TABLESPACE_ADD_DATAFILE", () -> grid.getListOfRows()
                    .add(provider.getEmptyRowForInsert(provider.getConsolidatedRows().size())));
            button(buttons, "TABLESPACE_DELETE_DATAFILE", () -> deleteSelected(grid, provider));
        }
        Button save = button(buttons, "TABLESPACE_SAVE", () -> save(grid, provider, eventTable));
        button(buttons, "TABLESPACE_REFRESH", () -> refresh(provider));
        DSGridComponent component = new DSGridComponent(composite, grid, stateMachine);
        component.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        gridComponents.add(component);
        componentByProvider.put(provider, component);
        // Save starts disabled; provider event 8 and grid event 10 enable it only while the
        // provider reports edited data.
        save.setEnabled(false);
        provider.addListener(8, event -> save.setEnabled(provider.isGridDataEdited()));
        // Events 15 and 60 both end the loading state that save and refresh turn on.
        eventTable.hook(15, event -> component.setLoadingStatus(false));
        eventTable.hook(60, event -> component.setLoadingStatus(false));
        eventTable.hook(10, event -> save.setEnabled(provider.isGridDataEdited()));
    }

    /**
     * Creates a push button labelled from the message key; each selection runs the action.
     */
    private static Button button(Composite parent, String key, Runnable action) {
        Button button = new Button(parent, SWT.PUSH);
        button.setText(MessageConfigLoader.getProperty(key));
        button.addListener(SWT.Selection, event -> action.run());
        return button;
    }

    private void deleteSelected(DataGrid grid, DSOLTPDataProvider provider) {
        IDSGridDataRow row = grid.getSelectedRow();
        if (row != null) {
            // Nothing happens without a selected row. A row in INSERT state is removed from the
            // grid's list after the provider deletes it; any other row stays in the list, and only
            // the provider is told.
            boolean isInserted = ((IDSGridEditDataRow) row).getUpdatedState() == EditTableRecordStates.INSERT;
            provider.deleteRecord((IDSGridEditDataRow) row, isInserted);
            if (isInserted) {
                grid.getListOfRows().remove(row);
            }
        }
    }

    /**
     * Saves a tab, unless a name is empty or too long: the provider's
     * message is shown instead.
     */
    private void save(DataGrid grid, DSOLTPDataProvider provider, DSEventTable eventTable) {
        for (IDSGridDataRow row : grid.getListOfRows()) {
            EditTableRecordStates state = ((IDSGridEditDataRow) row).getUpdatedState();
            // Rows in NONE or DELETE state are skipped by the loop condition; every column of any
            // other row is checked.
            for (int col = 0; state != EditTableRecordStates.NONE && state != EditTableRecordStates.DELETE
                    && col < provider.getColumnDataProvider().getColumnCount(); col++) {
                // A null cell and an empty-string cell are both passed on as null, so the checks
                // treat them alike.
                Object value = row.getValue(col) == null || "".equals(row.getValue(col)) ? null : row.getValue(col);
                String error = provider.isNullValue(col, value);
                // The name check runs only when the null check found nothing. The first error in
                // row order shows a dialog and stops the save before any job is scheduled.
                error = error != null ? error : provider.isValidObjectName(col, value, row);
                if (error != null) {
                    MPPDBIDEDialogs.generateOKMessageDialog(MPPDBIDEDialogs.MESSAGEDIALOGTYPE.ERROR, true,
                            MessageConfigLoader.getProperty("TABLESPACE_INVALID_INPUT"), error);
                    return;
                }
            }
        }
        // The same message text serves as the status bar message and as the job's name.
        StatusMessage statusMessage = new StatusMessage(MessageConfigLoader.getProperty("TABLESPACE_SAVING"));
        statusBar.activateStatusbar(statusMessage);
        componentByProvider.get(provider).setLoadingStatus(true);
        new ZTablespacePropertiesCommitWorker(MessageConfigLoader.getProperty("TABLESPACE_SAVING"), JOB_FAMILY, grid,
                provider, eventTable, statusBar, statusMessage).schedule();
    }

    private void refresh(DSOLTPDataProvider provider) {
        // The worker is given this manager, whose resetTabData reloads a tab's rows from a
        // provider.
        componentByProvider.get(provider).setLoadingStatus(true);
        new ZTablespacePropertiesRefreshWorker(MessageConfigLoader.getProperty("TABLESPACE_REFRESHING"), JOB_FAMILY,
                provider, this, statusBar).schedule();
    }

    /**
     * Shows a tab's rows again, as its provider has them now.
     *
     * @param provider the provider
     */
    public void resetTabData(DSOLTPDataProvider provider) {
        DataGrid grid = componentByProvider.get(provider).getDataGrid();
        // The grid's own row list is cleared and refilled rather than replaced, so the grid keeps
        // the same list object.
        grid.getListOfRows().clear();
        grid.getListOfRows().addAll(provider.getAllFetchedRows());
    }

    /**
     * Gets the grid components, one a tab.
     *
     * @return the grid components
     */
    public List<DSGridComponent> getGridComponent() {
        // Returns the live list, with one component per tab in creation order.
        return gridComponents;
    }
}
