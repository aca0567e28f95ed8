/*
 * Decides, column by column, how the edit-table properties grid shows and edits its cells. The
 * static factory builds a RegistryConfiguration that holds the grid context and label accumulator.
 * When NatTable calls configureRegistry, it reads the column names from the context's data
 * provider. It first tags every column with one of three config labels, then registers a checkbox
 * setup or a text cell editor for each label. Columns are matched by display name, so renaming a
 * header changes which label and editor that column gets.
 */
package com.huawei.mppdbide.view.objectpropertywiew.oltpconfig;

import com.huawei.mppdbide.presentation.grid.IDSGridColumnProvider;
import com.huawei.mppdbide.utils.loader.MessageConfigLoader;
import com.huawei.mppdbide.view.component.IGridUIPreference;
import com.huawei.mppdbide.view.component.grid.EditTableGridStyleConfiguration;
import com.huawei.mppdbide.view.component.grid.IDataGridContext;
import com.huawei.mppdbide.view.component.grid.core.DSAbstractRegistryConfiguration;
import com.huawei.mppdbide.view.component.grid.core.DSTextCellEditor;

import org.eclipse.nebula.widgets.nattable.config.IConfigRegistry;
import org.eclipse.nebula.widgets.nattable.edit.EditConfigAttributes;
import org.eclipse.nebula.widgets.nattable.layer.cell.ColumnOverrideLabelAccumulator;
import org.eclipse.nebula.widgets.nattable.style.DisplayMode;

/**
 * 
 * Title: class
 *  EditTablePropertiesGridStyleConfiguration 
 *  Description: The Class EditTablePropertiesGridStyleConfiguration.
 * 
 */
public class EditTablePropertiesGridStyleConfiguration extends EditTableGridStyleConfiguration {

	/**
	 * Gets the registry configuration for the edit properties grid columns.
	 *
	 * @param columnLabelAccumulator
	 *            the column label accumulator
	 * @param dataGridContext
	 *            the data grid context
	 * @param uiPref
	 *            the ui pref
	 * @return the registry configuration
	 */
	public static DSAbstractRegistryConfiguration getEditPropertiesDatatypeColumnAccumulator(
			ColumnOverrideLabelAccumulator columnLabelAccumulator, IDataGridContext dataGridContext,
			IGridUIPreference uiPref) {
		// Each call gives a fresh configuration bound to the given accumulator and context; uiPref
		// is passed on but the constructor does not keep it.
		return new RegistryConfiguration(columnLabelAccumulator, dataGridContext, uiPref);
	}

	/**
	 * The Class RegistryConfiguration.
	 */
	protected static final class RegistryConfiguration extends DSAbstractRegistryConfiguration {
		/**
		 * These six names come from the message properties and are read once, when the class is
		 * initialised. They are matched case-insensitively and together form the set of columns
		 * shown as checkbox booleans.
		 */
		private static final String IS_NULLABLE = MessageConfigLoader.getProperty("OLTP_PROP_COLUMNTAB_ISNULLABLE");
		private static final String IS_UNIQUE=MessageConfigLoader.getProperty("OLTP_PROP_INDEXTAB_ISUNIQUE");
		private static final String ENABLED=MessageConfigLoader.getProperty("OLTP_PROP_CHECKTAB_ENABLED");
		private static final String DEFERRABLE=MessageConfigLoader.getProperty("OLTP_PROP_KEYTAB_DEFERRABLE");
		private static final String DEFERRED =MessageConfigLoader.getProperty("OLTP_PROP_KEYTAB_DEFERRED");
		private static final String VALIDATED=MessageConfigLoader.getProperty("OLTP_PROP_KEYTAB_VALIDATED");
		private IDataGridContext dataGridContext;
		private ColumnOverrideLabelAccumulator columnLabelAccumulator;

		protected RegistryConfiguration(ColumnOverrideLabelAccumulator columnLabelAccumulator,
				IDataGridContext dataGridContext, IGridUIPreference uiPref) {
			this.columnLabelAccumulator = columnLabelAccumulator;
			this.dataGridContext = dataGridContext;

		}

		/**
		 * Configure the UI registries.
		 *
		 * @param configRegistry
		 *            the config registry
		 */
		@Override
		public void configureRegistry(IConfigRegistry configRegistry) {
			// The column provider is fetched on every call, so labels and editors follow the
			// provider's current columns. Labels are registered before editors because each editor
			// is keyed by label string, not by column index.
			IDSGridColumnProvider columnDataProvider = dataGridContext.getDataProvider().getColumnDataProvider();
			registerConfigLabelsOnColumns(this.columnLabelAccumulator, columnDataProvider);
			registerUiRegistryToEachColumn(configRegistry, columnDataProvider);
		}

