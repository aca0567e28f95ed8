package com.huawei.mppdbide.view.zuserrole;

import com.huawei.mppdbide.bl.serverdatacache.zcache.ZUser;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZUserRoleManager;
import com.huawei.mppdbide.utils.MPPDBIDEConstants;
import com.huawei.mppdbide.view.ui.table.IDialogWorkerInteraction;

/**
 * Title: class
 * 
 * Description: The Class CreateZUserWorker. Creates a user with its privileges.
 */
public class CreateZUserWorker extends AbstractZUserRoleWorker {
    /**
     * Kept for getSql, which builds both the create and the grant statements from it.
     */
    private final ZUser user;

    /**
     * Instantiates a new worker.
     *
     * @param name the name
     * @param user the user
     * @param statusMessage the status message
     * @param dialog the dialog
     */
    public CreateZUserWorker(String name, ZUser user, String statusMessage, IDialogWorkerInteraction dialog) {
        super(name, user, statusMessage, dialog);
        this.user = user;
    }

    @Override
    protected String getSql() {
        // The create statement must come first because the grants name the user. The line
        // separator keeps the grants apart from the create statement.
        return ZUserRoleManager.formCreateUserSQL(user) + MPPDBIDEConstants.LINE_SEPARATOR + ZUserRoleManager.formGrantSQL(user);
    }
}
