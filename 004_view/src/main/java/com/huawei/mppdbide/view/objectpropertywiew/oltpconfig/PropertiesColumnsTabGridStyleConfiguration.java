package com.huawei.mppdbide.view.objectpropertywiew.oltpconfig;

import com.huawei.mppdbide.view.component.IGridUIPreference;
import com.huawei.mppdbide.view.component.grid.IDataGridContext;
import com.huawei.mppdbide.view.component.grid.core.DSAbstractRegistryConfiguration;
import com.huawei.mppdbide.view.objectpropertywiew.configregistry.PropertiesColumnsTabRegistryConfiguration;

import org.eclipse.nebula.widgets.nattable.layer.cell.ColumnOverrideLabelAccumulator;

/**
 * 
 * Title: class
 *  PropertiesColumnsTabGridStyleConfiguration 
 *  Description: The Class PropertiesColumnsTabGridStyleConfiguration.
 * 
 */
public class PropertiesColumnsTabGridStyleConfiguration extends EditZTablePropertiesGridStyleConfiguration {

	/**
	 * Gets the registry configuration for the columns tab columns.
	 *
	 * @param columnLabelAccumulator
	 *            the column label accumulator
	 * @param dataGridContext
	 *            the data grid context
	 * @param uiPref
	 *            the ui pref
	 * @return the registry configuration
	 */
	public static DSAbstractRegistryConfiguration getPropertiesColumnDatatypeColumnAccumulator(
			ColumnOverrideLabelAccumulator columnLabelAccumulator, IDataGridContext dataGridContext,
			IGridUIPreference uiPref) {
		// This is a static factory for the columns tab. It returns
		// PropertiesColumnsTabRegistryConfiguration in place of the inherited
		// RegistryConfiguration and passes all three arguments through unchanged.
		return new PropertiesColumnsTabRegistryConfiguration(columnLabelAccumulator, dataGridContext, uiPref);
	}

}
