/*
 * Tests the tablespace properties dialog on the SALES_DATA tablespace: its General and Data Files
 * grids, edits saved to the server, input validation and menu enablement. Helpers open the dialog
 * by selecting the tablespace and running the handler, find the grids and the button bar beside
 * them, and drive the NatTable through its body data layer. Edits are made with update commands
 * rather than through cell editors, and a Save is then pressed. Results are checked against the
 * grid, the cached tablespace group and direct queries of DB_DATA_FILES and DB_TABLESPACES.
 */
package com.huawei.mppdbide.view.tablespace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.mppdbide.bl.serverdatacache.zcache.ZNamespace;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZServer;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZTablespace;
import com.huawei.mppdbide.presentation.grid.IDSGridDataRow;
import com.huawei.mppdbide.view.ViewTestSupport;
import com.huawei.mppdbide.view.component.grid.DSGridComponent;
import com.huawei.mppdbide.view.core.ObjectBrowserLabelProviderForGaussOLTPZenith;
import com.huawei.mppdbide.view.handler.ZTablespacePropertiesHandler;
import com.huawei.mppdbide.view.utils.UIElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.nebula.widgets.nattable.NatTable;
import org.eclipse.nebula.widgets.nattable.coordinate.PositionCoordinate;
import org.eclipse.nebula.widgets.nattable.edit.command.EditUtils;
import org.eclipse.nebula.widgets.nattable.edit.command.UpdateDataCommand;
import org.eclipse.nebula.widgets.nattable.grid.layer.DefaultGridLayer;
import org.eclipse.nebula.widgets.nattable.layer.ILayer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/**
 * Tablespace properties: the two tabs, a save, and the names refused.
 */
class ZTablespacePropertiesTest {

    private static Shell open(ZServer server) {
        // Selecting the cached tablespace before execute makes the handler open the dialog for
        // SALES_DATA.
        ZTablespace tablespace = server.getDatabase().getTablespaceGroup().get("SALES_DATA");
        UIElement.getInstance().getObjectBrowserModel().setSelection(tablespace);
        ViewTestSupport.workbench().execute(ViewTestSupport.workbench().getHandler(ZTablespacePropertiesHandler.class));
        Shell[] window = new Shell[1];
        assertTrue(ViewTestSupport.pump(() -> (window[0] = find()) != null, 10000));
        return window[0];
    }

    private static Shell find() {
        for (Shell shell : Display.getDefault().getShells()) {
            // The title starts with the tablespace name followed by "@", so only the SALES_DATA
            // window matches.
            if (shell.getText().startsWith("Tablespace Properties - SALES_DATA@")) {
                return shell;
            }
        }
        return null;
    }

    /**
     * In collect order, index 0 is the General grid and index 1 is the Data Files grid, as the
     * tests use them.
     */
    private static List<DSGridComponent> tabs(Shell shell) {
        List<DSGridComponent> tabs = new ArrayList<DSGridComponent>();
        ViewTestSupport.collect(shell, DSGridComponent.class, tabs);
        return tabs;
    }

    private static List<String> rows(DSGridComponent tab) {
        List<String> rows = new ArrayList<String>();
        for (IDSGridDataRow row : tab.getDataGrid().getListOfRows()) {
            rows.add(Arrays.toString(row.getValues()));
        }
        return rows;
    }

    private static NatTable grid(DSGridComponent tab) {
        List<NatTable> grids = new ArrayList<NatTable>();
        ViewTestSupport.collect(tab, NatTable.class, grids);
        return grids.get(0);
    }

    /** Edits a cell as its editor does. */
    private static void edit(DSGridComponent tab, int column, int row, Object value) {
        // Coordinates are given on the body data layer, so column and row are data indexes, and
        // row 0 is the first data row, not a header.
        ILayer body = ((DefaultGridLayer) grid(tab).getLayer()).getBodyDataLayer();
        body.doCommand(new UpdateDataCommand(body, column, row, value));
    }

    /** Tells whether the grid lets a cell be edited. */
    private static boolean isEditable(DSGridComponent tab, int column, int row) {
        ILayer body = ((DefaultGridLayer) grid(tab).getLayer()).getBodyDataLayer();
        // Asks the grid's config registry whether the editable rule allows this cell, which is the
        // check the grid makes before opening an editor.
        return EditUtils.isCellEditable(new PositionCoordinate(body, column, row), grid(tab).getConfigRegistry());
    }

    private static Composite buttons(DSGridComponent tab) {
        // Expects the button bar to be the first child of the grid's parent.
        return (Composite) tab.getParent().getChildren()[0];
    }

    /**
     * True once any data file name contains "04". A failed query counts as false, so the polling
     * below keeps trying instead of throwing.
     */
    private static boolean added(ZServer server) {
        try {
            return !ViewTestSupport.rows(server, "SELECT FILE_NAME FROM DB_DATA_FILES WHERE FILE_NAME LIKE '%04%'").isEmpty();
        } catch (Exception exception) {
            return false;
        }
    }

