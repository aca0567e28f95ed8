/*
 * Column picker reusing the index-creation dialog that ignores sort order and lists the chosen
 * columns by name only.
 */
package com.huawei.mppdbide.view.objectpropertywiew.oltp;

import com.huawei.mppdbide.bl.ztable.ZPropertiesColumnMetadata;
import com.huawei.mppdbide.bl.ztable.ZPropertiesTableMetadata;

import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;

/**
 * 
 * Title: class
 * 
 */
public class CommonClmListUi extends CreateIndexUI {

    public CommonClmListUi(Shell parentShell, ZPropertiesTableMetadata tblMetaData) {
        super(parentShell, tblMetaData);
    }

    /**
     * Title: addOrderByAscClm Description: no-op, sort order is not used here.
     */
    @Override
    public void addOrderByAscClm() {

    }

    /**
     * Rebuilds the selected-columns table from selectedCols, one row per column.
     */
    @Override
    protected void repopulateSelectedCols() {
        TableItem item = null;
        // Cleared first so repeated calls do not duplicate rows.
        super.tblSelectedCols.removeAll();

        Iterator<ZPropertiesColumnMetadata> colsItr = this.selectedCols.iterator();
        ZPropertiesColumnMetadata col = null;
        while (colsItr.hasNext()) {
            col = colsItr.next();
            item = new TableItem(super.tblSelectedCols, SWT.NONE);
            item.setText(col.getName());
            // The row's data is the column name string, not the column metadata object.
            item.setData(col.getName());
        }
        super.tblSelectedCols.redraw();
    }
}
