/*
 * Opens a stand-alone SWT window with one tab for each entry in the given list. Each tab holds a
 * grid chosen by createGrid from the tab's name. When the preference enables editing and the tab
 * has a tool bar manager, a tool bar is added above the grid. addSaveButtons, called after the
 * constructor, adds a button row below the tabs: Save schedules a worker over the same tab list
 * kept in the field, and Refresh disposes the window and schedules a new load. After close the
 * shell is disposed and the window cannot be shown again.
 */
package com.huawei.mppdbide.view.objectpropertywiew;

import com.huawei.mppdbide.presentation.grid.IDSGridDataProvider;
import com.huawei.mppdbide.presentation.objectproperties.IObjectPropertyData;
import com.huawei.mppdbide.presentation.objectproperties.IServerObjectProperties;
import com.huawei.mppdbide.presentation.objectproperties.oltp.AbstractDSZPropertiesGridDataProvider;
import com.huawei.mppdbide.utils.loader.MessageConfigLoader;
import com.huawei.mppdbide.utils.observer.DSEventTable;
import com.huawei.mppdbide.view.component.DSGridStateMachine;
import com.huawei.mppdbide.view.component.IGridUIPreference;
import com.huawei.mppdbide.view.component.grid.DSGridComponent;
import com.huawei.mppdbide.view.component.grid.core.DataGrid;
import com.huawei.mppdbide.view.objectpropertywiew.oltp.AbstractToolBarManager;
import com.huawei.mppdbide.view.objectpropertywiew.oltp.ChecksTableDataGrid;
import com.huawei.mppdbide.view.objectpropertywiew.oltp.ColumnTableDataGrid;
import com.huawei.mppdbide.view.objectpropertywiew.oltp.TableDataGrid;

import java.util.List;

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
 * Description: The Class PropertiesWindow. A window with a grid tab for each
 * of an object's property tabs; when a table is edited or created, each tab
 * adds and deletes rows, and the window saves.
 */
public class PropertiesWindow {
    private final Shell shell;
    /**
     * Kept so Save hands the same provider objects, with the edits their grids made, to the save
     * worker.
     */
    private final List<IObjectPropertyData> tabs;

    /**
     * Opens the window.
     *
     * @param header the object, as the title names it
     * @param tabs the tabs
     * @param uiPref whether the tabs are edited
     */
    public PropertiesWindow(String header, List<IObjectPropertyData> tabs, IGridUIPreference uiPref) {
        this.tabs = tabs;
        // The shell's parent is the default display, not another shell, so the window is
        // top-level; SHELL_TRIM gives it a title bar, close, minimize, maximize and resizing.
        shell = new Shell(Display.getDefault(), SWT.SHELL_TRIM);
        shell.setText(MessageConfigLoader.getProperty("PROPERTIES_WINDOW_TITLE", header));
        shell.setLayout(new GridLayout(1, false));
        TabFolder folder = new TabFolder(shell, SWT.NONE);
        folder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        for (IObjectPropertyData tab : tabs) {
            TabItem item = new TabItem(folder, SWT.NONE);
            item.setText(tab.getObjectPropertyName());
            Composite composite = new Composite(folder, SWT.NONE);
            composite.setLayout(new GridLayout(1, false));
            item.setControl(composite);
            // With editing on, every tab is cast to AbstractDSZPropertiesGridDataProvider, so a
            // tab of any other type would throw ClassCastException here; the manager is null for
            // the General and Distribution tabs, which then get no tool bar.
            AbstractToolBarManager toolBarManager = uiPref.isEnableEdit()
                    ? AbstractToolBarManager.getToolBarManager((AbstractDSZPropertiesGridDataProvider) tab)
                    : null;
            // Created before the grid component so that, in the one-column layout, the tool bar
            // sits above the grid.
            Composite toolBarParent = toolBarManager == null ? null : new Composite(composite, SWT.NONE);
            // Each tab has its own state machine, shared by its grid and the component that wraps
            // it.
            DSGridStateMachine stateMachine = new DSGridStateMachine();
            DSGridComponent component = new DSGridComponent(composite,
                    createGrid(tab.getObjectPropertyName(), (IDSGridDataProvider) tab, uiPref, stateMachine),
                    stateMachine);
            component.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
            if (toolBarManager != null) {
                toolBarParent.setLayout(new GridLayout(1, false));
                // The tool bar needs the component's grid, so it can only be built after the
                // component exists.
                toolBarManager.createToolBar(toolBarParent, component.getDataGrid());
            }
        }
        // The size is fixed at 900 by 420 pixels and is set before the shell opens.
        shell.setSize(900, 420);
        shell.open();
    }

    /**
     * Switching on a String throws NullPointerException if the tab name is null; any name other
     * than "Columns" or "Checks" gets the general grid, and each grid gets a fresh event table of
     * its own.
     */
    private static DataGrid createGrid(String tabName, IDSGridDataProvider provider, IGridUIPreference uiPref,
            DSGridStateMachine stateMachine) {
        DSEventTable eventTable = new DSEventTable();
        switch (tabName) {
            case "Columns":
                return new ColumnTableDataGrid(uiPref, provider, eventTable, stateMachine);
            case "Checks":
                return new ChecksTableDataGrid(uiPref, provider, eventTable, stateMachine);
            default:
                return new TableDataGrid(uiPref, provider, eventTable, stateMachine);
        }
    }

    /**
     * Adds Save, which runs the tabs' edits on the server, and Refresh,
     * which drops them and loads the properties again.
     *
     * @param properties the properties edited
     */
    public void addSaveButtons(IServerObjectProperties properties) {
        Composite buttons = new Composite(shell, SWT.NONE);
        buttons.setLayout(new GridLayout(2, true));
        buttons.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
        Button save = new Button(buttons, SWT.PUSH);
        save.setText(MessageConfigLoader.getProperty("PROPERTIES_SAVE"));
        // Save schedules the worker without closing the window; the worker also gets this window.
        save.addListener(SWT.Selection, event -> new ObjectPropertiesSaveWorker(properties, tabs, this).schedule());
        Button refresh = new Button(buttons, SWT.PUSH);
        refresh.setText(MessageConfigLoader.getProperty("PROPERTIES_REFRESH"));
        refresh.addListener(SWT.Selection, event -> {
            // The window is disposed first, so the unsaved edits held by its grids are dropped,
            // and then the properties are loaded again in the background.
            close();
            new ObjectPropertiesWorker(properties).schedule();
        });
        // The shell is already open when the buttons are added, so the shell and all its
        // descendants must be laid out again for the buttons to appear.
        shell.layout(true, true);
    }

    /**
     * Closes the window.
     */
    public void close() {
        shell.dispose();
    }
}
