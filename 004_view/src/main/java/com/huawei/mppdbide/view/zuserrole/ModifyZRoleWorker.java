package com.huawei.mppdbide.view.zuserrole;

import com.huawei.mppdbide.bl.serverdatacache.zcache.ZRole;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZUserRoleManager;
import com.huawei.mppdbide.view.ui.table.IDialogWorkerInteraction;

/**
 * Title: class
 * 
 * Description: The Class ModifyZRoleWorker. Saves the edits of a role's privileges.
 */
public class ModifyZRoleWorker extends AbstractZUserRoleWorker {
    private final ZRole oldRole;
    private final ZRole newRole;

    /**
     * Instantiates a new worker.
     *
     * @param name the name
     * @param oldRole the role as loaded
     * @param newRole the edited role
     * @param statusMessage the status message
     * @param dialog the dialog
     */
    public ModifyZRoleWorker(String name, ZRole oldRole, ZRole newRole, String statusMessage,
            IDialogWorkerInteraction dialog) {
        // The base class is handed the edited role, not the one as loaded.
        super(name, newRole, statusMessage, dialog);
        this.oldRole = oldRole;
        this.newRole = newRole;
    }

    @Override
    protected String getSql() {
        // The statements come from comparing the role as loaded with the edited one. oldRole must
        // therefore hold the state from before the edits, or changes would be missed or repeated.
        return ZUserRoleManager.formModifiedPrivilegeQuery(oldRole, newRole);
    }
}
