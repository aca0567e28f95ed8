/*
 * Opens the user and role dialog in create mode with a connection of its own. doJob first passes
 * the server's password-saving choice to the base job, then takes a free connection from one
 * active database of the server and keeps it in a field. onSuccessUIAction opens the dialog with
 * that connection. finalCleanupUI hands the connection back whenever one was taken. isRole picks
 * the job and error titles and the dialog constructor. Critical, operational and general
 * exceptions all end in the same error dialog.
 */
package com.huawei.mppdbide.view.zuserrole.handler;

import com.huawei.mppdbide.adapter.gauss.DBConnection;
import com.huawei.mppdbide.bl.serverdatacache.Database;
import com.huawei.mppdbide.bl.serverdatacache.savepsswordoption.SavePrdOptions;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZServer;
import com.huawei.mppdbide.utils.exceptions.DatabaseCriticalException;
import com.huawei.mppdbide.utils.exceptions.DatabaseOperationException;
import com.huawei.mppdbide.utils.exceptions.MPPDBIDEException;
import com.huawei.mppdbide.utils.loader.MessageConfigLoader;
import com.huawei.mppdbide.view.handler.connection.PromptPasswordUIWorkerJob;
import com.huawei.mppdbide.view.utils.dialog.MPPDBIDEDialogs;
import com.huawei.mppdbide.view.zuserrole.ZUserRoleDialog;

import org.eclipse.swt.widgets.Shell;

/**
 * Title: class
 * 
 * Description: The Class CreateZUserRoleWorker. Takes a free connection, then
 * opens the user and role dialog in create mode with it, and gives the
 * connection back once the dialog closes.
 */
class CreateZUserRoleWorker extends PromptPasswordUIWorkerJob {
    private final Shell shell;
    private final ZServer server;
    private final boolean isRole;
    /**
     * Stays null until doJob gets a connection, so finalCleanupUI has nothing to release when
     * doJob fails before that point.
     */
    private DBConnection conn;

    /**
     * Instantiates a new worker.
     *
     * @param shell the shell
     * @param server the server
     * @param isRole true to create a role, false a user
     */
    CreateZUserRoleWorker(Shell shell, ZServer server, boolean isRole) {
        // The message key chosen here by isRole is the same one used as the error dialog's title.
        super(MessageConfigLoader.getProperty(isRole ? "CREATE_ZROLE" : "CREATE_ZUSER"), "DataSdutioCancelable Job",
                "VALIDATE_PASSWORD_FAIL");
        this.shell = shell;
        this.server = server;
        this.isRole = isRole;
    }

    @Override
    protected Database getDatabase() {
        // The server's database, which the base job works against. finalCleanupUI and both dialog
        // constructors use it too.
        return server.getDatabase();
    }

    @Override
    public Object doJob() throws DatabaseOperationException, DatabaseCriticalException, MPPDBIDEException {
        // Passes true when the server's save option is DO_NOT_SAVE. This is set before the
        // connection is taken.
        setServerPwd(server.getSavePrdOption().equals(SavePrdOptions.DO_NOT_SAVE));
        // The connection comes from whichever database findOneActiveDb returns. It is stored for
        // the UI step, and the null result is not used by onSuccessUIAction.
        conn = server.findOneActiveDb().getConnectionManager().getFreeConnection();
        return null;
    }

    @Override
    public void onSuccessUIAction(Object obj) {
        // A role uses the five-argument constructor ending in true. A user uses the seven-argument
        // one with false, null, false.
        ZUserRoleDialog dialog = isRole ? new ZUserRoleDialog(shell, server, conn, getDatabase(), true)
                : new ZUserRoleDialog(shell, server, conn, getDatabase(), false, null, false);
        dialog.open();
    }

    @Override
    public void finalCleanupUI() {
        // The connection goes back to the connection manager of getDatabase().
        if (conn != null) {
            getDatabase().getConnectionManager().releaseConnection(conn);
        }
    }

    @Override
    public void onCriticalExceptionUIAction(DatabaseCriticalException exception) {
        // Critical and operational exceptions both delegate here, so every failure shows one kind
        // of dialog.
        onMPPDBIDEExceptionUIAction(exception);
    }

    @Override
    public void onOperationalExceptionUIAction(DatabaseOperationException exception) {
        onMPPDBIDEExceptionUIAction(exception);
    }

    @Override
    public void onMPPDBIDEExceptionUIAction(MPPDBIDEException exception) {
        String title = MessageConfigLoader.getProperty(isRole ? "CREATE_ZROLE" : "CREATE_ZUSER");
        // Shows both the exception's own message and the server's message under the CREATE_ZROLE
        // or CREATE_ZUSER title.
        MPPDBIDEDialogs.generateDSErrorDialog(title, exception.getMessage(), exception.getServerMessage(), null);
    }
}
