/*
 * Sets up the general-tab properties grid by reusing the parent's registry setup and, for the
 * General property view only, left-aligning cells that carry the BOOLEAN_DATATYPE label. A static
 * factory separately supplies the registry configuration that labels and edits the general tab's
 * columns.
 */
package com.huawei.mppdbide.view.objectpropertywiew.oltpconfig;

import com.huawei.mppdbide.presentation.grid.IDSGridDataProvider;
import com.huawei.mppdbide.presentation.objectproperties.oltp.IDSEditTablePropertiesGridDataProvider;
import com.huawei.mppdbide.view.component.IGridUIPreference;
import com.huawei.mppdbide.view.component.grid.IDataGridContext;
import com.huawei.mppdbide.view.component.grid.core.DSAbstractRegistryConfiguration;
import com.huawei.mppdbide.view.objectpropertywiew.configregistry.PropertiesGeneralTabRegistryConfiguration;

import org.eclipse.nebula.widgets.nattable.config.CellConfigAttributes;
import org.eclipse.nebula.widgets.nattable.config.IConfigRegistry;
import org.eclipse.nebula.widgets.nattable.layer.cell.ColumnOverrideLabelAccumulator;
import org.eclipse.nebula.widgets.nattable.style.CellStyleAttributes;
import org.eclipse.nebula.widgets.nattable.style.DisplayMode;
import org.eclipse.nebula.widgets.nattable.style.HorizontalAlignmentEnum;
import org.eclipse.nebula.widgets.nattable.style.Style;

/**
 * 
 * Title: class
 *  PropertiesGeneralTabGridStyleConfiguration 
 *  Description: The Class PropertiesGeneralTabGridStyleConfiguration.
 * 
 */
public class PropertiesGeneralTabGridStyleConfiguration extends EditTablePropertiesGridStyleConfiguration {
	
	/**
	 * Held as the edit-table provider type because configureRegistry needs getObjectPropertyName.
	 * The constructor casts, so passing any other provider type throws ClassCastException.
	 */
	private IDSEditTablePropertiesGridDataProvider dataProvider;
	public PropertiesGeneralTabGridStyleConfiguration(IDSGridDataProvider dataProvider) {
		this.dataProvider = (IDSEditTablePropertiesGridDataProvider) dataProvider;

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
		// The style is registered after the parent's setup, so in NORMAL display mode this left
		// alignment is the style stored for the BOOLEAN_DATATYPE label. For any other property
		// name the parent's settings are left unchanged. The comparison is exact and
		// case-sensitive.
		if(dataProvider.getObjectPropertyName().equals("General")) {
		Style normalBooleanStyle = new Style();
		normalBooleanStyle.setAttributeValue(CellStyleAttributes.HORIZONTAL_ALIGNMENT, HorizontalAlignmentEnum.LEFT);
		configRegistry.registerConfigAttribute(CellConfigAttributes.CELL_STYLE, normalBooleanStyle, DisplayMode.NORMAL,
				"BOOLEAN_DATATYPE");
		}
	}

	/**
	 * Gets the registry configuration for the general tab columns.
	 *
	 * @param columnLabelAccumulator
	 *            the column label accumulator
	 * @param dataGridContext
	 *            the data grid context
	 * @param uiPref
	 *            the ui pref
	 * @return the registry configuration
	 */
	public static DSAbstractRegistryConfiguration getGeneralDatatypeColumnAccumulator(
			ColumnOverrideLabelAccumulator columnLabelAccumulator, IDataGridContext dataGridContext,
			IGridUIPreference uiPref) {
		// Returns a new configuration on each call; uiPref is only forwarded.
		return new PropertiesGeneralTabRegistryConfiguration(columnLabelAccumulator, dataGridContext, uiPref);
	}

	
}
