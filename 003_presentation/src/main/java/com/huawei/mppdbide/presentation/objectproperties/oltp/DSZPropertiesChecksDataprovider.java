package com.huawei.mppdbide.presentation.objectproperties.oltp;

import com.huawei.mppdbide.bl.ztable.ZPropertiesChecksConstraintMetadata;
import com.huawei.mppdbide.bl.ztable.ZPropertiesTableMetadata;
import com.huawei.mppdbide.presentation.tablespace.DSOLTPGridDataRow;
import com.huawei.mppdbide.presentation.objectproperties.IServerObjectProperties;

import java.util.List;

/**
 * Title: class
 * 
 * Description: The Class DSZPropertiesChecksDataprovider. The Checks tab of a
 * table's properties.
 */
public class DSZPropertiesChecksDataprovider extends AbstractDSZPropertiesGridDataProvider {

    /**
     * Instantiates a new provider.
     *
     * @param rows the rows, header first
     * @param tabName the tab name
     * @param serverObjectProperties the properties
     */
    public DSZPropertiesChecksDataprovider(List<String[]> rows, String tabName,
            IServerObjectProperties serverObjectProperties) {
        super(rows, tabName, serverObjectProperties);
    }

    @Override
    protected void updateMetaData(DSOLTPGridDataRow row, int index) {
        ZPropertiesTableMetadata table = (ZPropertiesTableMetadata) getTable();
        // A row past the end of the check list is new, so a constraint is added for it first and
        // the get below then finds it.
        if (index >= getMetaDataList().size()) {
            table.addCheckList(new ZPropertiesChecksConstraintMetadata(null, table));
        }
        ConvertRowDataToMetaData.updateCheckConstraintData(row, table.getCheckList().get(index), false);
    }

    @Override
    protected List<?> getMetaDataList() {
        // The table's check constraints, one for each row of the tab.
        return ((ZPropertiesTableMetadata) getTable()).getCheckList();
    }
}
