package com.huawei.mppdbide.view.objectpropertywiew.configregistry;

import com.huawei.mppdbide.presentation.grid.IDSGridDataProvider;
import com.huawei.mppdbide.view.component.IGridUIPreference;
import com.huawei.mppdbide.view.component.grid.IDataGridContext;

import org.eclipse.nebula.widgets.nattable.config.IConfigRegistry;
import org.eclipse.nebula.widgets.nattable.layer.cell.ColumnOverrideLabelAccumulator;

/**
 * Title: class
 * 
 * Description: The Class PropertiesGeneralTabRegistryConfiguration. The labels
 * and editors of the general tab of a table being edited: a property and its value.
 */
public class PropertiesGeneralTabRegistryConfiguration extends AbstractPropertiesTabRegistryConfiguration {

    /**
     * Instantiates a new configuration.
     *
     * @param columnLabelAccumulator the column label accumulator
     * @param dataGridContext the grid's context
     * @param uiPref how the grid behaves
     */
    public PropertiesGeneralTabRegistryConfiguration(ColumnOverrideLabelAccumulator columnLabelAccumulator,
            IDataGridContext dataGridContext, IGridUIPreference uiPref) {
        // Everything comes from the shared configuration.
        super(columnLabelAccumulator, dataGridContext, uiPref);
    }

    /**
     * Left empty on purpose: no cell of the General tab opens a dialog, so it has only the shared
     * labels and editors.
     */
    @Override
    protected void registerDialogEditors(IConfigRegistry configRegistry, IDSGridDataProvider dataProvider) {
    }
}
