package com.huawei.mppdbide.view.component.grid.core;

import com.huawei.mppdbide.presentation.grid.IDSGridColumnProvider;

import org.eclipse.nebula.widgets.nattable.config.AbstractRegistryConfiguration;
import org.eclipse.nebula.widgets.nattable.config.IConfigRegistry;
import org.eclipse.nebula.widgets.nattable.layer.cell.ColumnOverrideLabelAccumulator;

/**
 * Title: class
 * 
 * Description: The Class DSAbstractRegistryConfiguration. The labels and
 * editors of a grid's columns.
 */
public abstract class DSAbstractRegistryConfiguration extends AbstractRegistryConfiguration {

    /**
     * Registers the editors and painters of the columns' labels.
     *
     * @param configRegistry the config registry
     * @param columnDataProvider the columns
     */
    public abstract void registerUiRegistryToEachColumn(IConfigRegistry configRegistry,
            IDSGridColumnProvider columnDataProvider);

    /**
     * Labels each column.
     *
     * @param lblAccumulator the label accumulator
     * @param colDp the columns
     */
    public abstract void registerConfigLabelsOnColumns(ColumnOverrideLabelAccumulator lblAccumulator,
            IDSGridColumnProvider colDp);

    /**
     * Sets the column label accumulator.
     *
     * @param columnLabelAccumulator the new column label accumulator
     */
    public abstract void setColumnLabelAccumulator(ColumnOverrideLabelAccumulator columnLabelAccumulator);
}
