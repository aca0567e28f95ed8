/*
 * Exercises the object properties dialog for tables, partitioned tables, views and synonyms. The
 * properties helper selects an object in the browser model, runs the properties handler, waits for
 * the matching window, and then reads every tab's first grid into rows of text keyed by tab title.
 * Each test starts its own server, resolves the SHOP namespace, and checks tab order and specific
 * rows. The helper closes each window before it returns.
 */
package com.huawei.mppdbide.view.objectpropertywiew;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.mppdbide.bl.serverdatacache.ServerObject;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZNamespace;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZServer;
import com.huawei.mppdbide.presentation.grid.IDSGridDataRow;
import com.huawei.mppdbide.view.ViewTestSupport;
import com.huawei.mppdbide.view.component.grid.DSGridComponent;
import com.huawei.mppdbide.view.handler.ZObjectPropertiesHandler;
import com.huawei.mppdbide.view.utils.UIElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.junit.jupiter.api.Test;

/**
 * Properties of tables, partitioned tables, views and synonyms, through the handler's
 * path to the tab providers' rows.
 */
class ObjectPropertiesTest {

    /** Opens the properties of an object; gives each tab's rows. */
    private static Map<String, List<String>> properties(ServerObject object) {
        UIElement.getInstance().getObjectBrowserModel().setSelection(object);
        ViewTestSupport.workbench().execute(ViewTestSupport.workbench().getHandler(ZObjectPropertiesHandler.class));
        // A one-element array lets the lambda below store the shell it finds, since a captured
        // local must be effectively final.
        Shell[] window = new Shell[1];
        // Polls until find returns a shell, giving up after 10000 as passed to pump. A shell that
        // never appears fails the assertion.
        assertTrue(ViewTestSupport.pump(() -> (window[0] = find(object.getName())) != null, 10000));
        // Insertion order keeps the tabs in the order the folder holds them, which the tests
        // compare as a list.
        Map<String, List<String>> tabs = new LinkedHashMap<String, List<String>>();
        // Expects the folder to be the window's first child.
        for (TabItem item : ((TabFolder) window[0].getChildren()[0]).getItems()) {
            List<DSGridComponent> grids = new ArrayList<DSGridComponent>();
            ViewTestSupport.collect((Composite) item.getControl(), DSGridComponent.class, grids);
            List<String> rows = new ArrayList<String>();
            // Only the first grid of a tab is read, and a tab with no grid makes get(0) throw.
            for (IDSGridDataRow row : grids.get(0).getDataGrid().getListOfRows()) {
                // Arrays.toString gives the "[a, b, null]" form that the expected strings use.
                rows.add(Arrays.toString(row.getValues()));
            }
            tabs.put(item.getText(), rows);
        }
        // Closing the window stops a later call for the same object from matching this shell.
        window[0].close();
        return tabs;
    }

    /**
     * Returns the first shell titled "Properties - " whose title contains the name anywhere, or
     * null while none is open.
     */
    private static Shell find(String name) {
        for (Shell shell : Display.getDefault().getShells()) {
            if (shell.getText().startsWith("Properties - ") && shell.getText().contains(name)) {
                return shell;
            }
        }
        return null;
    }


    @Test
    void showsATablesAndAPartitionedTablesTabs() throws Exception {
        ZNamespace shop = ViewTestSupport.namespace(ViewTestSupport.start(1671), "SHOP");
        Map<String, List<String>> tabs = properties(shop.getTableByName("ORDERS"));
        // The table has exactly these six tabs in this order, with no Partition tab.
        assertEquals(List.of("General", "Columns", "Index", "Distribution", "Keys", "Checks"),
                new ArrayList<String>(tabs.keySet()));
        assertTrue(tabs.get("General").contains("[Table Name, ORDERS]"), tabs.get("General").toString());
        assertEquals("[AMOUNT, NUMBER(10,2), true, null, false, null]", tabs.get("Columns").get(2));
        assertTrue(tabs.get("Keys").stream().anyMatch(
            row -> row.contains("Foreign key, CUSTOMER_ID, true, CUSTOMERS, ID, RESTRICT")), tabs.get("Keys").toString());
        assertTrue(tabs.get("Keys").stream().anyMatch(row -> row.contains("Primary key, ID")));
        assertEquals(1, tabs.get("Checks").size());
        // The check text is matched loosely around the 0, so only the column, the operator and the
        // flags are pinned.
        assertTrue(tabs.get("Checks").get(0).matches("\\[ORDERS_AMOUNT_CHK, \"AMOUNT\" > .*0.*, true, false, false, true\\]"),
                tabs.get("Checks").toString());
        assertTrue(tabs.get("Index").contains("[ORDERS_CUSTOMER_IDX, CUSTOMER_ID, false, 2, SALES_DATA]"));
        assertTrue(tabs.get("Distribution").isEmpty());

        Map<String, List<String>> partitioned = properties(shop.getTableByName("SALES"));
        // A partitioned table adds a Partition tab with one row per partition, in order, and the
        // upper bound of the last is MAXVALUE.
        assertEquals(List.of("[RANGE, ID, P_LOW, 1000, SALES_DATA, 2, 8]", "[RANGE, ID, P_HIGH, MAXVALUE, SALES_DATA, 2, 8]"),
                partitioned.get("Partition"));
    }

    @Test
    void showsAViewsAndASynonymsTabs() throws Exception {
        ZNamespace shop = ViewTestSupport.namespace(ViewTestSupport.start(1672), "SHOP");
        Map<String, List<String>> tabs = properties(shop.getzViews().get("BIG_ORDERS"));
        // A view shows only two tabs.
        assertEquals(List.of("General", "Columns"), new ArrayList<String>(tabs.keySet()));
        assertTrue(tabs.get("General").contains("[View Name, BIG_ORDERS]"), tabs.get("General").toString());
        assertEquals(List.of("[ID, INTEGER, true]", "[AMOUNT, NUMBER, true]"), tabs.get("Columns"));
        // The synonym's General tab holds exactly these four rows, in this order.
        assertEquals(List.of("[Synonym Name, CLIENTS]", "[Synonym Owner, SHOP]", "[Object Owner, SHOP]",
            "[Object Name, CUSTOMERS]"), properties(shop.getzSynonyms().get("CLIENTS")).get("General"));
    }
}
