/*
 * Drives the Create Sequence dialog through its widgets and checks both the server and the dialog.
 * Each test first selects the SHOP namespace's sequences folder and registers a callback for the
 * dialog's shell, and only then runs the create handler. The first test fills the fields, reads
 * the SQL preview, finishes, and confirms that NEXTVAL follows the entered start and step. The
 * second test reuses an existing name and reads the server's error from the still-open dialog.
 */
package com.huawei.mppdbide.view.sequence.oltp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.mppdbide.bl.serverdatacache.zcache.ZNamespace;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZServer;
import com.huawei.mppdbide.view.ViewTestSupport;
import com.huawei.mppdbide.view.utils.UIElement;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

/**
 * Create a sequence through the dialog's widgets.
 */
class CreateZSequenceTest {

    private static ZNamespace shop(ZServer server) throws Exception {
        ZNamespace shop = ViewTestSupport.namespace(server, "SHOP");
        // The handler works on the current selection, so the sequences folder must be selected
        // before execute runs.
        UIElement.getInstance().getObjectBrowserModel().setSelection(shop.getzSequences());
        return shop;
    }

    private static List<Text> texts(Shell shell) {
        List<Text> texts = new ArrayList<Text>();
        // The fields come back in the order collect walks the shell, and the tests index into them
        // by that order.
        ViewTestSupport.collect(shell, Text.class, texts);
        return texts;
    }

    private static void execute() {
        ViewTestSupport.workbench().execute(ViewTestSupport.workbench().getHandler(CreateZSequenceHandler.class));
    }

    @Test
    void createsTheSequenceThePreviewShows() throws Exception {
        ZServer server = ViewTestSupport.start(1651);
        ZNamespace shop = shop(server);
        String[] preview = new String[1];
        // The callback is registered before execute at the end of this test, so it is in place
        // when the handler opens the dialog.
        ViewTestSupport.whenShellOpens("Create Sequence", shell -> {
            List<Button> buttons = new ArrayList<Button>();
            ViewTestSupport.collect(shell, Button.class, buttons);
            // Keeps only check boxes, so the indexes below count check boxes alone.
            buttons.removeIf(button -> (button.getStyle() & SWT.CHECK) == 0);
            buttons.get(1).setSelection(true);
            // setSelection does not fire a Selection event in SWT, so the listeners are notified
            // by hand for the dialog to react.
            buttons.get(1).notifyListeners(SWT.Selection, new Event());
            buttons.get(3).setSelection(true);
            buttons.get(3).notifyListeners(SWT.Selection, new Event());
            List<Text> texts = texts(shell);
            // These values fill the fields in order: name, minimum 1, increment 5, maximum 1000,
            // start 10 and cache 20, as the expected preview shows.
            String[] values = {"INVOICE_SEQ", "1", "5", "1000", "10", "20"};
            for (int i = 0; i < values.length; i++) {
                texts.get(i).setText(values[i]);
            }
            List<TabFolder> folders = new ArrayList<TabFolder>();
            ViewTestSupport.collect(shell, TabFolder.class, folders);
            // Switches to the second tab and notifies listeners so that the preview is filled
            // before it is read.
            folders.get(0).setSelection(1);
            folders.get(0).notifyListeners(SWT.Selection, new Event());
            List<StyledText> previews = new ArrayList<StyledText>();
            ViewTestSupport.collect(shell, StyledText.class, previews);
            preview[0] = previews.get(0).getText();
            ViewTestSupport.press(shell, "Finish");
        });
        execute();
        assertTrue(ViewTestSupport.pump(() -> shop.getzSequences().get("INVOICE_SEQ") != null, 10000));
        String nl = System.lineSeparator();
        // The expected preview is exact, including the double space after CACHE, the trailing
        // space after CYCLE, and the platform line separator.
        assertEquals("CREATE SEQUENCE SHOP.INVOICE_SEQ" + nl + " MINVALUE 1" + nl + " INCREMENT BY 5" + nl
                + " MAXVALUE 1000" + nl + " START WITH 10" + nl + " CACHE  20" + nl + " CYCLE ", preview[0]);
        // The first NEXTVAL returns the start value 10, and the next adds the increment 5 to give
        // 15.
        assertEquals(List.of("10"), ViewTestSupport.rows(server, "SELECT SHOP.INVOICE_SEQ.NEXTVAL FROM DUAL"));
        assertEquals(List.of("15"), ViewTestSupport.rows(server, "SELECT SHOP.INVOICE_SEQ.NEXTVAL FROM DUAL"));
    }

    @Test
    void showsTheServersErrorForANameTakenAndStaysOpen() throws Exception {
        ZServer server = ViewTestSupport.start(1652);
        shop(server);
        List<String> errors = new ArrayList<String>();
        ViewTestSupport.whenShellOpens("Create Sequence", shell -> {
            texts(shell).get(0).setText("ORDER_SEQ");
            ViewTestSupport.press(shell, "Finish");
            // The wait's result is ignored, so if no error label appears, an empty string is
            // recorded and the assertion below fails.
            ViewTestSupport.pump(() -> !errorText(shell).isEmpty(), 10000);
            errors.add(errorText(shell));
            // Closing the dialog here ends the handler's flow, since the failed create leaves it
            // open.
            shell.close();
        });
        execute();
        assertTrue(ViewTestSupport.pump(() -> !errors.isEmpty(), 10000));
        assertTrue(errors.get(0).contains("\"ORDER_SEQ\" already exists"), errors.get(0));
    }

    /**
     * Returns the first label whose text contains "exists", or an empty string if none is shown
     * yet.
     */
    private static String errorText(Shell shell) {
        List<Label> labels = new ArrayList<Label>();
        ViewTestSupport.collect(shell, Label.class, labels);
        for (Label label : labels) {
            if (label.getText().contains("exists")) {
                return label.getText();
            }
        }
        return "";
    }
}
