package com.huawei.mppdbide.view.utils.dialog;

import com.huawei.mppdbide.utils.loader.MessageConfigLoader;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Title: class
 * 
 * Description: The Class MPPDBIDEDialogs. The program's message and error
 * dialogs.
 */
public final class MPPDBIDEDialogs {

    /**
     * Title: enum
     * 
     * Description: The kinds of message dialog.
     */
    public enum MESSAGEDIALOGTYPE {
        /**
         * Each kind maps to the matching icon kind of MessageDialog.
         */
        WARNING(MessageDialog.WARNING), ERROR(MessageDialog.ERROR), INFORMATION(MessageDialog.INFORMATION);

        private final int kind;

        MESSAGEDIALOGTYPE(int kind) {
            this.kind = kind;
        }
    }

    private MPPDBIDEDialogs() {
    }

    private static Shell getShell() {
        Display display = Display.getDefault();
        Shell shell = display.getActiveShell();
        // Falls back to the first open shell when none is active, and to null when no shell is
        // open.
        return shell != null || display.getShells().length == 0 ? shell : display.getShells()[0];
    }

    /**
     * Shows a message with buttons, and waits for the answer.
     *
     * @param type the type
     * @param isModal unused: the dialogs are modal
     * @param image the image, may be null
     * @param title the title
     * @param msg the message
     * @param buttonLabels the button labels
     * @return the index of the button pressed, or -1 if the dialog was closed
     */
    public static int generateMessageDialog(MESSAGEDIALOGTYPE type, boolean isModal, Image image, String title,
            String msg, String... buttonLabels) {
        // Button 0 is the default button.
        MessageDialog dialog = new MessageDialog(getShell(), title, image, msg, type.kind, 0, buttonLabels);
        return dialog.open();
    }

    /**
     * Shows a message with an OK button.
     *
     * @param type the type
     * @param isModal unused: the dialogs are modal
     * @param title the title
     * @param msg the message
     */
    public static void generateOKMessageDialog(MESSAGEDIALOGTYPE type, boolean isModal, String title, String msg) {
        generateMessageDialog(type, isModal, null, title, msg, MessageConfigLoader.getProperty("BTN_OK"));
    }

    /**
     * Shows an error with its details.
     *
     * @param title the title
     * @param msg the message
     * @param detail the details, such as the server's message; may be null
     * @param image the image, may be null
     */
    public static void generateDSErrorDialog(String title, String msg, String detail, Image image) {
        // A blank line sets the details apart. Null or empty details leave the message on its own.
        String text = detail == null || detail.isEmpty() ? msg : msg + "\n\n" + detail;
        generateMessageDialog(MESSAGEDIALOGTYPE.ERROR, true, image, title, text,
                MessageConfigLoader.getProperty("BTN_OK"));
    }
}
