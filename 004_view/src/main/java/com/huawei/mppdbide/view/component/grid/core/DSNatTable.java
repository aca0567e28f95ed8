package com.huawei.mppdbide.view.component.grid.core;

import org.eclipse.nebula.widgets.nattable.NatTable;
import org.eclipse.nebula.widgets.nattable.layer.ILayer;
import org.eclipse.swt.widgets.Composite;

/**
 * Title: class
 * 
 * Description: The Class DSNatTable. The program's NatTable.
 */
public class DSNatTable extends NatTable {

    /**
     * Instantiates a new DS nat table.
     *
     * @param parent the parent
     * @param layer the layer
     * @param autoconfigure true to add the default configuration
     */
    public DSNatTable(Composite parent, ILayer layer, boolean autoconfigure) {
        // With autoconfigure false, the caller must add every configuration and call configure
        // itself, as DataGrid does.
        super(parent, layer, autoconfigure);
    }
}
