/*
 * Creates a sequence in a background job that can prompt for a password. preUISetup posts the
 * status message. doJob then takes a free connection from the database's connection manager,
 * executes the composed query and refreshes the wrapper on that same connection, and finalCleanup
 * hands the connection back. Each success and failure callback is forwarded to the dialog that
 * started the job, so the dialog decides what the user sees.
 */
package com.huawei.mppdbide.view.sequence.oltp;

import com.huawei.mppdbide.adapter.gauss.DBConnection;
import com.huawei.mppdbide.bl.serverdatacache.Database;
import com.huawei.mppdbide.bl.serverdatacache.savepsswordoption.SavePrdOptions;
import com.huawei.mppdbide.presentation.ZSequenceWrapper;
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
 * Description: The Class CreateZSequenceUIWorkerJob. Runs the CREATE SEQUENCE
 * of the dialog on a free connection, reloads the schema's sequences, and
 * reports back to the dialog.
 */
public class CreateZSequenceUIWorkerJob extends PromptPasswordUIWorkerJob {
    private final ZSequenceWrapper wrapper;
    private final String statusMessage;
    private final IDialogWorkerInteraction dialog;
    /**
     * Kept between doJob and finalCleanup so that the connection taken for the work is the one
     * that is released.
     */
    private DBConnection conn;

    /**
     * Instantiates a new create sequence job.
     *
     * @param name the name
     * @param wrapper the sequence to create
     * @param statusMessage the status message shown while it runs
     * @param dialog the dialog
     */
    public CreateZSequenceUIWorkerJob(String name, ZSequenceWrapper wrapper, String statusMessage,
            IDialogWorkerInteraction dialog) {
        super(name, "DataSdutioCancelable Job", "VALIDATE_PASSWORD_FAIL");
        this.wrapper = wrapper;
        this.statusMessage = statusMessage;
        this.dialog = dialog;
    }

    @Override
    protected Database getDatabase() {
        return wrapper.getZdB();
    }

    @Override
    public boolean preUISetup(Object obj) {
        ObjectBrowserStatusBarProvider.getStatusBar().displayMessage(Message.getInfo(statusMessage));
        return true;
    }

    @Override
    public Object doJob() throws MPPDBIDEException {
        // The flag is true only when the server's password option is DO_NOT_SAVE.
        setServerPwd(getDatabase().getServer().getSavePrdOption().equals(SavePrdOptions.DO_NOT_SAVE));
        conn = getDatabase().getConnectionManager().getFreeConnection();
        // The create statement runs before the refresh, so the reload happens after it on the same
        // connection; doJob returns null as its result.
        wrapper.executeComposeQuery(conn);
        wrapper.refresh(conn);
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
        // General failures reach the dialog through its pre-setup failure handler, not through a
        // handler of the same name.
        dialog.onPresetupFailureUIAction(exception);
    }

    @Override
    public void finalCleanup() {
        getDatabase().getConnectionManager().releaseConnection(conn);
    }
}
