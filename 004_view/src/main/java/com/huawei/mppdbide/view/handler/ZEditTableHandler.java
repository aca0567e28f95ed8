package com.huawei.mppdbide.view.handler;

import com.huawei.mppdbide.bl.serverdatacache.zcache.ZPartitionTable;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZTableMetaData;
import com.huawei.mppdbide.presentation.PropertyOperationType;
import com.huawei.mppdbide.presentation.objectproperties.oltp.ZEditPropertiesTableImpl;
import com.huawei.mppdbide.presentation.objectproperties.oltp.ZPropertiesPartitionTableImpl;
import com.huawei.mppdbide.view.objectpropertywiew.ObjectPropertiesWorker;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

/**
 * Title: class
 * 
 * Description: The Class ZEditTableHandler. Opens the selected table's
 * properties to edit them.
 */
public class ZEditTableHandler {

    /**
     * Loads the table's properties, in edit mode, and shows them.
     */
    @Execute
    public void execute() {
        Object obj = IHandlerUtilities.getObjectBrowserSelectedObject();
        // A partitioned table gets the partition model in edit mode; every other table gets the
        // edit model.
        new ObjectPropertiesWorker(obj instanceof ZPartitionTable
                ? new ZPropertiesPartitionTableImpl(obj, PropertyOperationType.PROPERTY_OPERATION_EDIT)
                : new ZEditPropertiesTableImpl(obj)).schedule();
    }

    /**
     * Can execute on a table.
     *
     * @return true, if a table is selected
     */
    @CanExecute
    public boolean canExecute() {
        // This check is the only guard: execute passes the object on as it is.
        return IHandlerUtilities.getObjectBrowserSelectedObject() instanceof ZTableMetaData;
    }
}
