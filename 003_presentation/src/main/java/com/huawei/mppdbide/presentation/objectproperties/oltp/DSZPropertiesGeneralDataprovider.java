package com.huawei.mppdbide.presentation.objectproperties.oltp;

import com.huawei.mppdbide.bl.ztable.ZPropertiesTableMetadata;
import com.huawei.mppdbide.presentation.tablespace.DSOLTPGridDataRow;
import com.huawei.mppdbide.presentation.objectproperties.IServerObjectProperties;

import java.util.List;

/**
 * Title: class
 * 
 * Description: The Class DSZPropertiesGeneralDataprovider. The General tab of a
 * table's properties.
 */
public class DSZPropertiesGeneralDataprovider extends AbstractDSZPropertiesGridDataProvider {

    /**
     * Instantiates a new provider.
     *
     * @param rows the rows, header first
     * @param tabName the tab name
     * @param serverObjectProperties the properties
     */
    public DSZPropertiesGeneralDataprovider(List<String[]> rows, String tabName,
            IServerObjectProperties serverObjectProperties) {
        super(rows, tabName, serverObjectProperties);
    }

    @Override
    protected void updateMetaData(DSOLTPGridDataRow row, int index) {
        // Edits go to the table itself, so the index is unused. A table of another type is left
        // alone, and deletes remove nothing because getMetaDataList stays null.
        if (getTable() instanceof ZPropertiesTableMetadata) {
            ConvertRowDataToMetaData.updateTableData(row, (ZPropertiesTableMetadata) getTable(), false);
        }
    }
}
