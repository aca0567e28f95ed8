/*
 * Edits a check constraint's condition cell through a condition dialog rather than an inline
 * control. activateCell builds the dialog over the table metadata that the data provider returns.
 * The dialog's OK handler stores the composed expression in a field that getEditorValue reports; a
 * confirmed dialog leads to a commit, and any other result to a close.
 */
package com.huawei.mppdbide.view.objectpropertywiew.oltpcelleditor;

import com.huawei.mppdbide.bl.ztable.ZPropertiesTableMetadata;
import com.huawei.mppdbide.presentation.grid.IDSGridDataProvider;
import com.huawei.mppdbide.view.objectpropertywiew.oltp.CheckConstraintConditionDialog;

import org.eclipse.jface.window.Window;
import org.eclipse.nebula.widgets.nattable.selection.SelectionLayer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Title: class
 * 
 * Description: The Class CustomCheckConditionCellEditor. A check's condition
 * is written in the condition dialog, from the table's columns.
 */
public class CustomCheckConditionCellEditor extends PropertiesCellEditor {
    private final IDSGridDataProvider dataProvider;
    /**
     * Set only in okPressed, so it keeps its earlier value, or null, when a dialog is cancelled.
     */
    private String condition;

    /**
     * Instantiates a new editor.
     *
     * @param dataProvider the Checks tab
     */
    public CustomCheckConditionCellEditor(IDSGridDataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    @Override
    public Object getEditorValue() {
        return condition;
    }

    @Override
    protected Control activateCell(Composite parent, Object originalCanonicalValue) {
        // A null cell value is passed as an empty string, so a check without a condition opens the
        // dialog empty.
        CheckConstraintConditionDialog dialog = new CheckConstraintConditionDialog(parent.getShell(),
                (ZPropertiesTableMetadata) dataProvider.getTable(),
                originalCanonicalValue == null ? "" : originalCanonicalValue) {
            @Override
            protected void okPressed() {
                condition = formConstraintExpression();
                super.okPressed();
            }
        };
        // The condition is already stored by okPressed when open returns OK, so the commit that
        // follows, with no selection move, has it ready; null is returned because no control is
        // placed in the cell.
        if (dialog.open() == Window.OK) {
            commit(SelectionLayer.MoveDirectionEnum.NONE, true);
        } else {
            close();
        }
        return null;
    }
}
