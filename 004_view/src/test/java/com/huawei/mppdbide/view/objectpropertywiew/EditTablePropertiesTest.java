/*
 * Drives the table properties windows as a user would. Each test opens the window through a
 * workbench handler for the object selected in the browser, edits grid rows directly and presses
 * Save. It then reads the server's dictionary views with ViewTestSupport.rows, and reopens the
 * window to check what was reloaded. Other tests call each tab's DDL generator on rows built
 * outside any grid, and open the datatype and referencing-column dialogs on their own. Saves
 * answer asynchronously, so saveAndWait and saveRefused watch for the "Save Properties" message on
 * SWT timers. Each test starts a server on its own port, so edits never carry from one test to the
 * next.
 */
package com.huawei.mppdbide.view.objectpropertywiew;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.mppdbide.adapter.IDataType;
import com.huawei.mppdbide.adapter.driver.StandaloneZenithDataTypes;
import com.huawei.mppdbide.bl.serverdatacache.DBMSObject;
import com.huawei.mppdbide.bl.serverdatacache.ServerObject;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZNamespace;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZServer;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZTableMetaData;
import com.huawei.mppdbide.presentation.edittabledata.IDSGridEditDataRow;
import com.huawei.mppdbide.presentation.grid.IDSEditGridDataProvider;
import com.huawei.mppdbide.presentation.grid.IDSGridDataRow;
import com.huawei.mppdbide.presentation.objectproperties.querygenerator.ICreateProperties;
import com.huawei.mppdbide.presentation.objectproperties.querygenerator.QueryGeneratorPropertiesFactory;
import com.huawei.mppdbide.presentation.objectproperties.querygenerator.oltp.ZTableChecksPropertiesAlterQuery;
import com.huawei.mppdbide.presentation.objectproperties.querygenerator.oltp.ZTableColumnsPropertiesAlterQuery;
import com.huawei.mppdbide.presentation.objectproperties.querygenerator.oltp.ZTableGeneralPropertiesAlterQuery;
import com.huawei.mppdbide.presentation.objectproperties.querygenerator.oltp.ZTableIndexPropertiesAlterQuery;
import com.huawei.mppdbide.presentation.objectproperties.querygenerator.oltp.ZTablePartitionPropertiesAlterQuery;
import com.huawei.mppdbide.presentation.tablespace.DSOLTPGridDataRow;
import com.huawei.mppdbide.view.ViewTestSupport;
import com.huawei.mppdbide.view.component.grid.DSGridComponent;
import com.huawei.mppdbide.view.component.grid.core.DataGrid;
import com.huawei.mppdbide.view.handler.ZCreateTableHandler;
import com.huawei.mppdbide.view.handler.ZEditTableHandler;
import com.huawei.mppdbide.view.objectpropertywiew.oltp.ColumnDatatypeDialog;
import com.huawei.mppdbide.view.objectpropertywiew.oltp.ConstraintReferencingDataDialog;
import com.huawei.mppdbide.view.objectpropertywiew.oltp.DatatypeRowData;
import com.huawei.mppdbide.view.utils.UIElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.ToolBar;
import org.junit.jupiter.api.Test;

/**
 * Edit a table's properties: the edits of each tab saved as DDL, the DDL of
 * each tab's generator, and the data type dialog.
 */
class EditTablePropertiesTest {

    /**
     * Selecting the object first is what gives the handler its target. The handler then runs
     * through the workbench.
     */
    private static Shell open(Object selection, Class<?> handler, String title) {
        UIElement.getInstance().getObjectBrowserModel().setSelection(selection);
        ViewTestSupport.workbench().execute(ViewTestSupport.workbench().getHandler(handler));
        Shell[] window = new Shell[1];
        // Stores the found shell inside the lambda through a one-element array. If nothing turns
        // up within 10 seconds, the failure message lists every open shell's title.
        assertTrue(ViewTestSupport.pump(() -> (window[0] = find(title)) != null, 10000),
                Arrays.toString(Arrays.stream(Display.getDefault().getShells()).map(Shell::getText).toArray()));
        return window[0];
    }

    private static Shell openEdit(ServerObject table) {
        // An edit window is found by the table's name in its title.
        return open(table, ZEditTableHandler.class, table.getName());
    }

    private static Shell find(String name) {
        return find(name, true);
    }

