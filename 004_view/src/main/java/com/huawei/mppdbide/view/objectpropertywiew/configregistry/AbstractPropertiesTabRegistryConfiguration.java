package com.huawei.mppdbide.view.objectpropertywiew.configregistry;

import com.huawei.mppdbide.presentation.grid.IDSGridColumnProvider;
import com.huawei.mppdbide.presentation.grid.IDSGridDataProvider;
import com.huawei.mppdbide.view.component.IGridUIPreference;
import com.huawei.mppdbide.view.component.grid.IDataGridContext;
import com.huawei.mppdbide.view.component.grid.core.DSAbstractRegistryConfiguration;
import com.huawei.mppdbide.view.objectpropertywiew.oltpconfig.EditTablePropertiesGridStyleConfiguration;

import org.eclipse.nebula.widgets.nattable.config.IConfigRegistry;
import org.eclipse.nebula.widgets.nattable.edit.EditConfigAttributes;
import org.eclipse.nebula.widgets.nattable.edit.editor.ICellEditor;
import org.eclipse.nebula.widgets.nattable.layer.cell.ColumnOverrideLabelAccumulator;
import org.eclipse.nebula.widgets.nattable.style.DisplayMode;

/**
 * Title: class
 * 
 * Description: The Class AbstractPropertiesTabRegistryConfiguration. The
 * labels and editors of a tab of a table being edited: those all tabs share,
 * and the dialogs that its own cells open.
 */
public abstract class AbstractPropertiesTabRegistryConfiguration extends DSAbstractRegistryConfiguration {
    /**
     * The shared labels and editors, built on the same accumulator so both sets of labels land on
     * it.
     */
    private final DSAbstractRegistryConfiguration common;
    private final IDataGridContext dataGridContext;
    private ColumnOverrideLabelAccumulator columnLabelAccumulator;

    /**
     * Instantiates a new configuration.
     *
     * @param columnLabelAccumulator the column label accumulator
     * @param dataGridContext the grid's context
     * @param uiPref how the grid behaves
     */
    protected AbstractPropertiesTabRegistryConfiguration(ColumnOverrideLabelAccumulator columnLabelAccumulator,
            IDataGridContext dataGridContext, IGridUIPreference uiPref) {
        this.common = EditTablePropertiesGridStyleConfiguration
                .getEditPropertiesDatatypeColumnAccumulator(columnLabelAccumulator, dataGridContext, uiPref);
        this.dataGridContext = dataGridContext;
        this.columnLabelAccumulator = columnLabelAccumulator;
    }

    @Override
    public void configureRegistry(IConfigRegistry configRegistry) {
        // Shared settings go first; the dialog editors are registered after them, on labels placed
        // ahead of the shared ones.
        common.configureRegistry(configRegistry);
        registerDialogEditors(configRegistry, dataGridContext.getDataProvider());
    }

    /**
     * Registers the editors that open a dialog for the tab's cells.
     *
     * @param configRegistry the config registry
     * @param dataProvider the tab
     */
    protected abstract void registerDialogEditors(IConfigRegistry configRegistry, IDSGridDataProvider dataProvider);

    /**
     * Makes a column's cells open a dialog, ahead of the shared editors.
     *
     * @param configRegistry the config registry
     * @param columnIndex the column index
     * @param editor the editor that opens the dialog
     */
    protected void registerDialogEditor(IConfigRegistry configRegistry, int columnIndex, ICellEditor editor) {
        // One label per column, e.g. column 3 gets "DIALOG_CELL_3".
        String label = "DIALOG_CELL_" + columnIndex;
        // Putting the label on top makes its editor win over the shared editors of that column.
        columnLabelAccumulator.registerColumnOverridesOnTop(columnIndex, label);
        // Registered for NORMAL display mode only.
        configRegistry.registerConfigAttribute(EditConfigAttributes.CELL_EDITOR, editor, DisplayMode.NORMAL, label);
    }

    @Override
    public void registerUiRegistryToEachColumn(IConfigRegistry configRegistry,
            IDSGridColumnProvider columnDataProvider) {
        common.registerUiRegistryToEachColumn(configRegistry, columnDataProvider);
    }

    @Override
    public void registerConfigLabelsOnColumns(ColumnOverrideLabelAccumulator lblAccumulator,
            IDSGridColumnProvider colDp) {
        common.registerConfigLabelsOnColumns(lblAccumulator, colDp);
    }

    @Override
    public void setColumnLabelAccumulator(ColumnOverrideLabelAccumulator columnLabelAccumulator) {
        // Both must use the same accumulator. The dialog labels go onto whichever accumulator was
        // set last, so set it before configureRegistry runs.
        this.columnLabelAccumulator = columnLabelAccumulator;
        common.setColumnLabelAccumulator(columnLabelAccumulator);
    }
}
