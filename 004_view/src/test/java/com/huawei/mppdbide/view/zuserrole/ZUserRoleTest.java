/*
 * Tests the user and role handlers by driving their dialogs' widgets directly and then querying
 * the server's catalog views. Each test sets the object browser selection, registers a shell
 * callback or a dialog answer, and only then runs the handler through the workbench, because the
 * dialog opens during that call. Inside the callbacks, widgets are found by type or by key, grid
 * rows are added with toolbar items and filled with data-layer commands, and buttons are pressed
 * by their labels. Checks read rows, where each row's columns are joined by a bar, and wait with
 * pump until the cache or status text shows the change.
 */
package com.huawei.mppdbide.view.zuserrole;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.mppdbide.adapter.DriverType;
import com.huawei.mppdbide.adapter.driver.StandAloneGauss100V1R6ZenithDriver;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZServer;
import com.huawei.mppdbide.view.ViewTestSupport;
import com.huawei.mppdbide.view.utils.UIElement;
import com.huawei.mppdbide.view.zuserrole.handler.CreateZRoleHandler;
import com.huawei.mppdbide.view.zuserrole.handler.CreateZUserHandler;
import com.huawei.mppdbide.view.zuserrole.handler.DropZRoleHandler;
import com.huawei.mppdbide.view.zuserrole.handler.DropZUserHandler;
import com.huawei.mppdbide.view.zuserrole.handler.EditZRoleHandler;
import com.huawei.mppdbide.view.zuserrole.handler.EditZUserHandler;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.nebula.widgets.nattable.NatTable;
import org.eclipse.nebula.widgets.nattable.edit.command.UpdateDataCommand;
import org.eclipse.nebula.widgets.nattable.grid.layer.DefaultGridLayer;
import org.eclipse.nebula.widgets.nattable.layer.ILayer;
import org.eclipse.nebula.widgets.nattable.selection.SelectionLayer;
import org.eclipse.nebula.widgets.nattable.selection.command.SelectRowsCommand;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.junit.jupiter.api.Test;

import e4stub.Workbench;

/**
 * Users and roles: create, edit and drop, through the dialog's widgets.
 */
class ZUserRoleTest {
    /**
     * Key of the name field, used by both the create user and the create role dialogs.
     */
    private static final String NAME_KEY = "ID_TXT_CREATE_URL_TBL_NAME_001";

    /**
     * Keeps only the Text widgets that carry the SWT.PASSWORD style bit; the tests treat the first
     * as the password and the second as its confirmation, in the order collect finds them.
     */
    private static List<Text> passwords(Shell shell) {
        List<Text> texts = new ArrayList<Text>();
        ViewTestSupport.collect(shell, Text.class, texts);
        texts.removeIf(text -> (text.getStyle() & SWT.PASSWORD) == 0);
        return texts;
    }

    private static String error(Shell shell) {
        // Returns the text of the first widget with the error-message key, which holds the reason
        // Finish was refused.
        return ViewTestSupport.withKey(shell, Text.class, "ID_TXT_CREATE_URL_ERROR_MSG_001").get(0).getText();
    }

    /** Presses a grid's add (1) or delete (3) tool item. */
    private static void toolItem(Shell shell, int table, int item) {
        // table counts toolbars in the order collect finds them in the shell, so 0 is the first
        // grid's toolbar; item is an index within that bar.
        List<ToolBar> bars = new ArrayList<ToolBar>();
        ViewTestSupport.collect(shell, ToolBar.class, bars);
        // Fires the Selection listeners directly with an empty event, as a click would.
        bars.get(table).getItem(item).notifyListeners(SWT.Selection, new Event());
    }

    private static DefaultGridLayer grid(Shell shell, int table) {
        List<NatTable> grids = new ArrayList<NatTable>();
        ViewTestSupport.collect(shell, NatTable.class, grids);
        // The cast assumes the grid is built on a DefaultGridLayer; any other layer type throws
        // ClassCastException here.
        return (DefaultGridLayer) grids.get(table).getLayer();
    }

