package com.huawei.mppdbide.view.core.statusbar;

import com.huawei.mppdbide.utils.messaging.Message;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Label;

/**
 * Title: class
 * 
 * Description: The Class ObjectBrowserStatusBarProvider. The status line
 * under the object browser.
 */
public final class ObjectBrowserStatusBarProvider {
    /**
     * One status line for the whole program, built when the class loads.
     */
    private static final ObjectBrowserStatusBarProvider STATUS_BAR = new ObjectBrowserStatusBarProvider();

    private Label statusLabel;

    private ObjectBrowserStatusBarProvider() {
    }

    /**
     * Gets the status bar.
     *
     * @return the status bar
     */
    public static ObjectBrowserStatusBarProvider getStatusBar() {
        return STATUS_BAR;
    }

    /**
     * Sets the label that shows the messages.
     *
     * @param statusLabel the status label
     */
    public void setStatusLabel(Label statusLabel) {
        this.statusLabel = statusLabel;
    }

    /**
     * Shows a message, errors in red.
     *
     * @param message the message
     */
    public void displayMessage(Message message) {
        // Messages sent before a label is set, or after it is disposed, are dropped.
        if (statusLabel == null || statusLabel.isDisposed()) {
            return;
        }
        // asyncExec lets any thread call this. The label can be disposed before the task runs, so
        // it is checked again inside.
        statusLabel.getDisplay().asyncExec(() -> {
            if (!statusLabel.isDisposed()) {
                statusLabel.setText(message.getMessage());
                statusLabel.setForeground(statusLabel.getDisplay().getSystemColor(
                        message.getType() == Message.MessageType.ERROR ? SWT.COLOR_RED : SWT.COLOR_WIDGET_FOREGROUND));
                // Lays the parent out again so the label fits the new text.
                statusLabel.getParent().layout();
            }
        });
    }
}
