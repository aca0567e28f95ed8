package com.huawei.mppdbide.presentation.objectproperties.oltp;

import com.huawei.mppdbide.bl.ztable.ZPropertiesPartitionTable;
import com.huawei.mppdbide.presentation.edittabledata.IDSGridEditDataRow;
import com.huawei.mppdbide.presentation.grid.IDSGridDataRow;
import com.huawei.mppdbide.presentation.tablespace.DSOLTPGridDataRow;
import com.huawei.mppdbide.presentation.objectproperties.IServerObjectProperties;

import java.util.List;

/**
 * Title: class
 * 
 * Description: The Class DSZPropertiesPartitionDataprovider. The Partition tab of a
 * table's properties.
 */
public class DSZPropertiesPartitionDataprovider extends AbstractDSZPropertiesGridDataProvider {

    /**
     * Instantiates a new provider.
     *
     * @param rows the rows, header first
     * @param tabName the tab name
     * @param serverObjectProperties the properties
     */
    public DSZPropertiesPartitionDataprovider(List<String[]> rows, String tabName,
            IServerObjectProperties serverObjectProperties) {
        super(rows, tabName, serverObjectProperties);
    }

    /**
     * A new partition takes the type and keys of the others.
     */
    @Override
    public IDSGridEditDataRow getEmptyRowForInsert(int index) {
        IDSGridEditDataRow row = super.getEmptyRowForInsert(index);
        // The first shown row after the insert; when it is the new row itself, there is no
        // partition to copy from.
        IDSGridDataRow first = getConsolidatedRows().get(0);
        if (first != row) {
            // Cells 0 and 1 come from the first row, so every partition shares them.
            row.getValues()[0] = first.getValue(0);
            row.getValues()[1] = first.getValue(1);
        }
        return row;
    }

    @Override
    protected void updateMetaData(DSOLTPGridDataRow row, int index) {
        ZPropertiesPartitionTable table = (ZPropertiesPartitionTable) getTable();
        // Runs on every edit, before the index is checked.
        RowDatatoMetaDataUtil.resetInsertPartitionRowValues(row, table);
        // A row past the list's end adds no partition; only an existing one is updated.
        if (index < getMetaDataList().size()) {
            ConvertRowDataToMetaData.updatePartitionData(row, table.getPartitionList().get(index), false);
        }
    }

    @Override
    protected List<?> getMetaDataList() {
        return ((ZPropertiesPartitionTable) getTable()).getPartitionList();
    }
}
