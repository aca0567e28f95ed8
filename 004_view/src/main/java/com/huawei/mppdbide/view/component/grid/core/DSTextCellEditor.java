package com.huawei.mppdbide.view.component.grid.core;

import org.eclipse.nebula.widgets.nattable.edit.editor.TextCellEditor;

/**
 * Title: class
 * 
 * Description: The Class DSTextCellEditor. The program's text cell editor:
 * Enter commits and moves to the cell below.
 */
public class DSTextCellEditor extends TextCellEditor {

    /**
     * Instantiates a new text cell editor.
     */
    public DSTextCellEditor() {
        // Up and Down do not commit; Enter commits and moves the selection down.
        super(false, true);
    }
}