    /** Edits a cell of a grid's body, as its cell editor does. */
    private static void setCell(Shell shell, int table, int column, int row, Object value) {
        // Column and row are positions in the body data layer, so header rows and columns are not
        // counted.
        ILayer body = grid(shell, table).getBodyDataLayer();
        // Sends the update through the layer's command handling, so the value reaches the grid's
        // data the way an edit would deliver it.
        body.doCommand(new UpdateDataCommand(body, column, row, value));
    }

    private static void execute(Class<?> handler) {
        // Uses the handler instance the workbench created; the workbench runs it only when the
        // selection and the handler's can-execute check allow it.
        Workbench workbench = ViewTestSupport.workbench();
        workbench.execute(workbench.getHandler(handler));
    }

    @Test
    void createsAUserThenEditsIt() throws Exception {
        // Each test uses its own port, so its database is kept apart from the other tests.
        ZServer server = ViewTestSupport.start(1641);
        UIElement.getInstance().getObjectBrowserModel().setSelection(server.getZUserObjectGroup());
        // A one-element array lets the callback, which can only capture effectively final locals,
        // hand the preview text back.
        String[] preview = new String[1];
        ViewTestSupport.whenShellOpens("Create User", shell -> {
            ViewTestSupport.withKey(shell, Text.class, NAME_KEY).get(0).setText("CLERK");
            passwords(shell).get(0).setText("Clerk_123");
            passwords(shell).get(1).setText("Clerk_123");
            Combo defaultTablespace = ViewTestSupport.withKey(shell, Combo.class,
                    "ID_COMBO_CREATE_TBL_TBLSPACE_NAME_001").get(0);
            defaultTablespace.select(defaultTablespace.indexOf("SALES_DATA"));
            // Two privilege rows are added: row 0 gets CREATE SESSION with column 1 set true, and
            // row 1 gets CREATE TABLE with column 1 left as added, which the catalog later shows
            // as YES and NO.
            toolItem(shell, 0, 1);
            toolItem(shell, 0, 1);
            setCell(shell, 0, 0, 0, "CREATE SESSION");
            setCell(shell, 0, 1, 0, Boolean.TRUE);
            setCell(shell, 0, 0, 1, "CREATE TABLE");
            // The second grid holds roles; its single row grants REPORTING.
            toolItem(shell, 1, 1);
            setCell(shell, 1, 0, 0, "REPORTING");
            List<TabFolder> folders = new ArrayList<TabFolder>();
            ViewTestSupport.collect(shell, TabFolder.class, folders);
            // setSelection on a TabFolder sends no Selection event, so the event is fired by hand
            // before the preview text is read from tab 3.
            folders.get(0).setSelection(3);
            folders.get(0).notifyListeners(SWT.Selection, new Event());
            List<StyledText> texts = new ArrayList<StyledText>();
            ViewTestSupport.collect(shell, StyledText.class, texts);
            preview[0] = texts.get(0).getText();
            ViewTestSupport.press(shell, "Finish");
        });
        execute(CreateZUserHandler.class);
        // Waits, up to the limit, until the cache holds CLERK before the preview and the catalog
        // are checked.
        assertTrue(ViewTestSupport.pump(() -> server.getZUserObjectGroup().get("CLERK") != null, 10000));
        // The preview must show the password masked and never as typed.
        assertTrue(preview[0].startsWith("CREATE USER CLERK IDENTIFIED BY \"********\" DEFAULT TABLESPACE SALES_DATA"),
                preview[0]);
        assertFalse(preview[0].contains("Clerk_123"));
        assertTrue(preview[0].contains("GRANT CREATE SESSION TO CLERK WITH ADMIN OPTION;"), preview[0]);
        assertEquals(List.of("CREATE SESSION|YES", "CREATE TABLE|NO"), ViewTestSupport.rows(server,
                "SELECT PRIVILEGE, ADMIN_OPTION FROM DB_SYS_PRIVS WHERE GRANTEE = 'CLERK' ORDER BY 1"));
        assertEquals(List.of("REPORTING"),
                ViewTestSupport.rows(server, "SELECT GRANTED_ROLE FROM DB_ROLE_PRIVS WHERE GRANTEE = 'CLERK'"));
        // Logging in with the new credentials through the driver shows that the password set at
        // creation works.
        assertNotNull(new StandAloneGauss100V1R6ZenithDriver(null, DriverType.OLTP).getConnection("localhost", 1641,
                "CLERK", "Clerk_123".toCharArray()));

        UIElement.getInstance().getObjectBrowserModel().setSelection(server.getZUserObjectGroup().get("CLERK"));
        ViewTestSupport.whenShellOpens("Edit User", shell -> {
            List<Button> checks = ViewTestSupport.withKey(shell, Button.class, "ID_CHK_BTN_CREATE_URL_WITH_OID_001");
            // Sets the second check box with this key; the checks below expect the account to end
            // up LOCKED.
            checks.get(1).setSelection(true);
            SelectionLayer selection = grid(shell, 0).getBodyLayer().getSelectionLayer();
            // Selects body row 1, the CREATE TABLE privilege, at column 0 with neither shift nor
            // control held, so only that row is deleted.
            selection.doCommand(new SelectRowsCommand(selection, 0, 1, false, false));
            toolItem(shell, 0, 3);
            ViewTestSupport.press(shell, "Finish");
        });
        execute(EditZUserHandler.class);
        assertTrue(ViewTestSupport.pump(() -> ViewTestSupport.statusText().contains("CLERK is changed"), 10000));
        assertEquals(List.of("LOCKED"),
                ViewTestSupport.rows(server, "SELECT ACCOUNT_STATUS FROM DB_USERS WHERE USERNAME = 'CLERK'"));
        // Only CREATE SESSION with its admin option remains after the delete.
        assertEquals(List.of("CREATE SESSION|YES"), ViewTestSupport.rows(server,
                "SELECT PRIVILEGE, ADMIN_OPTION FROM DB_SYS_PRIVS WHERE GRANTEE = 'CLERK' ORDER BY 1"));
    }

