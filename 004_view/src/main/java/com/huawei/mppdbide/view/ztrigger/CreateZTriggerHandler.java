package com.huawei.mppdbide.view.ztrigger;

import com.huawei.mppdbide.bl.serverdatacache.zcache.ZTableMetaData;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZTriggerList;
import com.huawei.mppdbide.utils.logger.MPPDBIDELoggerUtility;
import com.huawei.mppdbide.view.handler.IHandlerUtilities;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.swt.widgets.Shell;

/**
 * Handler for the create-trigger command in the object browser. It opens the creation dialog for
 * the selected table's trigger list.
 */
public class CreateZTriggerHandler {
    /**
     * Constructor.
     */
    public CreateZTriggerHandler() {
    }

    /**
     * When a UI action is invoked on gui when a create trigger command is
     * received from context menu.
     * 
     * @param shell
     *            the shell.
     */
    @Execute
    public void execute(Shell shell) {
        MPPDBIDELoggerUtility.info("Create GaussDB T trigger");

        // get the selected object
        Object obj = IHandlerUtilities.getObjectBrowserSelectedObject();
        if (obj == null) {
            // can not get selected object.
            return;
        }
        ZTableMetaData zTable = null;
        // It acts only when a trigger list under a table is selected. Any other selection returns
        // silently and no dialog is shown.
        if(obj instanceof ZTriggerList && ((ZTriggerList)obj).getParent() instanceof ZTableMetaData) {
        	zTable = (ZTableMetaData)((ZTriggerList)obj).getParent();
        	
        }
        if(zTable == null) {
        	return;
        }
        CreateZTriggerDialog createZTriggerDialog = new CreateZTriggerDialog(shell, zTable);
        createZTriggerDialog.open();
    }

    /**
     * can execute.
     * 
     * @return boolean
     */
    @CanExecute
    public boolean canExecute() {
        // The handler is always enabled, and unsuitable selections are filtered out in execute.
        return true;
    }
}
