package com.huawei.mppdbide.view.objectpropertywiew.oltp;

import com.huawei.mppdbide.presentation.grid.IDSGridDataProvider;

import org.eclipse.nebula.widgets.nattable.layer.ILayer;
import org.eclipse.nebula.widgets.nattable.layer.cell.ColumnOverrideLabelAccumulator;

/**
 * Title: class
 * 
 * Description: The Class ZTablePropertiesColTabGridColLabelAccumulator. The
 * labels of the Columns tab's columns, as its configurations register them.
 */
public class ZTablePropertiesColTabGridColLabelAccumulator extends ColumnOverrideLabelAccumulator {

    /**
     * Instantiates a new label accumulator.
     *
     * @param layer the body layer
     * @param dataProvider the tab
     */
    public ZTablePropertiesColTabGridColLabelAccumulator(ILayer layer, IDSGridDataProvider dataProvider) {
        // The accumulator starts with no labels. The tab's configurations register them on it
        // afterwards.
        super(layer);
    }
}
