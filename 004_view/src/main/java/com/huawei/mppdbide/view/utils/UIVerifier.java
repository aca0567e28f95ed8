package com.huawei.mppdbide.view.utils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Text;

/**
 * Title: class
 * 
 * Description: The Class UIVerifier. Limits what a text field takes.
 */
public final class UIVerifier {
    /**
     * Counted in characters.
     */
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

    /**
     * Keeps the platform's context menu off a text field.
     *
     * @param text the text field
     */
    public static void setInitTextProperties(Text text) {
        text.addListener(SWT.MenuDetect, new InitListener());
    }

    /**
     * Lets a text field take only an integer, negative or not.
     *
     * @param text the text field
     */
    public static void verifyTextInteger(Text text) {
        verifyText(text, "-?\\d*");
    }

    /**
     * Lets a text field take only an integer other than zero.
     *
     * @param text the text field
     */
    public static void verifyTextOnNonZeroEvent(Text text) {
        // Rejects "0" and a leading zero such as "-05", but accepts "", "-" and "12". An empty
        // field stays possible.
        verifyText(text, "-?(?!0)\\d*");
    }

    /**
     * Lets a text field take only a positive integer.
     *
     * @param text the text field
     */
    public static void verifyTextPositive(Text text) {
        // No sign, and no leading zero: "0" and "07" are refused, while "" and "5" are accepted.
        verifyText(text, "(?!0)\\d*");
    }

    private static void verifyText(Text text, String pattern) {
        text.addVerifyListener(event -> {
            String current = text.getText();
            // The text as it would read after the edit, so pasting and deleting are checked too.
            // For example, "12" with "3" typed at position 1 gives "132".
            String result = current.substring(0, event.start) + event.text + current.substring(event.end);
            // The whole result must match, or the edit is not applied.
            event.doit = result.matches(pattern);
        });
    }
}
