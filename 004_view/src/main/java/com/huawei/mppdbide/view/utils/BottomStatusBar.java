package com.huawei.mppdbide.view.utils;

import com.huawei.mppdbide.utils.messaging.StatusMessage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Title: class
 * 
 * Description: The Class BottomStatusBar. The status line at the bottom of a
 * window, showing what runs.
 */
public class BottomStatusBar {
    private final Label statusLabel;
    /**
     * Used to tell which message is on screen. Null while nothing is shown.
     */
    private StatusMessage shown;

    /**
     * Adds a status line to a window.
     *
     * @param parent the window's composite, in a grid layout
     */
    public BottomStatusBar(Composite parent) {
        statusLabel = new Label(parent, SWT.NONE);
        statusLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
    }

    /**
     * Shows a status message.
     *
     * @param statusMessage the status message
     */
    public void activateStatusbar(StatusMessage statusMessage) {
        shown = statusMessage;
        statusLabel.setText(statusMessage.getMessage());
    }

    /**
     * Hides a status message, if it is the one shown.
     *
     * @param statusMessage the status message, may be null
     */
    public void hideStatusbar(StatusMessage statusMessage) {
        // Messages are compared by identity, so an older job hiding its message does not clear a
        // newer one. Null clears whatever is shown. The window may already be closed.
        if (!statusLabel.isDisposed() && (statusMessage == null || statusMessage == shown)) {
            statusLabel.setText("");
            shown = null;
        }
    }
}