		/**
		 * Register ui registry to each column.
		 *
		 * @param configRegistry
		 *            the config registry
		 * @param columnDataProvider
		 *            the column data provider
		 */
		@Override
		public void registerUiRegistryToEachColumn(IConfigRegistry configRegistry,
				IDSGridColumnProvider columnDataProvider) {
			int colCount = columnDataProvider.getColumnCount();

			for (int i = 0; i < colCount; i++) {
				String colName = columnDataProvider.getColumnName(i);
				// The localized boolean names are tested before the literal names, so a column
				// whose name matches both a property value and, for example, "Enabled" ends up as
				// a checkbox. Each matching column repeats the same checkbox registration.
				if (IS_NULLABLE.equalsIgnoreCase(colName) ) {
					EditTableGridStyleConfiguration.checkBoxRegistry(configRegistry);
				}
				else if(IS_UNIQUE.equalsIgnoreCase(colName)|| ENABLED.equalsIgnoreCase(colName)
						|| DEFERRABLE.equalsIgnoreCase(colName) || DEFERRED.equalsIgnoreCase(colName)
						|| VALIDATED.equalsIgnoreCase(colName)) {
					EditTableGridStyleConfiguration.checkBoxRegistry(configRegistry);
				} 
				else if ("Value".equals(colName) || "Comment".equals(colName) || "Enabled".equals(colName)
						|| "Name".equals(colName)) {
					// Unlike the localized names, the literal names are compared case-sensitively.
					// The editor is registered under the PARTIAL_COPY_CELL label, so it serves
					// every column given that label, whichever name triggered the registration.
					configRegistry.registerConfigAttribute(EditConfigAttributes.CELL_EDITOR, new DSTextCellEditor(),
							DisplayMode.NORMAL, "PARTIAL_COPY_CELL");
				} else {
					// If encounters the unknown column data name, it sets a
					// general registry
					configRegistry.registerConfigAttribute(EditConfigAttributes.CELL_EDITOR, new DSTextCellEditor(),
							DisplayMode.NORMAL, "DISTRIBUTED_COLUMN");
				}

			}

		}

		/**
		 * Register config labels on columns.
		 *
		 * @param lblAccumulator
		 *            the label accumulator
		 * @param colDp
		 *            the column data provider
		 */

		@Override
		public void registerConfigLabelsOnColumns(ColumnOverrideLabelAccumulator lblAccumulator,
				IDSGridColumnProvider colDp) {
			int colCount = colDp.getColumnCount();
			for (int i = 0; i < colCount; i++) {
				String colName = colDp.getColumnName(i);
				// Each column index gets exactly one override label. For example, a column named
				// "Name" at index 2 fails all six boolean checks, matches the literal list and
				// becomes registerColumnOverrides(2, "PARTIAL_COPY_CELL"). An unrecognised name
				// such as "Owner" falls through to DISTRIBUTED_COLUMN.
				if (IS_NULLABLE.equalsIgnoreCase(colName) ||  IS_UNIQUE.equalsIgnoreCase(colName)|| ENABLED.equalsIgnoreCase(colName)
					|| DEFERRABLE.equalsIgnoreCase(colName) || DEFERRED.equalsIgnoreCase(colName)
						|| VALIDATED.equalsIgnoreCase(colName) )
						{
					lblAccumulator.registerColumnOverrides(i, "BOOLEAN_DATATYPE");
				} else if ("Value".equals(colName) || "Comment".equals(colName) || "Enabled".equals(colName)
						|| "Name".equals(colName)||"Columns".equals(colName)) {
					lblAccumulator.registerColumnOverrides(i, "PARTIAL_COPY_CELL");
				} else {
					lblAccumulator.registerColumnOverrides(i, "DISTRIBUTED_COLUMN");
				}
			}

		}

		/**
		 * Replaces the accumulator used by the next configureRegistry call; labels already
		 * registered on the old accumulator are left as they are.
		 */
		@Override
		public void setColumnLabelAccumulator(ColumnOverrideLabelAccumulator columnLabelAccumulator) {
			this.columnLabelAccumulator = columnLabelAccumulator;
		}
	}
}
