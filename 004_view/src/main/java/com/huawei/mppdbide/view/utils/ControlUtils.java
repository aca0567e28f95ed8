package com.huawei.mppdbide.view.utils;

import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.swt.widgets.Control;

/**
 * Title: class
 * 
 * Description: The Class ControlUtils.
 */
public final class ControlUtils {
    private ControlUtils() {
    }

    /**
     * Gets the control of a source viewer.
     *
     * @param sourceViewer the source viewer
     * @return the control
     */
    public static Control getControl(SourceViewer sourceViewer) {
        // Gives the viewer's widget, for layout or focus.
        return sourceViewer.getControl();
    }
}
