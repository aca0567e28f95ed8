package com.huawei.mppdbide.view.handler;

import com.huawei.mppdbide.bl.serverdatacache.zgroups.ZTableObjectGroup;
import com.huawei.mppdbide.presentation.objectproperties.oltp.ZCreateTableObjectImpl;
import com.huawei.mppdbide.view.objectpropertywiew.ObjectPropertiesWorker;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

/**
 * Title: class
 * 
 * Description: The Class ZCreateTableHandler. Opens the properties of a new
 * table, empty, in the schema of the selected table group.
 */
public class ZCreateTableHandler {

    /**
     * Shows the new table's properties to fill in.
     */
    @Execute
    public void execute() {
        // The cast holds only because canExecute admits nothing but a ZTableObjectGroup.
        ZTableObjectGroup group = (ZTableObjectGroup) IHandlerUtilities.getObjectBrowserSelectedObject();
        // The new table is built on the group's parent and loaded in a background job.
        new ObjectPropertiesWorker(new ZCreateTableObjectImpl(group.getParent())).schedule();
    }

    /**
     * Can execute on a schema's table group.
     *
     * @return true, if a table group is selected
     */
    @CanExecute
    public boolean canExecute() {
        return IHandlerUtilities.getObjectBrowserSelectedObject() instanceof ZTableObjectGroup;
    }
}