    @Test
    void showsBothTabsAndSavesARenameAndAnAddedDataFile() throws Exception {
        ZServer server = ViewTestSupport.start(1661);
        Shell shell = open(server);
        List<DSGridComponent> tabs = tabs(shell);
        assertEquals(List.of("[Tablespace Name, SALES_DATA]"), rows(tabs.get(0)));
        assertEquals(List.of("[data/sales01.dbf, 67108864, true, 8388608, 1073741824]",
            "[data/sales02.dbf, 33554432, false, 0, 0]", "[data/sales03.dbf, 16777216, false, 0, 0]"), rows(tabs.get(1)));

        // Row 1 is data/sales02.dbf with auto-extend off, so its extend-size cell starts
        // read-only.
        assertFalse(isEditable(tabs.get(1), 3, 1));
        // Turning auto-extend on in column 2 makes columns 3 and 4 of that row editable.
        edit(tabs.get(1), 2, 1, true);
        assertTrue(isEditable(tabs.get(1), 3, 1) && isEditable(tabs.get(1), 4, 1));
        edit(tabs.get(1), 3, 1, "4M");
        // Add appends an empty row at index 3, after the three existing files.
        ViewTestSupport.press(buttons(tabs.get(1)), "Add");
        edit(tabs.get(1), 0, 3, "data/sales04.dbf");
        edit(tabs.get(1), 1, 3, "8M");
        edit(tabs.get(1), 2, 3, true);
        edit(tabs.get(1), 3, 3, "1M");
        ViewTestSupport.press(buttons(tabs.get(1)), "Save");
        // Waits until the grid shows four rows with the new file last and the server lists it. On
        // failure, the message shows the grid rows.
        assertTrue(ViewTestSupport.pump(() -> rows(tabs.get(1)).size() == 4
                && rows(tabs.get(1)).get(3).startsWith("[data/sales04.dbf") && added(server), 10000),
                rows(tabs.get(1)).toString());
        // Renames the tablespace through the value cell of the General grid's only row.
        edit(tabs.get(0), 1, 0, "SALES_TS");
        ViewTestSupport.press(buttons(tabs.get(0)), "Save");
        assertTrue(ViewTestSupport.pump(() -> server.getDatabase().getTablespaceGroup().get("SALES_TS") != null, 10000));
        assertEquals("SALES_TS", new ObjectBrowserLabelProviderForGaussOLTPZenith()
                .getText(server.getDatabase().getTablespaceGroup().get("SALES_TS")));
        // The join checks that the new file belongs to the renamed tablespace. The entered 8M is
        // stored as 8388608, which is 8 × 1024 × 1024 bytes, and 1M as 1048576. Columns come back
        // joined by "|".
        assertEquals(List.of("data/sales04.dbf|8388608|TRUE|1048576"), ViewTestSupport.rows(server,
                "SELECT F.FILE_NAME, F.BYTES, F.AUTO_EXTEND, F.AUTO_EXTEND_SIZE FROM DB_DATA_FILES F JOIN DB_TABLESPACES T "
                        + "ON T.ID = F.TABLESPACE_ID WHERE T.NAME = 'SALES_TS' AND F.FILE_NAME LIKE '%04%'"));
        // The 4M entered for data/sales02.dbf is stored as 4194304 bytes, with auto-extend now on.
        assertEquals(List.of("TRUE|4194304"), ViewTestSupport.rows(server,
                "SELECT AUTO_EXTEND, AUTO_EXTEND_SIZE FROM DB_DATA_FILES WHERE FILE_NAME = 'data/sales02.dbf'"));
        shell.close();
    }

    @Test
    void isOnTheMenuOfATablespaceOnly() throws Exception {
        ZServer server = ViewTestSupport.start(1663);
        ZNamespace shop = ViewTestSupport.namespace(server, "SHOP");
        Object handler = ViewTestSupport.workbench().getHandler(ZTablespacePropertiesHandler.class);
        // A sequence selection leaves the handler disabled, while any tablespace, here USERS,
        // enables it.
        UIElement.getInstance().getObjectBrowserModel().setSelection(shop.getzSequences().get("ORDER_SEQ"));
        assertFalse(ViewTestSupport.workbench().canExecute(handler));
        UIElement.getInstance().getObjectBrowserModel().setSelection(server.getDatabase().getTablespaceGroup().get("USERS"));
        assertTrue(ViewTestSupport.workbench().canExecute(handler));
    }

    @Test
    void refusesADataFileNameMissingOrOverLong() throws Exception {
        ZServer server = ViewTestSupport.start(1662);
        Shell shell = open(server);
        DSGridComponent dataFiles = tabs(shell).get(1);
        ViewTestSupport.press(buttons(dataFiles), "Add");
        // Only the size is set, so the new row's file name stays empty.
        edit(dataFiles, 1, 3, "8M");
        // The answer is registered before Save is pressed. It closes the Invalid Input dialog with
        // OK, and the array gets the dialog's message.
        String[] empty = ViewTestSupport.answerDialog("Invalid Input", "OK");
        ViewTestSupport.press(buttons(dataFiles), "Save");
        assertTrue(ViewTestSupport.pump(() -> empty[0] != null, 10000));
        assertTrue(empty[0].contains("File Name may not be empty."), empty[0]);

        // "data/" plus 64 characters gives 69 characters, which is over the 63 allowed.
        edit(dataFiles, 0, 3, "data/" + "x".repeat(64));
        String[] tooLong = ViewTestSupport.answerDialog("Invalid Input", "OK");
        ViewTestSupport.press(buttons(dataFiles), "Save");
        assertTrue(ViewTestSupport.pump(() -> tooLong[0] != null, 10000));
        assertTrue(tooLong[0].contains("at most 63 characters"), tooLong[0]);
        // Neither rejected row reached the server: SALES_DATA still has its three files.
        assertEquals(List.of("3"), ViewTestSupport.rows(server, "SELECT COUNT(*) FROM DB_DATA_FILES F "
                + "JOIN DB_TABLESPACES T ON T.ID = F.TABLESPACE_ID WHERE T.NAME = 'SALES_DATA'"));
        shell.close();
    }
}
