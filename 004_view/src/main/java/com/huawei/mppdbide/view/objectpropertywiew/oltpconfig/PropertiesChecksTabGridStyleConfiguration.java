package com.huawei.mppdbide.view.objectpropertywiew.oltpconfig;

import com.huawei.mppdbide.view.component.IGridUIPreference;
import com.huawei.mppdbide.view.component.grid.IDataGridContext;
import com.huawei.mppdbide.view.component.grid.core.DSAbstractRegistryConfiguration;
import com.huawei.mppdbide.view.objectpropertywiew.configregistry.PropertiesChecksTabRegistryConfiguration;

import org.eclipse.nebula.widgets.nattable.layer.cell.ColumnOverrideLabelAccumulator;

/**
 * 
 * Title: class
 *  PropertiesChecksTabGridStyleConfiguration 
 *  Description: The Class PropertiesChecksTabGridStyleConfiguration.
 * 
 */
public class PropertiesChecksTabGridStyleConfiguration extends EditZTablePropertiesGridStyleConfiguration {

	/**
	 * Gets the registry configuration for the checks tab columns.
	 *
	 * @param columnLabelAccumulator
	 *            the column label accumulator
	 * @param dataGridContext
	 *            the data grid context
	 * @param uiPref
	 *            the ui pref
	 * @return the registry configuration
	 */
	public static DSAbstractRegistryConfiguration getPropertiesCheckDatatypeColumnAccumulator(
			ColumnOverrideLabelAccumulator columnLabelAccumulator, IDataGridContext dataGridContext,
			IGridUIPreference uiPref) {
		// This is a static factory for the checks tab. It returns
		// PropertiesChecksTabRegistryConfiguration instead of the inherited RegistryConfiguration.
		// The accumulator, context and preference are passed through as given.
		return new PropertiesChecksTabRegistryConfiguration(columnLabelAccumulator, dataGridContext, uiPref);
	}

}
