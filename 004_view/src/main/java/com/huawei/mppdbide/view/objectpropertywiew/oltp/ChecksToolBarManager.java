package com.huawei.mppdbide.view.objectpropertywiew.oltp;

import com.huawei.mppdbide.presentation.objectproperties.oltp.AbstractDSZPropertiesGridDataProvider;

/**
 * Title: ChecksToolBarManager
 * 
 * Description: Toolbar manager for Checks tab.
 * 
 * 
 */
public class ChecksToolBarManager extends AbstractToolBarManager {

	/**
	 * @param dataProvider
	 *            AbstractDSZPropertiesGridDataProvider
	 */
	ChecksToolBarManager(AbstractDSZPropertiesGridDataProvider dataProvider) {
		// Package-private. It passes the provider to the base class unchanged and adds no
		// checks-specific behaviour.
		super(dataProvider);
	}

}
