/*
 * Toolbar manager for the column properties tab, adding nothing to its parent; its package-private
 * constructor limits creation to this package.
 */
package com.huawei.mppdbide.view.objectpropertywiew.oltp;

import com.huawei.mppdbide.presentation.objectproperties.oltp.AbstractDSZPropertiesGridDataProvider;

/**
 * 
 * Title: class
 * 
 * Description: The Class ColumnsToolBarManager.
 * 
 */

public class ColumnsToolBarManager extends AbstractToolBarManager {

    ColumnsToolBarManager(AbstractDSZPropertiesGridDataProvider ztblGridProvider) {
        super(ztblGridProvider);
    }

}
