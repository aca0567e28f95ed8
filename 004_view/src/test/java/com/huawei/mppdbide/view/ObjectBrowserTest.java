/*
 * Checks the object browser after connecting. Each test starts its own server on a separate port
 * and reads the tree's children and labels at each level: server, schema, object group, table and
 * table part. childLabels goes through the tree viewer's own content provider, so it sees what the
 * tree shows. Schemas load only when expanded, so the tests expand them and pump the event loop
 * until loading ends. The second test closes the object browser's connection first, to check how a
 * failed load is marked and reported.
 */
package com.huawei.mppdbide.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.mppdbide.bl.serverdatacache.LOADSTATUS;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZNamespace;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZServer;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZTableMetaData;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZUser;
import com.huawei.mppdbide.view.core.ObjectBrowserLabelProviderForGaussOLTPZenith;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.junit.jupiter.api.Test;

/**
 * The start: connect, load, and the object browser's tree and labels.
 */
class ObjectBrowserTest {
    /**
     * One label provider serves both getText and getImage for every element.
     */
    private final ObjectBrowserLabelProviderForGaussOLTPZenith labels = new ObjectBrowserLabelProviderForGaussOLTPZenith();

    /**
     * Keeps the children in the provider's order. Each child must have an image; its label is the
     * assertion's failure message.
     */
    private List<String> childLabels(Object element) {
        ITreeContentProvider content = (ITreeContentProvider) ViewTestSupport.tree().getContentProvider();
        List<String> texts = new ArrayList<String>();
        for (Object child : content.getChildren(element)) {
            texts.add(labels.getText(child));
            assertNotNull(labels.getImage(child), labels.getText(child));
        }
        return texts;
    }

    @Test
    void browsesTheServersObjectsOnceASchemaIsExpanded() throws Exception {
        // Port 1621 gives this test a server of its own, apart from the 1622 one in the other
        // test.
        ZServer server = ViewTestSupport.start(1621);
        assertEquals("SYS@localhost (localhost:1621)", labels.getText(server));
        // The number in each label is the group's child count, for example four users and one
        // role.
        assertEquals(List.of("Schemas (4)", "Tablespaces (4)", "Users (4)", "Roles (1)"), childLabels(server));
        assertTrue(childLabels(server.getDatabase().getTablespaceGroup()).contains("SALES_DATA"));
        ZUser hr = server.getZUserObjectGroup().get("HR");
        // HR is locked in the loaded sample data.
        assertTrue(hr.getIsLock());
        assertEquals(List.of("REPORTING"), childLabels(server.getZRoleObjectGroup()));

        ZNamespace shop = server.getDatabase().getNameSpaceByName("SHOP");
        // The schema group is expanded first so that the schema's own tree item exists for expand
        // to find.
        ViewTestSupport.expand(server.getDatabase().getzNamespaces());
        ViewTestSupport.expand(shop);
        // Waits up to 10 seconds for the schema's objects. The assertion fails if loading has not
        // finished by then.
        assertTrue(ViewTestSupport.pump(shop::isLoaded, 10000));
        // 9 is the sum of the group counts below: 2 + 4 + 1 + 1 + 1. The label ends in a space.
        assertEquals("SHOP (9) ", labels.getText(shop));
        assertEquals(List.of("Functions/Procedures (2)", "Tables (4)", "Views (1)", "Sequences (1)", "Synonyms (1)"),
                childLabels(shop));
        assertEquals(List.of("ADD_ORDER(INT, NUMBER)", "ORDER_TOTAL(INT) - NUMBER"), childLabels(shop.getFunctions()));
        assertEquals(List.of("CUSTOMERS", "ORDERS", "PRODUCTS", "SALES"), childLabels(shop.getzTables()));
        assertEquals(List.of("BIG_ORDERS"), childLabels(shop.getzViews()));
        assertEquals(List.of("ORDER_SEQ"), childLabels(shop.getzSequences()));
        assertEquals(List.of("CLIENTS"), childLabels(shop.getzSynonyms()));

        ZTableMetaData orders = (ZTableMetaData) shop.getTableByName("ORDERS");
        assertEquals(List.of("Columns", "Indexes", "Constraints", "Triggers"), childLabels(orders));
        assertEquals(List.of("ID", "CUSTOMER_ID", "AMOUNT", "ORDERED"), childLabels(orders.getColumns()));
        // Indexes 1 and 2 are the Indexes and Constraints children, in the order checked just
        // above.
        assertTrue(childLabels(orders.getChildren()[2]).contains("ORDERS_AMOUNT_CHK"));
        assertTrue(childLabels(orders.getChildren()[1]).contains("ORDERS_CUSTOMER_IDX"));
        assertEquals(List.of("ORDERS_AUDIT"), childLabels(orders.getTriggers()));
        ZTableMetaData sales = (ZTableMetaData) shop.getTableByName("SALES");
        // SALES has a fifth child at index 4, which ORDERS lacks. Its children are the partitions
        // P_LOW and P_HIGH.
        assertEquals(List.of("P_LOW", "P_HIGH"), childLabels(sales.getChildren()[4]));
    }

    @Test
    void aSchemaWhoseLoadFailsIsMarkedFailedAndReported() throws Exception {
        ZServer server = ViewTestSupport.start(1622);
        ZNamespace hr = server.getDatabase().getNameSpaceByName("HR");
        // Closing the object browser's connection makes the schema's load fail.
        server.getDatabase().getConnectionManager().getObjBrowserConn().close();
        // Registered before the expand so that the timer is already polling when the error dialog
        // opens. message[0] stays null until then.
        String[] message = ViewTestSupport.answerDialog("Loading failed", "OK");
        ViewTestSupport.expand(server.getDatabase().getzNamespaces());
        ViewTestSupport.expand(hr);
        // The dialog's text arrives through the timer, so the loop must run until it is filled in.
        assertTrue(ViewTestSupport.pump(() -> message[0] != null, 10000));
        assertEquals(LOADSTATUS.LOAD_FAILED, hr.getLoadStatus());
        assertTrue(message[0].contains("The objects of the schema could not be loaded"), message[0]);
        // After a failed load the schema counts as not loaded, besides its LOAD_FAILED status.
        assertFalse(hr.isLoaded());
    }
}
