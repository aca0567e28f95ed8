package com.huawei.mppdbide.view.objectpropertywiew.oltpconfig;

import org.eclipse.nebula.widgets.nattable.config.IConfigRegistry;

/**
 * 
 * Title: class
 *  EditZTablePropertiesGridStyleConfiguration 
 *  Description: The Class EditZTablePropertiesGridStyleConfiguration.
 * 
 */

public class EditZTablePropertiesGridStyleConfiguration
		extends EditTablePropertiesGridStyleConfiguration {
	public EditZTablePropertiesGridStyleConfiguration() {
	}

	/**
	 * Configure the UI registries.
	 *
	 * @param configRegistry
	 *            the config registry
	 */
	@Override
	public void configureRegistry(IConfigRegistry configRegistry) {

		super.configureRegistry(configRegistry);
	}


}
