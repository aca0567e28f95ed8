package com.huawei.mppdbide.view.utils;

import org.eclipse.swt.widgets.Text;

/**
 * Title: class
 * 
 * Description: The Class UIVerifier. Limits what a text field takes.
 */
public final class UIVerifier {
    private static final int TEXT_LIMIT = 64;

    private UIVerifier() {
    }

    /**
     * Limits a text field to the length of a name.
     *
     * @param text the text field
     */
    public static void verifyTextSize(Text text) {
        text.setTextLimit(TEXT_LIMIT);
    }
}
