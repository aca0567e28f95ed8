package com.huawei.mppdbide.view.zuserrole;

import com.huawei.mppdbide.bl.serverdatacache.zcache.ZUser;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZUserRoleManager;
import com.huawei.mppdbide.utils.MPPDBIDEConstants;
import com.huawei.mppdbide.view.ui.table.IDialogWorkerInteraction;

/**
 * Title: class
 * 
 * Description: The Class ModifyZUserWorker. Saves the edits of a user.
 */
public class ModifyZUserWorker extends AbstractZUserRoleWorker {
    private final ZUser oldUser;
    private final ZUser newUser;

    /**
     * Instantiates a new worker.
     *
     * @param name the name
     * @param oldUser the user as loaded
     * @param newUser the edited user
     * @param statusMessage the status message
     * @param dialog the dialog
     */
    public ModifyZUserWorker(String name, ZUser oldUser, ZUser newUser, String statusMessage,
            IDialogWorkerInteraction dialog) {
        // The base class is handed the edited user, not the one as loaded.
        super(name, newUser, statusMessage, dialog);
        this.oldUser = oldUser;
        this.newUser = newUser;
    }

    @Override
    protected String getSql() {
        // The user's own attributes are altered first from the edited user alone. The privilege
        // changes follow after a line separator, found by comparing the loaded user with the
        // edited one.
        return ZUserRoleManager.formEditUserQuery(newUser) + MPPDBIDEConstants.LINE_SEPARATOR
                + ZUserRoleManager.formModifiedPrivilegeQuery(oldUser, newUser);
    }
}
