package com.huawei.mppdbide.view.zuserrole.handler;

import com.huawei.mppdbide.bl.serverdatacache.zgroups.ZUserObjectGroup;
import com.huawei.mppdbide.view.handler.IHandlerUtilities;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.swt.widgets.Shell;

/**
 * Title: class
 * 
 * Description: The Class CreateZUserHandler. Creates a user on the server whose
 * users are selected.
 */
public class CreateZUserHandler {

    /**
     * Opens the dialog that creates a user.
     *
     * @param shell the shell
     */
    @Execute
    public void execute(Shell shell) {
        Object obj = IHandlerUtilities.getObjectBrowserSelectedObject();
        // The selection can change between enablement and execution, so its type is checked again
        // here. Any other selection does nothing.
        if (obj instanceof ZUserObjectGroup) {
            // false opens the dialog in user mode.
            new CreateZUserRoleWorker(shell, ((ZUserObjectGroup) obj).getServer(), false).schedule();
        }
    }

    /**
     * Can execute on the users of a server.
     *
     * @return true, if the users are selected
     */
    @CanExecute
    public boolean canExecute() {
        // Enabled only while a server's user group is the selected object.
        return IHandlerUtilities.getObjectBrowserSelectedObject() instanceof ZUserObjectGroup;
    }
}
