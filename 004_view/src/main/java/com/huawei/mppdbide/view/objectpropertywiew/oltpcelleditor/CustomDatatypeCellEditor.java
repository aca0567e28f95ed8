/*
 * Edits a column's data type cell through a data type dialog that offers every constant of
 * StandaloneZenithDataTypes and starts from a row built from the cell's current value. The
 * dialog's OK handler formats the selection and keeps the resulting string, which getEditorValue
 * returns once the editor commits.
 */
package com.huawei.mppdbide.view.objectpropertywiew.oltpcelleditor;

import com.huawei.mppdbide.adapter.IDataType;
import com.huawei.mppdbide.adapter.driver.StandaloneZenithDataTypes;
import com.huawei.mppdbide.view.objectpropertywiew.oltp.ColumnDatatypeDialog;
import com.huawei.mppdbide.view.objectpropertywiew.oltp.DatatypeRowData;

import org.eclipse.jface.window.Window;
import org.eclipse.nebula.widgets.nattable.selection.SelectionLayer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import java.util.Arrays;

/**
 * Title: class
 * 
 * Description: The Class CustomDatatypeCellEditor. A column's data type is
 * chosen in the data type dialog, among those the server supports.
 */
public class CustomDatatypeCellEditor extends PropertiesCellEditor {
    private String datatype;

    @Override
    public Object getEditorValue() {
        return datatype;
    }

    @Override
    protected Control activateCell(Composite parent, Object originalCanonicalValue) {
        ColumnDatatypeDialog dialog = new ColumnDatatypeDialog(parent.getShell(),
                Arrays.<IDataType>asList(StandaloneZenithDataTypes.values()), new DatatypeRowData(originalCanonicalValue)) {
            @Override
            protected void okPressed() {
                // Formatting is called before the string is read, and both happen before
                // super.okPressed closes the dialog, so the value is set when open returns OK and
                // commit follows.
                formatSelectedDatatype();
                datatype = getFormattedString();
                super.okPressed();
            }
        };
        if (dialog.open() == Window.OK) {
            commit(SelectionLayer.MoveDirectionEnum.NONE, true);
        } else {
            close();
        }
        return null;
    }
}
