package com.huawei.mppdbide.view.zuserrole;

import com.huawei.mppdbide.bl.serverdatacache.zcache.ZRole;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZUserRoleManager;
import com.huawei.mppdbide.view.ui.table.IDialogWorkerInteraction;

/**
 * Title: class
 * 
 * Description: The Class CreateZRoleWorker. Creates a role with its privileges.
 */
public class CreateZRoleWorker extends AbstractZUserRoleWorker {
    /**
     * Kept for getSql, which builds the statements from the role as given to this worker.
     */
    private final ZRole role;
    private final boolean isIdentified;

    /**
     * Instantiates a new worker.
     *
     * @param name the name
     * @param role the role
     * @param isIdentified true if the role has a password
     * @param statusMessage the status message
     * @param dialog the dialog
     */
    public CreateZRoleWorker(String name, ZRole role, String statusMessage, IDialogWorkerInteraction dialog,
            boolean isIdentified) {
        super(name, role, statusMessage, dialog);
        this.role = role;
        // Decides whether the create statement is formed for a role identified by a password.
        this.isIdentified = isIdentified;
    }

    @Override
    protected String getSql() {
        // The role has to exist before privileges can be granted to it, so its create statement
        // comes ahead of the grants.
        return ZUserRoleManager.formCreateRoleSQL(role, isIdentified) + ZUserRoleManager.formGrantSQL(role);
    }
}
