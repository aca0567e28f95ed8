package com.huawei.mppdbide.view.component.grid;

import com.huawei.mppdbide.presentation.grid.IDSGridDataProvider;

/**
 * Title: interface
 * 
 * Description: The Interface IDataGridContext. What a grid shows.
 */
public interface IDataGridContext {

    /**
     * Gets the data provider.
     *
     * @return the data provider
     */
    IDSGridDataProvider getDataProvider();
}
