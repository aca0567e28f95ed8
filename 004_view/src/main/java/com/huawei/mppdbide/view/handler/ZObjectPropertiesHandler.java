package com.huawei.mppdbide.view.handler;

import com.huawei.mppdbide.bl.serverdatacache.zcache.ZPartitionTable;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZSynonymMetaData;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZTableMetaData;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZViewMetaData;
import com.huawei.mppdbide.presentation.PropertyOperationType;
import com.huawei.mppdbide.presentation.objectproperties.IServerObjectProperties;
import com.huawei.mppdbide.presentation.objectproperties.oltp.PropertiesZViewImpl;
import com.huawei.mppdbide.presentation.objectproperties.oltp.ZPropertiesPartitionTableImpl;
import com.huawei.mppdbide.presentation.objectproperties.oltp.ZPropertiesSynonymImpl;
import com.huawei.mppdbide.presentation.objectproperties.oltp.ZPropertiesTableImpl;
import com.huawei.mppdbide.view.objectpropertywiew.ObjectPropertiesWorker;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

/**
 * Title: class
 * 
 * Description: The Class ZObjectPropertiesHandler. Shows the properties of
 * the selected table, partitioned table, view or synonym.
 */
public class ZObjectPropertiesHandler {

    /**
     * Loads the properties, with the model of the object's type, and shows
     * them.
     */
    @Execute
    public void execute() {
        Object obj = IHandlerUtilities.getObjectBrowserSelectedObject();
        IServerObjectProperties properties;
        // ZPartitionTable is tested before ZTableMetaData, so an object that is both gets the
        // partition model.
        if (obj instanceof ZPartitionTable) {
            // Opened to view only; the window gets no save buttons.
            properties = new ZPropertiesPartitionTableImpl(obj, PropertyOperationType.PROPERTY_OPERATION_VIEW);
        } else if (obj instanceof ZTableMetaData) {
            properties = new ZPropertiesTableImpl(obj);
        } else if (obj instanceof ZViewMetaData) {
            properties = new PropertiesZViewImpl(obj);
        } else if (obj instanceof ZSynonymMetaData) {
            properties = new ZPropertiesSynonymImpl(obj);
        } else {
            // Any other selection schedules no job.
            return;
        }
        new ObjectPropertiesWorker(properties).schedule();
    }

    /**
     * Can execute on a table, view or synonym.
     *
     * @return true, if one is selected
     */
    @CanExecute
    public boolean canExecute() {
        Object obj = IHandlerUtilities.getObjectBrowserSelectedObject();
        // A partitioned table is admitted only when it is also one of these types.
        return obj instanceof ZTableMetaData || obj instanceof ZViewMetaData || obj instanceof ZSynonymMetaData;
    }
}