    /**
     * With isPropertiesWindow the title must start with "Properties - " and contain name.
     * Otherwise it must equal name exactly, which is how message dialogs are matched. Disposed or
     * hidden shells never match, so a closed window is not found again.
     */
    private static Shell find(String name, boolean isPropertiesWindow) {
        for (Shell shell : Display.getDefault().getShells()) {
            if (!shell.isDisposed() && shell.isVisible() && (isPropertiesWindow
                    ? shell.getText().startsWith("Properties - ") && shell.getText().contains(name)
                    : shell.getText().equals(name))) {
                return shell;
            }
        }
        return null;
    }

    private static Composite tab(Shell window, String name) {
        // The tab folder is the window's first child. An unknown tab label throws, with the label
        // as the message.
        for (TabItem item : ((TabFolder) window.getChildren()[0]).getItems()) {
            if (item.getText().equals(name)) {
                return (Composite) item.getControl();
            }
        }
        throw new IllegalStateException(name);
    }

    private static DataGrid grid(Shell window, String tabName) {
        List<DSGridComponent> grids = new ArrayList<DSGridComponent>();
        ViewTestSupport.collect(tab(window, tabName), DSGridComponent.class, grids);
        // Takes the first grid component in the tab, so each tab is expected to hold one grid.
        return grids.get(0).getDataGrid();
    }

    /**
     * Picks the first row that has cell among its values. get() throws when no row has it.
     */
    private static IDSGridDataRow row(Shell window, String tabName, String cell) {
        return grid(window, tabName).getListOfRows().stream()
                .filter(row -> Arrays.asList(row.getValues()).contains(cell)).findFirst().get();
    }

