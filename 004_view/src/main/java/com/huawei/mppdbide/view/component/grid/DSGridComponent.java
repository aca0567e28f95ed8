package com.huawei.mppdbide.view.component.grid;

import com.huawei.mppdbide.view.component.DSGridStateMachine;
import com.huawei.mppdbide.view.component.grid.core.DataGrid;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Title: class
 * 
 * Description: The Class DSGridComponent. A grid in its own composite, which
 * is disabled while the grid loads.
 */
public class DSGridComponent extends Composite {
    private final DataGrid dataGrid;
    private final DSGridStateMachine gridStateMachine;

    /**
     * Creates the grid in a composite of its own.
     *
     * @param parent the parent
     * @param dataGrid the grid
     * @param gridStateMachine the grid's state
     */
    public DSGridComponent(Composite parent, DataGrid dataGrid, DSGridStateMachine gridStateMachine) {
        super(parent, SWT.NONE);
        this.dataGrid = dataGrid;
        this.gridStateMachine = gridStateMachine;
        // FillLayout stretches the grid's table, this composite's child, over the whole composite.
        setLayout(new FillLayout());
        dataGrid.createComponent(this);
    }

    /**
     * Gets the grid.
     *
     * @return the data grid
     */
    public DataGrid getDataGrid() {
        return dataGrid;
    }

    /**
     * Sets whether the grid loads.
     *
     * @param isLoading true while it loads
     */
    public void setLoadingStatus(boolean isLoading) {
        // The state is set even once the composite is disposed, so edits stay blocked; only
        // setEnabled is skipped, because SWT throws on a disposed widget.
        gridStateMachine.setLoading(isLoading);
        if (!isDisposed()) {
            setEnabled(!isLoading);
        }
    }
}
