package com.huawei.mppdbide.presentation.objectproperties.oltp;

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
}
