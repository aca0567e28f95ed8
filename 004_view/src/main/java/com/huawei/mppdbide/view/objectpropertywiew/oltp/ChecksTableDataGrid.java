/*
 * Builds the grid for the checks tab, choosing its style and datatype label configuration
 * according to whether the UI preference allows editing. When editing is enabled, both come from
 * the checks-tab grid style configuration. When editing is disabled, both come from
 * TablePropertiesStyleConfiguration. Column labels always come from a checks-tab accumulator built
 * over the body data layer and the data provider.
 */
package com.huawei.mppdbide.view.objectpropertywiew.oltp;

import com.huawei.mppdbide.presentation.grid.IDSGridDataProvider;
import com.huawei.mppdbide.utils.observer.DSEventTable;
import com.huawei.mppdbide.view.component.DSGridStateMachine;
import com.huawei.mppdbide.view.component.IGridUIPreference;
import com.huawei.mppdbide.view.component.grid.core.DSAbstractRegistryConfiguration;
import com.huawei.mppdbide.view.objectpropertywiew.oltpconfig.PropertiesChecksTabGridStyleConfiguration;

import org.eclipse.nebula.widgets.nattable.config.AbstractRegistryConfiguration;
import org.eclipse.nebula.widgets.nattable.layer.cell.ColumnOverrideLabelAccumulator;

/**
 * Checks Properties Tab StandaloneTable DataGrid
 * 
 * 
 *
 */
public class ChecksTableDataGrid extends TableDataGrid {
	/**
	 * Constructor
	 * 
	 * @param uiPref
	 *            IGridUIPreference
	 * @param dataProvider
	 *            IDSGridDataProvider
	 * @param eventTable
	 *            DSEventTable
	 * @param stateMachine
	 *            DSGridStateMachine
	 */
	public ChecksTableDataGrid(IGridUIPreference uiPref, IDSGridDataProvider dataProvider, DSEventTable eventTable,
			DSGridStateMachine stateMachine) {
		super(uiPref, dataProvider, eventTable, stateMachine);
	}

	/**
	 * Return AbstractRegistryConfiguration object
	 * 
	 */
	@Override
	public AbstractRegistryConfiguration getRegistryConfiguration() {

		// getDatatypeAccumulator tests the same isEnableEdit flag, so keep both branches in step
		// so that style and accumulator come from the same configuration class.
		if (uiPref.isEnableEdit()) {
			return new PropertiesChecksTabGridStyleConfiguration();
		} else {
			return new TablePropertiesStyleConfiguration(dataProvider);
		}

	}

	@Override
	protected DSAbstractRegistryConfiguration getDatatypeAccumulator() {
		if (uiPref.isEnableEdit()) {
			// The editable branch needs the data context and the UI preference, while the
			// read-only branch below needs only the data provider.
			return PropertiesChecksTabGridStyleConfiguration
					.getPropertiesCheckDatatypeColumnAccumulator(colLabelAccumulator, dataContext, uiPref);
		} else {
			return TablePropertiesStyleConfiguration.getColumnAccumulator(colLabelAccumulator, dataProvider);
		}

	}

	@Override
	protected ColumnOverrideLabelAccumulator getColumnLabelAccumulator() {
		// A new accumulator is created on each call, built over the inherited body data layer and
		// data provider.
		return new ZTablePropertiesChkTabGridColLabelAccumulator(bodyDataLayer, dataProvider);
	}
}
