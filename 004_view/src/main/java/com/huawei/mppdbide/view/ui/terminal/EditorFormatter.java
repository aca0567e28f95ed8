package com.huawei.mppdbide.view.ui.terminal;

import com.huawei.mppdbide.editor.extension.formatter.FormatterMain;
import com.huawei.mppdbide.view.editor.extension.IEditorExtension;
import com.huawei.mppdbide.view.prefernces.DSFormatterPreferencePage;

/**
 * 
 * Title: class Description: Implements the IEditor extension methods for the old
 * sql formatting
 *
 */
public class EditorFormatter implements IEditorExtension {

    /**
     * 
     * Description: Formats the SQL document
     * 
     * @param plainSQLContent
     *            the plain SQL content
     * @param caretPos
     *            the cursor position
     * @param leadingSpaceCount
     *            the leading space count
     * @return the formatted SQL scripts
     */
    @Override
    public String formatQueries(String plainSQLContent, int caretPos, String leadingSpaceCount) {

        // A new formatter is built on every call, and the indent size and tab-to-space setting are
        // read from the preferences each time, so a changed preference applies to the next format.
        FormatterMain formatterMain = new FormatterMain();
        return formatterMain.formatIt(plainSQLContent, caretPos, leadingSpaceCount,
                DSFormatterPreferencePage.getIndentSize(), DSFormatterPreferencePage.isTabToSpaceEnabled());
    }

}