    @Test
    void createsARoleThenEditsItsPrivilegesAndDropsIt() throws Exception {
        ZServer server = ViewTestSupport.start(1644);
        // Reused after the create, the edit and the drop to read AUDITOR's system privileges.
        String privileges = "SELECT PRIVILEGE FROM DB_SYS_PRIVS WHERE GRANTEE = 'AUDITOR'";
        UIElement.getInstance().getObjectBrowserModel().setSelection(server.getZRoleObjectGroup());
        ViewTestSupport.whenShellOpens("Create Role", shell -> {
            ViewTestSupport.withKey(shell, Text.class, NAME_KEY).get(0).setText("AUDITOR");
            toolItem(shell, 0, 1);
            setCell(shell, 0, 0, 0, "CREATE SESSION");
            ViewTestSupport.press(shell, "Finish");
        });
        execute(CreateZRoleHandler.class);
        assertTrue(ViewTestSupport.pump(() -> server.getZRoleObjectGroup().get("AUDITOR") != null, 10000));
        assertEquals(List.of("CREATE SESSION"), ViewTestSupport.rows(server, privileges));

        UIElement.getInstance().getObjectBrowserModel().setSelection(server.getZRoleObjectGroup().get("AUDITOR"));
        ViewTestSupport.whenShellOpens("Edit Role", shell -> {
            // The existing CREATE SESSION row is row 0, so the added row is filled at row 1.
            toolItem(shell, 0, 1);
            setCell(shell, 0, 0, 1, "CREATE VIEW");
            SelectionLayer selection = grid(shell, 0).getBodyLayer().getSelectionLayer();
            // Row 0 is selected and deleted, so one edit both grants CREATE VIEW and revokes
            // CREATE SESSION.
            selection.doCommand(new SelectRowsCommand(selection, 0, 0, false, false));
            toolItem(shell, 0, 3);
            ViewTestSupport.press(shell, "Finish");
        });
        execute(EditZRoleHandler.class);
        assertTrue(ViewTestSupport.pump(() -> ViewTestSupport.statusText().contains("AUDITOR is changed"), 10000));
        assertEquals(List.of("CREATE VIEW"), ViewTestSupport.rows(server, privileges));

        UIElement.getInstance().getObjectBrowserModel().setSelection(server.getZRoleObjectGroup().get("AUDITOR"));
        // The drop confirmation is answered before the handler opens it.
        ViewTestSupport.answerDialog("Drop Role", "Yes");
        execute(DropZRoleHandler.class);
        assertTrue(ViewTestSupport.pump(() -> server.getZRoleObjectGroup().get("AUDITOR") == null, 10000));
        assertTrue(ViewTestSupport.rows(server, "SELECT ROLE FROM DB_ROLES WHERE ROLE = 'AUDITOR'").isEmpty());
        // No system privileges remain granted to the dropped role.
        assertTrue(ViewTestSupport.rows(server, privileges).isEmpty());
    }

