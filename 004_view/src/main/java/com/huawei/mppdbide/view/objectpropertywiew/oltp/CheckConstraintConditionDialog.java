package com.huawei.mppdbide.view.objectpropertywiew.oltp;

import com.huawei.mppdbide.bl.ztable.ZPropertiesColumnMetadata;
import com.huawei.mppdbide.bl.ztable.ZPropertiesTableMetadata;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;

/**
 * 
 * Title: class
 * 
 * Description: The CheckConstraintConditionDialog.java.
 *
 */
public class CheckConstraintConditionDialog extends CheckConstraintCommonDialog {

    /**
     * Must be non-null, with a non-null column list, before the dialog area is built.
     */
    private ZPropertiesTableMetadata table;
    private Object checkExpr;

    /**
     * Returns the constructor for the CheckConstraintConditionDialog.java
     * 
     * @param parentShell parentShell
     * @param table table
     * @param checkExpr checkExpr
     */
    protected CheckConstraintConditionDialog(Shell parentShell, ZPropertiesTableMetadata table, Object checkExpr) {
        super(parentShell);
        this.table = table;
        this.checkExpr = checkExpr;
    }

    /**
     * 
     * Returns the populate table item.
     */
    @Override
    protected void populateTableItem() {
        List<ZPropertiesColumnMetadata> columnList = table.getColumnList();
        columnList.forEach(item -> {
            // Columns without a name get no row. The row shows the qualified name, and that text
            // is what gets appended to the expression.
            if (item.getName() != null) {
                TableItem tableItem = new TableItem(availableColumnsTable, SWT.NONE);
                tableItem.setText(0, item.getQualifiedObjectName());
                tableItem.setText(1, item.getDisplayDatatypeName());

            }
        });
    }

    /**
     * Returns the populate check expression.
     */
    @Override
    protected void populateCheckExpression() {
        if (checkExpr != null) {
            // Uses toString of whatever was passed. A null value leaves the box empty.
            super.txtChkExp.setText(checkExpr.toString());
        }
    }

    /**
     * Returns the form constraint expression .
     * 
     * @return string
     */
    protected String formConstraintExpression() {
        // Returns the raw text with no trimming or validation, so it may be empty.
        return txtChkExp.getText();
    }

}
