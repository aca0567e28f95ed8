package com.huawei.mppdbide.presentation.objectproperties.oltp;

import com.huawei.mppdbide.bl.serverdatacache.zcache.ZDatabase;
import com.huawei.mppdbide.bl.ztable.ZPropertiesIndexMetadata;
import com.huawei.mppdbide.bl.ztable.ZPropertiesTableMetadata;
import com.huawei.mppdbide.presentation.tablespace.DSOLTPGridDataRow;
import com.huawei.mppdbide.presentation.objectproperties.IServerObjectProperties;

import java.util.List;

/**
 * Title: class
 * 
 * Description: The Class DSZPropertiesIndexDataprovider. The Index tab of a
 * table's properties.
 */
public class DSZPropertiesIndexDataprovider extends AbstractDSZPropertiesGridDataProvider {

    /**
     * Instantiates a new provider.
     *
     * @param rows the rows, header first
     * @param tabName the tab name
     * @param serverObjectProperties the properties
     */
    public DSZPropertiesIndexDataprovider(List<String[]> rows, String tabName,
            IServerObjectProperties serverObjectProperties) {
        super(rows, tabName, serverObjectProperties);
    }

    @Override
    protected void updateMetaData(DSOLTPGridDataRow row, int index) {
        ZPropertiesTableMetadata table = (ZPropertiesTableMetadata) getTable();
        // A row past the end of the index list is new, so an index is added for it before the get
        // below reads it back.
        if (index >= getMetaDataList().size()) {
            // The new index is given the table's database, not the table itself.
            table.addIndexList(new ZPropertiesIndexMetadata(null, (ZDatabase) table.getDatabase()));
        }
        ConvertRowDataToMetaData.updateIndexData(row, table.getIndexList().get(index), false);
    }

    @Override
    protected List<?> getMetaDataList() {
        // The table's indexes, one for each row of the tab.
        return ((ZPropertiesTableMetadata) getTable()).getIndexList();
    }
}
