package com.huawei.mppdbide.view.zuserrole.handler;

import com.huawei.mppdbide.bl.serverdatacache.zgroups.ZRoleObjectGroup;
import com.huawei.mppdbide.view.handler.IHandlerUtilities;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.swt.widgets.Shell;

/**
 * Title: class
 * 
 * Description: The Class CreateZRoleHandler. Creates a role on the server whose
 * roles are selected.
 */
public class CreateZRoleHandler {

    /**
     * Opens the dialog that creates a role.
     *
     * @param shell the shell
     */
    @Execute
    public void execute(Shell shell) {
        Object obj = IHandlerUtilities.getObjectBrowserSelectedObject();
        // The selection can change between enablement and execution, so its type is checked again
        // here. Any other selection does nothing.
        if (obj instanceof ZRoleObjectGroup) {
            // true opens the dialog in role mode.
            new CreateZUserRoleWorker(shell, ((ZRoleObjectGroup) obj).getServer(), true).schedule();
        }
    }

    /**
     * Can execute on the roles of a server.
     *
     * @return true, if the roles are selected
     */
    @CanExecute
    public boolean canExecute() {
        // Enabled only while a server's role group is the selected object.
        return IHandlerUtilities.getObjectBrowserSelectedObject() instanceof ZRoleObjectGroup;
    }
}
