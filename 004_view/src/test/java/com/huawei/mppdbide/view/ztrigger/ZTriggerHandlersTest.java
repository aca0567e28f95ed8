/*
 * Drives the trigger handlers through the workbench against a server started for each test, then
 * checks the outcome both in the database and in the object browser. The disable test selects the
 * first trigger of SHOP.ORDERS and answers the confirmation first with No, then with Yes. After
 * each answer it compares the DB_TRIGGERS status, and after Yes also the label image, the
 * handler's enablement and the status text. The create test fills the Create Trigger dialog from a
 * callback registered before the handler runs, then reads the generated template from the SQL
 * Terminal editor.
 */
package com.huawei.mppdbide.view.ztrigger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.mppdbide.bl.serverdatacache.zcache.ZNamespace;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZServer;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZTableMetaData;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZTriggerMetaData;
import com.huawei.mppdbide.view.ViewTestSupport;
import com.huawei.mppdbide.view.core.ObjectBrowserLabelProviderForGaussOLTPZenith;
import com.huawei.mppdbide.view.utils.UIElement;
import com.huawei.mppdbide.view.utils.icon.IconUtility;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

import e4stub.Workbench;

/**
 * Create a trigger and disable a trigger, from the object browser.
 */
class ZTriggerHandlersTest {

    /**
     * Looks up ORDERS in the SHOP namespace of the server's cache; the cast holds only while that
     * entry is a Zenith table.
     */
    private static ZTableMetaData orders(ZServer server) throws Exception {
        return (ZTableMetaData) ViewTestSupport.namespace(server, "SHOP").getTableByName("ORDERS");
    }

    /**
     * Returns the first row of the STATUS query, so it fails when no ORDERS_AUDIT row exists.
     */
    private static String triggerStatus(ZServer server) throws Exception {
        return ViewTestSupport.rows(server, "SELECT STATUS FROM DB_TRIGGERS WHERE TRIGGER_NAME = 'ORDERS_AUDIT'").get(0);
    }

    @Test
    void disablesAnEnabledTriggerOnlyWhenConfirmed() throws Exception {
        // Each test starts its server on its own port, so the two tests don't share a database.
        ZServer server = ViewTestSupport.start(1631);
        ZTriggerMetaData trigger = orders(server).getTriggers().getList().get(0);
        UIElement.getInstance().getObjectBrowserModel().setSelection(trigger);
        Workbench workbench = ViewTestSupport.workbench();
        Object handler = workbench.getHandler(DisableZTriggerHandler.class);
        // The workbench enables a handler only while the selected object is of a kind its entry is
        // shown for and the handler's own can-execute check agrees.
        assertTrue(workbench.canExecute(handler));

        // The answer is registered before execute, because the confirmation opens during the
        // handler's run.
        ViewTestSupport.answerDialog("Trigger", "No");
        workbench.execute(handler);
        // The condition never holds, so this only lets pending events run for the whole span;
        // after a No the status must still be ENABLED.
        ViewTestSupport.pump(() -> false, 300);
        assertEquals("ENABLED", triggerStatus(server));

        ViewTestSupport.answerDialog("Trigger", "Yes");
        workbench.execute(handler);
        // Waits until the cached trigger itself reports disabled, up to the given limit, before
        // the server row is checked.
        assertTrue(ViewTestSupport.pump(() -> !trigger.isEnabled(), 10000));
        ViewTestSupport.pump(() -> false, 300);
        assertEquals("DISABLED", triggerStatus(server));
        // assertSame compares identity, so this relies on the icon utility returning one shared
        // image per file name.
        assertSame(IconUtility.getIconImage("icon-Oltp-trigger-disabled.png", getClass()),
                new ObjectBrowserLabelProviderForGaussOLTPZenith().getImage(trigger));
        // Once the trigger is disabled, the same handler refuses to run on the same selection.
        assertFalse(workbench.canExecute(handler));
        assertTrue(ViewTestSupport.statusText().contains("SHOP.ORDERS_AUDIT is disabled"));
    }

    @Test
    void createDialogOpensATerminalWithTheTemplate() throws Exception {
        ZServer server = ViewTestSupport.start(1632);
        // Here the selection is the trigger group of ORDERS, not a single trigger.
        UIElement.getInstance().getObjectBrowserModel().setSelection(orders(server).getTriggers());
        // Registered before execute, because the dialog opens during the handler and the callback
        // has to drive it while it is open.
        ViewTestSupport.whenShellOpens("Create Trigger", shell -> {
            List<Text> texts = new ArrayList<Text>();
            ViewTestSupport.collect(shell, Text.class, texts);
            List<Combo> combos = new ArrayList<Combo>();
            ViewTestSupport.collect(shell, Combo.class, combos);
            texts.get(0).setText("ORDERS_CHECK");
            ViewTestSupport.press(shell, "Clear");
            assertEquals("", texts.get(0).getText());
            // Clear must empty the name and leave no table chosen in the third combo, where -1
            // means no selection.
            assertEquals(-1, combos.get(2).getSelectionIndex());
            texts.get(0).setText("ORDERS_CHECK");
            combos.get(0).select(combos.get(0).indexOf("after"));
            combos.get(1).select(combos.get(1).indexOf("insert or update"));
            combos.get(2).select(combos.get(2).indexOf("ORDERS"));
            ViewTestSupport.press(shell, "OK");
        });
        ViewTestSupport.workbench().execute(ViewTestSupport.workbench().getHandler(CreateZTriggerHandler.class));
        // The template is compared using platform line separators, so the expected text joins its
        // lines the same way.
        String nl = System.lineSeparator();
        String expected = "create or replace trigger SHOP.ORDERS_CHECK" + nl + "  after insert or update" + nl
                + "  on SHOP.ORDERS" + nl + "for each row" + nl + "declare" + nl + "  -- local variables here" + nl
                + "begin" + nl + "  null;" + nl + "end;";
        Shell terminal = null;
        // Keeps the last open shell whose title starts with SQL Terminal; the template is read
        // from its first styled text.
        for (Shell shell : Display.getDefault().getShells()) {
            if (shell.getText().startsWith("SQL Terminal")) {
                terminal = shell;
            }
        }
        List<StyledText> editors = new ArrayList<StyledText>();
        ViewTestSupport.collect(terminal, StyledText.class, editors);
        assertEquals(expected, editors.get(0).getText());
        // Disposes the terminal so it doesn't stay open among the display's shells.
        terminal.dispose();
    }
}
