/*
 * Edits a cell that holds a list of columns by opening a column-picking dialog over the table's
 * metadata, seeded with the cell's current value. Only an OK result copies the dialog's selection
 * into the field that getEditorValue returns and then commits. Any other result closes the editor
 * and leaves the field as it was.
 */
package com.huawei.mppdbide.view.objectpropertywiew.oltpcelleditor;

import com.huawei.mppdbide.bl.ztable.ZPropertiesTableMetadata;
import com.huawei.mppdbide.presentation.grid.IDSGridDataProvider;
import com.huawei.mppdbide.view.objectpropertywiew.oltp.CommonClmListUi;

import org.eclipse.jface.window.Window;
import org.eclipse.nebula.widgets.nattable.selection.SelectionLayer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Title: class
 * 
 * Description: The Class CustomColumnListCellEditor. The columns of an
 * index, a key or the partitioning are picked from the table's.
 */
public class CustomColumnListCellEditor extends PropertiesCellEditor {
    private final IDSGridDataProvider dataProvider;
    private String columns;

    /**
     * Instantiates a new editor.
     *
     * @param dataProvider the tab
     */
    public CustomColumnListCellEditor(IDSGridDataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    @Override
    public Object getEditorValue() {
        return columns;
    }

    @Override
    protected Control activateCell(Composite parent, Object originalCanonicalValue) {
        CommonClmListUi dialog = new CommonClmListUi(parent.getShell(),
                (ZPropertiesTableMetadata) dataProvider.getTable());
        dialog.setSelectedColumns(originalCanonicalValue);
        if (dialog.open() == Window.OK) {
            // The selection is read only after open returns OK; activateCell returns null because
            // no control is placed in the cell.
            columns = dialog.getSelectedColumns();
            commit(SelectionLayer.MoveDirectionEnum.NONE, true);
        } else {
            close();
        }
        return null;
    }
}
