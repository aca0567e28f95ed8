package com.huawei.mppdbide.view.utils;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Title: class
 * 
 * Description: The Class InitListener. Keeps the platform's context menu off
 * a text field.
 */
public class InitListener implements Listener {
    @Override
    public void handleEvent(Event event) {
        // Cancels the menu-detect event, so no menu opens.
        event.doit = false;
    }
}
