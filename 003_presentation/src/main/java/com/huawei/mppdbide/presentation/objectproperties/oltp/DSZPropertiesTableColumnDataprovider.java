package com.huawei.mppdbide.presentation.objectproperties.oltp;

import com.huawei.mppdbide.bl.ztable.ZPropertiesColumnMetadata;
import com.huawei.mppdbide.bl.ztable.ZPropertiesTableMetadata;
import com.huawei.mppdbide.presentation.tablespace.DSOLTPGridDataRow;
import com.huawei.mppdbide.presentation.objectproperties.IServerObjectProperties;

import java.util.List;

/**
 * Title: class
 * 
 * Description: The Class DSZPropertiesTableColumnDataprovider. The Columns tab of a
 * table's properties.
 */
public class DSZPropertiesTableColumnDataprovider extends AbstractDSZPropertiesGridDataProvider {

    /**
     * Instantiates a new provider.
     *
     * @param rows the rows, header first
     * @param tabName the tab name
     * @param serverObjectProperties the properties
     */
    public DSZPropertiesTableColumnDataprovider(List<String[]> rows, String tabName,
            IServerObjectProperties serverObjectProperties) {
        super(rows, tabName, serverObjectProperties);
    }

    @Override
    protected void updateMetaData(DSOLTPGridDataRow row, int index) {
        ZPropertiesTableMetadata table = (ZPropertiesTableMetadata) getTable();
        // A row past the end of the column list is new, so a column is added for it before the get
        // below reads it back.
        if (index >= getMetaDataList().size()) {
            // Made blank; updateColumnData then fills it from the row.
            table.addColumnList(new ZPropertiesColumnMetadata(0, null, table));
        }
        ConvertRowDataToMetaData.updateColumnData(row, table.getColumnList().get(index), false);
    }

    @Override
    protected List<?> getMetaDataList() {
        return ((ZPropertiesTableMetadata) getTable()).getColumnList();
    }
}
