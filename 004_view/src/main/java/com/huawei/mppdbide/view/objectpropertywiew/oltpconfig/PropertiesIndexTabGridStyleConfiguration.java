package com.huawei.mppdbide.view.objectpropertywiew.oltpconfig;

import com.huawei.mppdbide.view.component.IGridUIPreference;
import com.huawei.mppdbide.view.component.grid.IDataGridContext;
import com.huawei.mppdbide.view.component.grid.core.DSAbstractRegistryConfiguration;
import com.huawei.mppdbide.view.objectpropertywiew.configregistry.PropertiesIndexTabRegistryConfiguration;

import org.eclipse.nebula.widgets.nattable.layer.cell.ColumnOverrideLabelAccumulator;

/**
 * 
 * Title: class
 *  PropertiesIndexTabGridStyleConfiguration 
 *  Description: The Class PropertiesIndexTabGridStyleConfiguration.
 * 
 */
public class PropertiesIndexTabGridStyleConfiguration extends EditZTablePropertiesGridStyleConfiguration {

	/**
	 * Gets the registry configuration for the index tab columns.
	 *
	 * @param columnLabelAccumulator
	 *            the column label accumulator
	 * @param dataGridContext
	 *            the data grid context
	 * @param uiPref
	 *            the ui pref
	 * @return the registry configuration
	 */
	public static DSAbstractRegistryConfiguration getPropertiesIndexDatatypeColumnAccumulator(
			ColumnOverrideLabelAccumulator columnLabelAccumulator, IDataGridContext dataGridContext,
			IGridUIPreference uiPref) {
		// This is a static factory for the index tab. It returns
		// PropertiesIndexTabRegistryConfiguration in place of the inherited RegistryConfiguration,
		// with the same three arguments passed through unchanged.
		return new PropertiesIndexTabRegistryConfiguration(columnLabelAccumulator, dataGridContext, uiPref);
	}

}
