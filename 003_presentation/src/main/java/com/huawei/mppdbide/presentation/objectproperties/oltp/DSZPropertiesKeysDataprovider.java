package com.huawei.mppdbide.presentation.objectproperties.oltp;

import com.huawei.mppdbide.bl.ztable.ZPropertiesKeyConstraintMetadata;
import com.huawei.mppdbide.bl.ztable.ZPropertiesTableMetadata;
import com.huawei.mppdbide.presentation.tablespace.DSOLTPGridDataRow;
import com.huawei.mppdbide.presentation.objectproperties.IServerObjectProperties;

import java.util.List;

/**
 * Title: class
 * 
 * Description: The Class DSZPropertiesKeysDataprovider. The Keys tab of a
 * table's properties.
 */
public class DSZPropertiesKeysDataprovider extends AbstractDSZPropertiesGridDataProvider {

    /**
     * Instantiates a new provider.
     *
     * @param rows the rows, header first
     * @param tabName the tab name
     * @param serverObjectProperties the properties
     */
    public DSZPropertiesKeysDataprovider(List<String[]> rows, String tabName,
            IServerObjectProperties serverObjectProperties) {
        super(rows, tabName, serverObjectProperties);
    }

    @Override
    protected void updateMetaData(DSOLTPGridDataRow row, int index) {
        ZPropertiesTableMetadata table = (ZPropertiesTableMetadata) getTable();
        // A row past the end of the keys list is new, so a key constraint is added for it before
        // the get below reads it back.
        if (index >= getMetaDataList().size()) {
            table.addKeysList(new ZPropertiesKeyConstraintMetadata(null, table));
        }
        ConvertRowDataToMetaData.updateKeyConstraintData(row, table.getKeysList().get(index), false);
    }

    @Override
    protected List<?> getMetaDataList() {
        // The table's key constraints, one for each row of the tab.
        return ((ZPropertiesTableMetadata) getTable()).getKeysList();
    }
}