    @Test
    void refusesAMismatchedPasswordAndAnEmptyName() throws Exception {
        ZServer server = ViewTestSupport.start(1642);
        UIElement.getInstance().getObjectBrowserModel().setSelection(server.getZUserObjectGroup());
        List<String> errors = new ArrayList<String>();
        ViewTestSupport.whenShellOpens("Create User", shell -> {
            // Finish with an empty name must be refused with the name message before the passwords
            // are checked.
            ViewTestSupport.press(shell, "Finish");
            errors.add(error(shell));
            ViewTestSupport.withKey(shell, Text.class, NAME_KEY).get(0).setText("CLERK");
            passwords(shell).get(0).setText("Clerk_123");
            // The confirmation differs from the password, so the second refusal concerns the
            // passwords.
            passwords(shell).get(1).setText("Clerk_124");
            ViewTestSupport.press(shell, "Finish");
            errors.add(error(shell));
            // Records whether Finish closed the shell; the expected false shows that the refused
            // dialog stays open, so it is closed by hand.
            errors.add(String.valueOf(shell.isDisposed()));
            shell.close();
        });
        execute(CreateZUserHandler.class);
        // Waits until the callback has recorded all three entries, since it runs while the dialog
        // is open.
        assertTrue(ViewTestSupport.pump(() -> errors.size() == 3, 10000));
        assertEquals(List.of("Enter a name.", "The passwords do not match.", "false"), errors);
        // Neither refused attempt created the user.
        assertTrue(ViewTestSupport.rows(server, "SELECT USERNAME FROM DB_USERS WHERE USERNAME = 'CLERK'").isEmpty());
    }

    @Test
    void dropsAUserNormallyAndAnotherWithCascadeConfirmedTwice() throws Exception {
        ZServer server = ViewTestSupport.start(1643);
        UIElement.getInstance().getObjectBrowserModel().setSelection(server.getZUserObjectGroup().get("GUEST"));
        // Answering Normal drops GUEST without cascade.
        ViewTestSupport.answerDialog("Drop User", "Normal");
        execute(DropZUserHandler.class);
        assertTrue(ViewTestSupport.pump(() -> server.getZUserObjectGroup().get("GUEST") == null, 10000));

        UIElement.getInstance().getObjectBrowserModel().setSelection(server.getZUserObjectGroup().get("SHOP"));
        // The drop dialog is driven directly to press Cascade, and a second answer is registered
        // inside the callback for the further confirmation.
        ViewTestSupport.whenShellOpens("Drop User", shell -> {
            ViewTestSupport.press(shell, "Cascade");
            ViewTestSupport.answerDialog("Drop User", "Confirm");
        });
        execute(DropZUserHandler.class);
        assertTrue(ViewTestSupport.pump(() -> server.getZUserObjectGroup().get("SHOP") == null, 10000));
        // Only HR and SYS remain, and the cascade removed SHOP's tables along with the user.
        assertEquals(List.of("HR", "SYS"), ViewTestSupport.rows(server, "SELECT USERNAME FROM DB_USERS ORDER BY 1"));
        assertTrue(ViewTestSupport.rows(server, "SELECT TABLE_NAME FROM DB_TABLES WHERE OWNER = 'SHOP'").isEmpty());
    }
}