    /** Adds a row with the tab's Add tool, and fills its cells as the grid does. */
    private static IDSGridDataRow add(Shell window, String tabName, Object... values) {
        // The Add tool is the first item of the tab's first toolbar, and the new row is taken to
        // be the last one. A null value leaves that cell unedited, which keeps later values at
        // their column index.
        List<ToolBar> toolBars = new ArrayList<ToolBar>();
        ViewTestSupport.collect(tab(window, tabName), ToolBar.class, toolBars);
        toolBars.get(0).getItem(0).notifyListeners(SWT.Selection, new Event());
        List<IDSGridDataRow> rows = grid(window, tabName).getListOfRows();
        IDSGridDataRow row = rows.get(rows.size() - 1);
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                edit(row, i, values[i]);
            }
        }
        return row;
    }

    /**
     * After setting the value, the row is handed back to its edit provider through update, as the
     * grid does after an edit.
     */
    private static void edit(IDSGridDataRow row, int column, Object value) {
        ((DSOLTPGridDataRow) row).setValue(column, value);
        ((IDSEditGridDataProvider) ((DSOLTPGridDataRow) row).getDataProvider()).update(row);
    }

    /** Saves, and waits for the window to close; a refusal is answered, and fails the test. */
    private static void saveAndWait(Shell window) {
        // A one-element array lets the timer's inner class report a refusal.
        boolean[] isRefused = new boolean[1];
        // The poll is queued before Save is pressed, because a refusal dialog may open, and run
        // its own event loop, before press returns.
        Display.getDefault().timerExec(50, new Runnable() {
            @Override
            public void run() {
                // Answers a refusal with OK. Otherwise it polls again every 50 ms until the window
                // is disposed, which is how a successful save shows.
                Shell refusal = find("Save Properties", false);
                if (refusal != null) {
                    isRefused[0] = true;
                    ViewTestSupport.press(refusal, "OK");
                } else if (!window.isDisposed()) {
                    Display.getDefault().timerExec(50, this);
                }
            }
        });
        ViewTestSupport.press(window, "Save");
        // Waits up to 10 seconds for either outcome. A window that neither closes nor gets a
        // refusal fails here.
        assertTrue(ViewTestSupport.pump(() -> window.isDisposed() || isRefused[0], 10000));
        assertFalse(isRefused[0], "The save was refused");
    }

    /** Saves, and checks that the save is refused with a message holding the text. */
    private static void saveRefused(Shell window, String text) {
        // The handler is set up before Save for the same reason as in saveAndWait. message[0]
        // holds the dialog's label texts as one list string.
        String[] message = ViewTestSupport.answerDialog("Save Properties", "OK");
        ViewTestSupport.press(window, "Save");
        assertTrue(ViewTestSupport.pump(() -> message[0] != null, 10000));
        assertTrue(message[0].contains(text), message[0]);
    }

    @Test
    void savesColumnCheckKeyAndIndexEdits() throws Exception {
        ZServer server = ViewTestSupport.start(1681);
        ZNamespace shop = ViewTestSupport.namespace(server, "SHOP");
        Shell window = openEdit(shop.getTableByName("PRODUCTS"));
        IDSGridDataRow code = row(window, "Columns", "CODE");
        // Column 0 of a Columns row is the name and column 1 the type.
        edit(code, 0, "SKU");
        edit(code, 1, "VARCHAR2(40 CHAR)");
        // The third value is nullability. In the create test, false for id gives NULLABLE N on the
        // server.
        add(window, "Columns", "MANAGER_ID", "INT", true);
        // Removes the loaded unique key through its provider. No U row may remain after the save.
        IDSGridDataRow unique = row(window, "Keys", "Unique key");
        ((IDSEditGridDataProvider) ((DSOLTPGridDataRow) unique).getDataProvider())
                .deleteRecord((IDSGridEditDataRow) unique, false);
        // Column 3 stays unset. The referenced table is given with its schema, HR.EMPLOYEES, and
        // the key's lower-case name comes back upper-cased.
        add(window, "Keys", "products_manager_fk", "FOREIGN KEY", "MANAGER_ID", null, "HR.EMPLOYEES", "ID");
        // The four flags after the condition read back as ENABLED, DEFERRABLE, DEFERRED and NOT
        // VALIDATED in the check below.
        add(window, "Checks", "PRODUCTS_ID_CHK", "ID > 0", true, true, true, false);
        add(window, "Index", "PRODUCTS_ID_IDX", "ID");
        IDSGridDataRow index = row(window, "Index", "PRODUCTS_NAME_IDX");
        // In an Index row, column 1 holds the column list, column 3 the INI_TRANS value and column
        // 4 the tablespace.
        edit(index, 1, "NAME,ID");
        edit(index, 3, "4");
        edit(index, 4, "SALES_DATA");
        // General rows are found by their label in column 0; column 1 is the value.
        edit(row(window, "General", "PCT Free"), 1, "20");
        saveAndWait(window);

        // The 40 CHAR length is stored as character semantics, so SKU shows C. NVL turns a null
        // CHAR_USED into B for the other columns.
        assertEquals(List.of("ID|INTEGER|B", "NAME|VARCHAR|B", "SKU|VARCHAR|C", "MANAGER_ID|INTEGER|B"),
                ViewTestSupport.rows(server, "SELECT COLUMN_NAME, DATA_TYPE, NVL(CHAR_USED, 'B') FROM SYS.DB_TAB_COLUMNS "
                        + "WHERE OWNER = 'SHOP' AND TABLE_NAME = 'PRODUCTS' ORDER BY COLUMN_ID"));
        List<String> constraints = ViewTestSupport.rows(server, "SELECT CONSTRAINT_NAME, CONSTRAINT_TYPE, R_TABLE_NAME "
                + "FROM SYS.DB_CONSTRAINTS WHERE OWNER = 'SHOP' AND TABLE_NAME = 'PRODUCTS' ORDER BY CONSTRAINT_TYPE");
        // Constraint types C and R. Only the foreign key has a referenced table; the check's is
        // null.
        assertTrue(constraints.contains("PRODUCTS_ID_CHK|C|null"), constraints.toString());
        assertTrue(constraints.contains("PRODUCTS_MANAGER_FK|R|EMPLOYEES"), constraints.toString());
        assertFalse(constraints.stream().anyMatch(constraint -> constraint.contains("|U|")), constraints.toString());
        // True, true, true, false in the four flag columns maps to this status order. The
        // generator test below shows the same mapping in DDL.
        assertEquals(List.of("ENABLED|DEFERRABLE|DEFERRED|NOT VALIDATED"), ViewTestSupport.rows(server, "SELECT STATUS, "
                + "DEFERRABLE, DEFERRED, VALIDATED FROM SYS.DB_CONSTRAINTS WHERE CONSTRAINT_NAME = 'PRODUCTS_ID_CHK'"));
        // REPLACE swaps the server-named primary key index for a fixed text, so the expected list
        // does not depend on that name. The new index gets INI_TRANS 2, and the edited one keeps
        // 4.
        assertEquals(List.of("PRODUCTS_ID_IDX|ID|2", "PRODUCTS_NAME_IDX|NAME,ID|4", "SYS_PK_PRODUCTS|ID|2"),
                ViewTestSupport.rows(server, "SELECT REPLACE(INDEX_NAME, (SELECT INDEX_NAME FROM SYS.DB_CONSTRAINTS WHERE "
                        + "TABLE_NAME = 'PRODUCTS' AND CONSTRAINT_TYPE = 'P'), 'SYS_PK_PRODUCTS'), COLUMNS, INI_TRANS "
                        + "FROM SYS.DB_INDEXES WHERE TABLE_NAME = 'PRODUCTS' ORDER BY 1"));

        // A new PRODUCTS window comes up once the save has closed the first one. Its values are
        // the reloaded ones.
        assertTrue(ViewTestSupport.pump(() -> find("PRODUCTS") != null, 10000));
        Shell reopened = find("PRODUCTS");
        // The type reads back in the server's form, VARCHAR(40), not as typed.
        assertEquals("VARCHAR(40)", row(reopened, "Columns", "SKU").getValue(1));
        assertEquals("20", row(reopened, "General", "PCT Free").getValue(1));
        assertEquals(List.of("PRODUCTS_NAME_IDX", "NAME,ID", "false", "4", "SALES_DATA"),
                Arrays.asList(row(reopened, "Index", "PRODUCTS_NAME_IDX").getValues()));
        // The reloaded condition quotes the column name.
        assertEquals(List.of("PRODUCTS_ID_CHK", "\"ID\" > 0", "true", "true", "true", "false"),
                Arrays.asList(row(reopened, "Checks", "PRODUCTS_ID_CHK").getValues()));
        assertEquals("false", row(reopened, "Keys", "Primary key").getValue(8));
        // Closed so that no later find in this server's windows matches it.
        reopened.close();
    }

    @Test
    void aRefusedSaveKeepsTheEditsNotSavedAndSendsOnlyThoseAgain() throws Exception {
        ZServer server = ViewTestSupport.start(1682);
        ZNamespace shop = ViewTestSupport.namespace(server, "SHOP");
        Shell window = openEdit(shop.getTableByName("PRODUCTS"));
        // This column edit is part of the same save as the bad index edit below.
        add(window, "Columns", "EDITION", "INT", true);
        IDSGridDataRow index = row(window, "Index", "PRODUCTS_NAME_IDX");
        edit(index, 3, "4");
        // A tablespace that does not exist makes the server refuse the save. The message names it.
        edit(index, 4, "NO_SUCH_TS");
        saveRefused(window, "NO_SUCH_TS");
        // After a refusal the window stays open and the edited index row is still in its grid.
        assertFalse(window.isDisposed());
        assertTrue(grid(window, "Index").getListOfRows().contains(index));

        // Only the tablespace is corrected before saving again.
        edit(index, 4, "SALES_DATA");
        saveAndWait(window);
        // A single EDITION row at COLUMN_ID 3 is expected after both save attempts.
        assertEquals(List.of("EDITION"), ViewTestSupport.rows(server, "SELECT COLUMN_NAME FROM SYS.DB_TAB_COLUMNS "
                + "WHERE TABLE_NAME = 'PRODUCTS' AND COLUMN_ID = 3"));
        // The index has both the INI_TRANS 4 and the corrected tablespace.
        assertEquals(List.of("NAME|4|SALES_DATA"), ViewTestSupport.rows(server, "SELECT COLUMNS, INI_TRANS, "
                + "TABLESPACE_NAME FROM SYS.DB_INDEXES WHERE INDEX_NAME = 'PRODUCTS_NAME_IDX'"));
        assertTrue(ViewTestSupport.pump(() -> find("PRODUCTS") != null, 10000));
        find("PRODUCTS").close();
    }

    /** Opens Create Table on SHOP's tables and fills in a table of three columns. */
    private static Shell create(ZNamespace shop, String name) {
        // Create Table opens on the selected table group. Its title contains SHOP.NEW_TABLE.
        Shell window = open(shop.getzTables(), ZCreateTableHandler.class, "SHOP.NEW_TABLE");
        // A null name leaves the Table Name cell unedited, which the missing-value case below
        // uses.
        edit(row(window, "General", "Table Name"), 1, name);
        // false makes id NOT NULL.
        add(window, "Columns", "id", "INTEGER", false);
        add(window, "Columns", "customer_id", "INTEGER", true);
        // The fourth value is the default. It reads back as DATA_DEFAULT 0.
        add(window, "Columns", "total", "NUMBER(10,2)", true, "0");
        return window;
    }

    @Test
    void createsATableWithItsKeysAndCheck() throws Exception {
        ZServer server = ViewTestSupport.start(1684);
        ZNamespace shop = ViewTestSupport.namespace(server, "SHOP");
        Shell window = create(shop, "invoices");
        add(window, "Columns", "product_id", "INTEGER", true);
        // Key names are given in lower case and read back upper-cased, for example INVOICES_PK.
        add(window, "Keys", "invoices_pk", "PRIMARY KEY", "ID");
        add(window, "Keys", "invoices_customer_fk", "FOREIGN KEY", "CUSTOMER_ID", null, "SHOP.CUSTOMERS", "ID");
        // The type REFERENCES also creates an R constraint.
        add(window, "Keys", "invoices_product_fk", "REFERENCES", "PRODUCT_ID", null, "SHOP.PRODUCTS", "ID");
        add(window, "Checks", "invoices_total_chk", "TOTAL >= 0");
        saveAndWait(window);
        // Waits up to 10 seconds for the browser's SHOP schema to hold the new table.
        assertTrue(ViewTestSupport.pump(() -> shop.getTableByName("INVOICES") != null, 10000));
        assertEquals(List.of("ID|INTEGER|N|null", "CUSTOMER_ID|INTEGER|Y|null", "TOTAL|NUMBER|Y|0",
                "PRODUCT_ID|INTEGER|Y|null"),
                ViewTestSupport.rows(server, "SELECT COLUMN_NAME, DATA_TYPE, NULLABLE, DATA_DEFAULT FROM SYS.DB_TAB_COLUMNS "
                        + "WHERE TABLE_NAME = 'INVOICES' ORDER BY COLUMN_ID"));
        // Sorted by type, then name: C comes before P, and P before R.
        assertEquals(List.of("INVOICES_TOTAL_CHK|C|null", "INVOICES_PK|P|null", "INVOICES_CUSTOMER_FK|R|CUSTOMERS",
                "INVOICES_PRODUCT_FK|R|PRODUCTS"), ViewTestSupport.rows(server, "SELECT CONSTRAINT_NAME, CONSTRAINT_TYPE, "
                        + "R_TABLE_NAME FROM SYS.DB_CONSTRAINTS WHERE TABLE_NAME = 'INVOICES' ORDER BY CONSTRAINT_TYPE, "
                        + "CONSTRAINT_NAME"));

        // ORDERS already exists in SHOP, so the save is refused. The window still holds the three
        // columns create added.
        Shell taken = create(shop, "orders");
        saveRefused(taken, "\"ORDERS\" already exists");
        assertEquals(3, grid(taken, "Columns").getListOfRows().size());
        taken.close();

        Shell unnamed = create(shop, null);
        saveRefused(unnamed, "a value it needs is missing");
        // 5 is SHOP's four tables plus INVOICES, so neither refused attempt created a table.
        assertEquals(List.of("5"), ViewTestSupport.rows(server, "SELECT COUNT(*) FROM SYS.DB_TABLES WHERE OWNER = 'SHOP'"));
        unnamed.close();
    }

    @Test
    void createsARangePartitionedTable() throws Exception {
        ZServer server = ViewTestSupport.start(1685);
        ZNamespace shop = ViewTestSupport.namespace(server, "SHOP");
        Shell window = create(shop, "sales2");
        edit(row(window, "General", "PCT Free"), 1, "15");
        edit(row(window, "General", "Description"), 1, "temp text");
        // Setting the description and then clearing it leaves no COMMENT in the DDL checked below.
        edit(row(window, "General", "Description"), 1, null);
        // Partition row values are type, column, name and bound. The second row leaves type and
        // column unset.
        add(window, "Partition", "RANGE", "ID", "p1", "100");
        add(window, "Partition", null, null, "p2", "MAXVALUE");
        // Gathers the new rows of both tabs by tab name, to build the create DDL without saving.
        Map<String, List<IDSGridEditDataRow>> added = new HashMap<String, List<IDSGridEditDataRow>>();
        for (String tab : List.of("Columns", "Partition")) {
            added.put(tab, grid(window, tab).getListOfRows().stream().map(row -> (IDSGridEditDataRow) row)
                    .collect(Collectors.toList()));
        }
        // The generator is chosen for the table object behind the first Columns row's provider,
        // which is the table being created.
        ICreateProperties create = QueryGeneratorPropertiesFactory.getCreateProperty((DBMSObject)
                ((DSOLTPGridDataRow) added.get("Columns").get(0)).getDataProvider().getTable());
        create.setAddedRows(added);
        // PCTFREE 15 comes from the General edit. The partition names p1 and p2 are upper-cased,
        // and MAXVALUE is kept as written.
        assertEquals(List.of("CREATE TABLE SHOP.SALES2 (ID INTEGER NOT NULL, CUSTOMER_ID INTEGER, TOTAL NUMBER(10,2) "
                + "DEFAULT 0) PCTFREE 15 PARTITION BY RANGE( ID )  (PARTITION P1 VALUES LESS THAN (100),"
                + "PARTITION P2 VALUES LESS THAN (MAXVALUE) )"), create.getDDL(false));
        // An index on a tablespace that does not exist gets this first save refused.
        IDSGridDataRow index = add(window, "Index", "sales2_idx", "ID", null, null, "NO_SUCH_TS");
        saveRefused(window, "NO_SUCH_TS");
        edit(index, 4, "USERS");
        saveAndWait(window);
        assertEquals(List.of("USERS"), ViewTestSupport.rows(server, "SELECT TABLESPACE_NAME FROM SYS.DB_INDEXES "
                + "WHERE INDEX_NAME = 'SALES2_IDX'"));
        // PCT_FREE 15 reaching the server shows the General edit was saved along with the index.
        assertEquals(List.of("15"), ViewTestSupport.rows(server, "SELECT PCT_FREE FROM SYS.DB_TABLES "
                + "WHERE TABLE_NAME = 'SALES2'"));
        assertEquals(List.of("SALES2|RANGE|P1|100", "SALES2|RANGE|P2|MAXVALUE"), ViewTestSupport.rows(server,
                "SELECT T.TABLE_NAME, T.PARTITIONING_TYPE, P.PARTITION_NAME, P.HIGH_VALUE FROM SYS.DB_PART_TABLES T "
                        + "JOIN SYS.DB_TAB_PARTITIONS P ON P.TABLE_NAME = T.TABLE_NAME WHERE T.TABLE_NAME = 'SALES2' "
                        + "ORDER BY P.PARTITION_POSITION"));
    }

    /**
     * A row as if loaded, with no provider. A generator sees its later setValue calls as edits.
     */
    private static DSOLTPGridDataRow loaded(Object... values) {
        return new DSOLTPGridDataRow(values, null);
    }

    /**
     * Starts from an empty row of the same width, then createNewRow fills it as a new row, which
     * the generators turn into ADD or CREATE.
     */
    private static DSOLTPGridDataRow inserted(Object... values) {
        DSOLTPGridDataRow row = new DSOLTPGridDataRow(new Object[values.length], null);
        row.createNewRow(values);
        return row;
    }

    /**
     * A loaded row marked deleted, which the generators turn into DROP.
     */
    private static DSOLTPGridDataRow deleted(Object... values) {
        DSOLTPGridDataRow row = loaded(values);
        row.setStateDelete();
        return row;
    }

    @Test
    void eachTabsGeneratorGivesTheDdlOfItsRows() throws Exception {
        ZTableMetaData orders = (ZTableMetaData) ViewTestSupport.namespace(ViewTestSupport.start(1683), "SHOP")
                .getTableByName("ORDERS");
        // The new column gets NOT NULL from false and DEFAULT 'x' from the fourth value. The
        // comment's single quote is doubled in the COMMENT statement.
        ZTableColumnsPropertiesAlterQuery columns = new ZTableColumnsPropertiesAlterQuery(orders);
        assertEquals(List.of("ALTER TABLE SHOP.ORDERS ADD NOTE VARCHAR2(20) DEFAULT 'x' NOT NULL",
                "COMMENT ON COLUMN SHOP.ORDERS.NOTE IS 'it''s'"),
                columns.getDDL(inserted("note", "VARCHAR2(20)", false, "'x'", "false", "it's"), false));
        DSOLTPGridDataRow amount = loaded("AMOUNT", "NUMBER(10,2)", "true", null, "false", null);
        amount.setValue(0, "TOTAL");
        amount.setValue(2, false);
        amount.setValue(3, "");
        // The rename comes first, and the later statements use the new name TOTAL. Nullability
        // false gives NOT NULL, and an empty default gives DEFAULT NULL.
        assertEquals(List.of("ALTER TABLE SHOP.ORDERS RENAME COLUMN AMOUNT TO TOTAL",
                "ALTER TABLE SHOP.ORDERS MODIFY TOTAL NOT NULL", "ALTER TABLE SHOP.ORDERS MODIFY TOTAL DEFAULT NULL"),
                columns.getDDL(amount, false));
        assertEquals(List.of("ALTER TABLE SHOP.ORDERS DROP COLUMN ORDERED"),
                columns.getDDL(deleted("ORDERED", "DATE", "true", null, "false", null), false));

        ZTableIndexPropertiesAlterQuery index = new ZTableIndexPropertiesAlterQuery(orders);
        // Unique true gives UNIQUE. An INITRANS of "0" adds no INITRANS clause.
        assertEquals(List.of("CREATE UNIQUE INDEX SHOP.IX ON SHOP.ORDERS(ID,AMOUNT) TABLESPACE SALES_DATA"),
                index.getDDL(inserted("IX", "ID,AMOUNT", true, "0", "SALES_DATA"), false));
        DSOLTPGridDataRow renamed = loaded("IX", "ID", "false", "2", "USERS");
        renamed.setValue(0, "IX2");
        // When only the name changes, the index is renamed.
        assertEquals(List.of("ALTER INDEX SHOP.IX RENAME TO IX2"), index.getDDL(renamed, false));
        renamed.setValue(1, "AMOUNT");
        // Once its columns change too, the index is dropped under the old name and created under
        // the new one, keeping INITRANS 2 and USERS.
        assertEquals(List.of("DROP INDEX SHOP.IX", "CREATE INDEX SHOP.IX2 ON SHOP.ORDERS(AMOUNT) INITRANS 2 TABLESPACE USERS"),
                index.getDDL(renamed, false));

        ZTableChecksPropertiesAlterQuery checks = new ZTableChecksPropertiesAlterQuery(orders);
        // A check with no name is added with ADD CHECK, without a CONSTRAINT clause. Flags true,
        // false, false, true give NOT DEFERRABLE INITIALLY IMMEDIATE ENABLE VALIDATE.
        assertEquals(List.of("ALTER TABLE SHOP.ORDERS ADD CHECK (AMOUNT < 10) NOT DEFERRABLE INITIALLY IMMEDIATE ENABLE VALIDATE"),
                checks.getDDL(inserted(null, "AMOUNT < 10", true, false, false, true), false));
        DSOLTPGridDataRow check = loaded("C1", "AMOUNT > 0", "true", "false", "false", "true");
        check.setValue(0, "C2");
        check.setValue(2, false);
        // The rename comes first. Turning column 2 off then disables the constraint under its new
        // name C2.
        assertEquals(List.of("ALTER TABLE SHOP.ORDERS RENAME CONSTRAINT C1 TO C2",
                "ALTER TABLE SHOP.ORDERS DISABLE VALIDATE CONSTRAINT C2"), checks.getDDL(check, false));
        check.setValue(3, true);
        // A change to column 3 cannot be done in place, so the check is dropped as C1 and added
        // again as C2 with DEFERRABLE.
        assertEquals(List.of("ALTER TABLE SHOP.ORDERS DROP CONSTRAINT C1", "ALTER TABLE SHOP.ORDERS ADD CONSTRAINT C2 "
                + "CHECK (AMOUNT > 0) DEFERRABLE INITIALLY IMMEDIATE DISABLE VALIDATE"), checks.getDDL(check, false));

        ZTablePartitionPropertiesAlterQuery partitions = new ZTablePartitionPropertiesAlterQuery(orders);
        // Values 4 and 6 become the TABLESPACE and PCTFREE clauses; the null at 5 adds nothing.
        assertEquals(List.of("ALTER TABLE SHOP.ORDERS ADD PARTITION P3 VALUES LESS THAN (5000) TABLESPACE USERS PCTFREE 10"),
                partitions.getDDL(inserted("RANGE", "ID", "P3", "5000", "USERS", null, "10"), false));
        // A LIST partition takes its value list as written, in VALUES (...).
        assertEquals(List.of("ALTER TABLE SHOP.ORDERS ADD PARTITION P4 VALUES ('A', 'B')"),
                partitions.getDDL(inserted("LIST", "ID", "P4", "'A', 'B'", null, null, null), false));
        assertEquals(List.of("ALTER TABLE SHOP.ORDERS DROP PARTITION P_LOW"),
                partitions.getDDL(deleted("RANGE", "ID", "P_LOW", "1000", "USERS", "2", "8"), false));

        DSOLTPGridDataRow description = loaded("Description", null);
        description.setValue(1, "Orders");
        // A General row is label, value. Giving the Description a value yields COMMENT ON TABLE.
        assertEquals(List.of("COMMENT ON TABLE SHOP.ORDERS IS 'Orders'"),
                new ZTableGeneralPropertiesAlterQuery(orders).getDDL(description, false));
    }

    @Test
    void theDatatypeDialogFormatsTheChosenType() {
        ColumnDatatypeDialog dialog = new ColumnDatatypeDialog(new Shell(Display.getDefault()),
                Arrays.<IDataType>asList(StandaloneZenithDataTypes.values()), new DatatypeRowData("NUMBER(10,2)"));
        // Without blocking, open returns at once, so the test can work on the dialog's controls.
        dialog.setBlockOnOpen(false);
        dialog.open();
        List<Spinner> spinners = new ArrayList<Spinner>();
        ViewTestSupport.collect(dialog.getShell(), Spinner.class, spinners);
        // With no changes, the preset type is formatted back unchanged.
        dialog.formatSelectedDatatype();
        assertEquals("NUMBER(10,2)", dialog.getFormattedString());

        List<Combo> combos = new ArrayList<Combo>();
        ViewTestSupport.collect(dialog.getShell(), Combo.class, combos);
        combos.get(0).select(combos.get(0).indexOf("VARCHAR2"));
        // select does not send events, so the Selection event is sent by hand for the dialog to
        // react to the new type.
        combos.get(0).notifyListeners(SWT.Selection, new Event());
        // The first enabled spinner takes the length, 40.
        spinners.stream().filter(Spinner::isEnabled).findFirst().get().setSelection(40);
        List<Button> checks = new ArrayList<Button>();
        ViewTestSupport.collect(dialog.getShell(), Button.class, checks);
        // Checking the first check box is what adds CHAR to the formatted type.
        checks.stream().filter(button -> (button.getStyle() & SWT.CHECK) != 0).findFirst().get().setSelection(true);
        dialog.formatSelectedDatatype();
        assertEquals("VARCHAR2(40 CHAR)", dialog.getFormattedString());
        // Pressing the default button closes the dialog with OK.
        dialog.getShell().getDefaultButton().notifyListeners(SWT.Selection, new Event());
        assertEquals(Window.OK, dialog.getReturnCode());
    }

    @Test
    void theColumnChooserKeepsToItsPresetAndTable() throws Exception {
        ZServer server = ViewTestSupport.start(1686);
        ZNamespace shop = ViewTestSupport.namespace(server, "SHOP");
        ConstraintReferencingDataDialog dialog = new ConstraintReferencingDataDialog(new Shell(Display.getDefault()),
                shop.getTableByName("ORDERS"), true, "CUSTOMER_ID");
        dialog.setBlockOnOpen(false);
        dialog.open();
        // The preset column is selected as soon as the dialog opens.
        assertEquals("CUSTOMER_ID", dialog.getSelectedColumns());

        List<Combo> combos = new ArrayList<Combo>();
        ViewTestSupport.collect(dialog.getShell(), Combo.class, combos);
        combos.get(1).select(combos.get(1).indexOf("CUSTOMERS"));
        combos.get(1).notifyListeners(SWT.Selection, new Event());
        List<Table> columns = new ArrayList<Table>();
        ViewTestSupport.collect(dialog.getShell(), Table.class, columns);
        columns.get(0).select(1);
        List<Button> arrows = new ArrayList<Button>();
        ViewTestSupport.collect(dialog.getShell(), Button.class, arrows);
        // Matches a button whose style has both the ARROW and the RIGHT bits.
        arrows.stream().filter(button -> (button.getStyle() & (SWT.ARROW | SWT.RIGHT)) == (SWT.ARROW | SWT.RIGHT))
                .findFirst().get().notifyListeners(SWT.Selection, new Event());
        // The moved column is added after the preset one, giving CUSTOMER_ID,NAME.
        assertEquals("CUSTOMER_ID,NAME", dialog.getSelectedColumns());
        dialog.close();
    }
}
