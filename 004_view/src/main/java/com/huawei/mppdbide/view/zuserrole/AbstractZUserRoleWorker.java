package com.huawei.mppdbide.view.zuserrole;

import com.huawei.mppdbide.adapter.gauss.DBConnection;
import com.huawei.mppdbide.bl.serverdatacache.Database;
import com.huawei.mppdbide.bl.serverdatacache.savepsswordoption.SavePrdOptions;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZOLTPServerObject;
import com.huawei.mppdbide.utils.exceptions.DatabaseCriticalException;
import com.huawei.mppdbide.utils.exceptions.DatabaseOperationException;
import com.huawei.mppdbide.utils.exceptions.MPPDBIDEException;
import com.huawei.mppdbide.utils.messaging.Message;
import com.huawei.mppdbide.view.core.statusbar.ObjectBrowserStatusBarProvider;
import com.huawei.mppdbide.view.handler.connection.PromptPasswordUIWorkerJob;
import com.huawei.mppdbide.view.ui.table.IDialogWorkerInteraction;

/**
 * Title: class
 * 
 * Description: The Class AbstractZUserRoleWorker. Runs the statements of the
 * user and role dialog, one at a time, on a free connection, and reports
 * back to the dialog.
 */
public abstract class AbstractZUserRoleWorker extends PromptPasswordUIWorkerJob {
    private final ZOLTPServerObject userOrRole;
    private final String statusMessage;
    private final IDialogWorkerInteraction dialog;
    /**
     * Set by doJob and released in finalCleanup.
     */
    private DBConnection conn;

    /**
     * Instantiates a new worker.
     *
     * @param name the name
     * @param userOrRole the user or role, as edited
     * @param statusMessage the status message shown while it runs
     * @param dialog the dialog
     */
    protected AbstractZUserRoleWorker(String name, ZOLTPServerObject userOrRole, String statusMessage,
            IDialogWorkerInteraction dialog) {
        super(name, "DataSdutioCancelable Job", "VALIDATE_PASSWORD_FAIL");
        this.userOrRole = userOrRole;
        this.statusMessage = statusMessage;
        this.dialog = dialog;
    }

    /**
     * Gets the SQL to run: statements ending with ';' at the end of a line.
     *
     * @return the SQL
     */
    protected abstract String getSql();

    @Override
    protected Database getDatabase() {
        return userOrRole.getDatabase();
    }

    @Override
    public boolean preUISetup(Object obj) {
        ObjectBrowserStatusBarProvider.getStatusBar().displayMessage(Message.getInfo(statusMessage));
        return true;
    }

    @Override
    public Object doJob() throws DatabaseOperationException, DatabaseCriticalException, MPPDBIDEException {
        // The flag is true only when the server's password option is DO_NOT_SAVE.
        setServerPwd(getDatabase().getServer().getSavePrdOption().equals(SavePrdOptions.DO_NOT_SAVE));
        // One connection runs all the statements, in order.
        conn = getDatabase().getConnectionManager().getFreeConnection();
        // Splits at a ';' that ends a line, allowing trailing blanks. "CREATE USER a;\nGRANT r TO
        // a;" gives two statements. A ';' in the middle of a line stays inside its statement.
        for (String statement : getSql().split(";\\s*(\\R|$)")) {
            // Blank pieces, such as those from empty lines, are skipped rather than sent.
            if (!statement.trim().isEmpty()) {
                // A statement that throws ends the loop, so the statements after it are not run.
                conn.execNonSelect(statement.trim());
            }
        }
        return null;
    }

    @Override
    public void onSuccessUIAction(Object obj) {
        dialog.onSuccessUIAction(obj);
    }

    @Override
    public void onCriticalExceptionUIAction(DatabaseCriticalException exception) {
        dialog.onCriticalExceptionUIAction(exception);
    }

    @Override
    public void onOperationalExceptionUIAction(DatabaseOperationException exception) {
        dialog.onOperationalExceptionUIAction(exception);
    }

    @Override
    public void onMPPDBIDEExceptionUIAction(MPPDBIDEException exception) {
        // Any other failure is reported to the dialog as a failure to start.
        dialog.onPresetupFailureUIAction(exception);
    }

    @Override
    public void finalCleanup() {
        // Runs after success or failure, so the connection goes back to the pool either way.
        getDatabase().getConnectionManager().releaseConnection(conn);
    }
}
