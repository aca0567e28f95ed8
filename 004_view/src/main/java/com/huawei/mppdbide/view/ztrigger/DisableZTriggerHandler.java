/*
 * Disables a trigger selected in the object browser after the user confirms a warning, and runs
 * the database call in a background job. execute checks the selection, asks for confirmation and
 * then schedules ZTriggerDisableWorker. canExecute offers the command only for a trigger that is
 * currently enabled. The worker looks up an active database on the trigger's server, takes a free
 * connection, disables the trigger on it and then releases the connection. Its UI callbacks
 * refresh the tree node and report success, cancellation or the error.
 */
package com.huawei.mppdbide.view.ztrigger;

import com.huawei.mppdbide.adapter.gauss.DBConnection;
import com.huawei.mppdbide.bl.serverdatacache.Database;
import com.huawei.mppdbide.bl.serverdatacache.JobCancelStatus;
import com.huawei.mppdbide.bl.serverdatacache.savepsswordoption.SavePrdOptions;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZTriggerMetaData;
import com.huawei.mppdbide.utils.exceptions.DatabaseCriticalException;
import com.huawei.mppdbide.utils.exceptions.DatabaseOperationException;
import com.huawei.mppdbide.utils.exceptions.MPPDBIDEException;
import com.huawei.mppdbide.utils.loader.MessageConfigLoader;
import com.huawei.mppdbide.utils.logger.MPPDBIDELoggerUtility;
import com.huawei.mppdbide.utils.messaging.Message;
import com.huawei.mppdbide.utils.messaging.ProgressBarLabelFormatter;
import com.huawei.mppdbide.view.core.statusbar.ObjectBrowserStatusBarProvider;
import com.huawei.mppdbide.view.handler.IHandlerUtilities;
import com.huawei.mppdbide.view.handler.connection.PromptPasswordUIWorkerJob;
import com.huawei.mppdbide.view.utils.UIElement;
import com.huawei.mppdbide.view.utils.dialog.MPPDBIDEDialogs;
import com.huawei.mppdbide.view.utils.icon.IconUtility;
import com.huawei.mppdbide.view.utils.icon.IiconPath;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

/**
 * Handler that disables the selected trigger in a background worker job.
 */
public class DisableZTriggerHandler {
    /**
     * Constructor.
     * 
     */
    public DisableZTriggerHandler() {
    }

    /**
     * When a UI action is invoked on gui when disable command is received from
     * context menu.
     */
    @Execute
    public void execute() {
        MPPDBIDELoggerUtility.info("Disable GaussDB T trigger");

        // get the selected object
        Object obj = IHandlerUtilities.getObjectBrowserSelectedObject();
        if (obj == null) {
            // can not get selected object.
            return;
        }
        ZTriggerMetaData zTrigger = null;
        // Only a trigger node is accepted; any other selection ends the command silently.
        if (obj instanceof ZTriggerMetaData) {
            zTrigger = (ZTriggerMetaData) obj;
        }
        if (zTrigger == null) {
            return;
        }

        int returnValue = MPPDBIDEDialogs.generateMessageDialog(MPPDBIDEDialogs.MESSAGEDIALOGTYPE.WARNING, true,
                IconUtility.getIconImage(IiconPath.ICO_TOOL_32X32, getClass()),
                MessageConfigLoader.getProperty("TRIGGER_OPERATION_DIALOG_TITLE"),
                MessageConfigLoader.getProperty("TRIGGER_DISABLE_WARNING", new Object[] {zTrigger.getDisplayName()}),
                MessageConfigLoader.getProperty("MPPDBIDE_DIA_BTN_YES"),
                MessageConfigLoader.getProperty("MPPDBIDE_DIA_BTN_NO"));

        // 0 is the index of the "yes" button
        if (returnValue != 0) {
            return;
        }

        // The label names the trigger and its server. It is passed to the worker as its job name.
        String progressLabel = ProgressBarLabelFormatter.getProgressLabelForZTriggerOperation(
                "DISABLE_TRIGGER_PROGRESS_LABEL", zTrigger.getDisplayName(),
                zTrigger.getServer().getName());
        ZTriggerDisableWorker zTriggerDisableWorker = new ZTriggerDisableWorker(progressLabel, zTrigger);
        zTriggerDisableWorker.schedule();
    }

    /**
     * can execute.
     * 
     * @return boolean
     */
    @CanExecute
    public boolean canExecute() {
        Object selectedObject = IHandlerUtilities.getObjectBrowserSelectedObject();
        if (selectedObject != null && selectedObject instanceof ZTriggerMetaData) {
            // The command is offered only for an enabled trigger, so a trigger that is already
            // disabled cannot be disabled again from the menu.
            return ((ZTriggerMetaData) selectedObject).isEnabled();
        }
        return false;
    }

    /**
     * Class to handle the background job
     */
    private static class ZTriggerDisableWorker extends PromptPasswordUIWorkerJob {
        /**
         * db is looked up by getDatabase on first use and cached. conn is set in doJob and also
         * read by canceling and finalCleanup, which are called outside doJob.
         */
        private Database db;
        private DBConnection conn;
        private ZTriggerMetaData zTrigger;
        /**
         * Records a user cancel, so that onSuccessUIAction reports the cancel instead of success.
         */
        private JobCancelStatus cancelStatus = null;

        public ZTriggerDisableWorker(String name, ZTriggerMetaData zTrigger) {
            super(name, "DataSdutioCancelable Job", "VALIDATE_PASSWORD_FAIL");
            cancelStatus = new JobCancelStatus();
            this.zTrigger = zTrigger;

        }

        /**
         * Will disable the trigger
         */
        @Override
        public Object doJob() throws DatabaseOperationException, DatabaseCriticalException, MPPDBIDEException, Exception {
            // Goes through getDatabase, so a failed lookup appears here as a missing database and
            // ends the job with NO_CONNECTED_DATABASE.
            if (getDatabase() == null) {
                MPPDBIDELoggerUtility.error(MessageConfigLoader.getProperty("NO_CONNECTED_DATABASE"));
                throw new MPPDBIDEException("NO_CONNECTED_DATABASE");
            }
            // The flag is true only when the server's saved-password option is DO_NOT_SAVE.
            setServerPwd(getDatabase().getServer().getSavePrdOption().equals(SavePrdOptions.DO_NOT_SAVE));
            // The connection is kept in the field so that canceling can stop its query and
            // finalCleanup can hand it back to the connection manager.
            conn = this.getDatabase().getConnectionManager().getFreeConnection();
            ZTriggerMetaData.disableTrigger(zTrigger, conn);
            return null;
        }

        /*
         * This method will cancel the job. (non-Javadoc)
         * 
         * @see
         * org.eclipse.core.internal.jobs.InternalJob#canceling()
         */
        @Override
        protected void canceling() {
            super.canceling();
            try {

                // conn is null if the cancel arrives before doJob has taken a connection; the
                // cancel flag is still set in that case.
                if (conn != null) {
                    conn.cancelQuery();
                }
                // Set only after cancelQuery returns. If cancelQuery throws, the flag stays false
                // and the failure is only logged.
                cancelStatus.setCancel(true);
            } catch (Exception except) {
                MPPDBIDELoggerUtility.error("Disable OLTP trigger: Failed to cancel query", except);
            }
        }

        /**
         * will update the area after the job has completed without any error
         * 
         */
        @Override
        public void onSuccessUIAction(Object obj) {
            // A cancelled job can still reach this callback, so the flag chooses between the
            // cancel message and a refresh with the success message.
            if (cancelStatus.getCancel()) {
                ObjectBrowserStatusBarProvider.getStatusBar().displayMessage(
                        Message.getInfo(MessageConfigLoader.getProperty("SQL_QUREY_CANCEL_MSG")));
                return;
            }

            // Reloads the trigger node in the object browser before the success message is shown.
            UIElement.getInstance().getObjectBrowserModel().refreshObject(zTrigger);
            ObjectBrowserStatusBarProvider.getStatusBar().displayMessage(
                    Message.getInfo(MessageConfigLoader.getProperty("TRIGGER_DISABLE_SUCCESS_MSG",
                            new Object[] {zTrigger.getDisplayName()})));
        }

        /**
         * will cleanup the connection
         * 
         */
        @Override
        public void finalCleanup() {
            // Guarded because getDatabase can return null. The connection handed back is whatever
            // doJob stored, which is null if doJob stopped before taking one.
            if (getDatabase() != null) {
                getDatabase().getConnectionManager().releaseConnection(conn);
            }
        }

        /**
         * Gets the database handle
         * 
         * @return
         */
        @Override
        protected Database getDatabase() {
            // Cached after the first successful lookup, so doJob and finalCleanup use the same
            // database. A failed lookup is logged, leaves db null and is tried again on the next
            // call.
            if (db != null) {
                return db;
            }

            try {
                db = zTrigger.getServer().findOneActiveDb();
            } catch (DatabaseOperationException dbe) {
                MPPDBIDELoggerUtility.error("Disable OLTP trigger: failed to get database", dbe);
            }

            return db;
        }

        /**
         * will pop up the dialog on critical exceptions
         * 
         * @param DatabaseCriticalException
         *            e
         */
        @Override
        public void onCriticalExceptionUIAction(DatabaseCriticalException exception) {
            exceptionEventHandler(exception);
        }

        /**
         * will show the database operational exception message.
         * 
         * @param DatabaseOperationException
         *            exception
         */
        @Override
        public void onOperationalExceptionUIAction(DatabaseOperationException exception) {

            // After a cancel, operational errors are dropped with no dialog and no status message.
            if (isCancel()) {
                return;
            }
            exceptionEventHandler(exception);
        }

        /**
         * will generate the dialog when the MPPDBIDE exception occurs
         * 
         * @param MPPDBIDEException
         *            e
         */
        @Override
        public void onMPPDBIDEExceptionUIAction(MPPDBIDEException exception) {
            exceptionEventHandler(exception);
        }

        /**
         * dialog to show the exception information.
         * 
         * @param exceptionObject
         */
        private void exceptionEventHandler(Exception exceptionObject) {
            String detail = null;
            // For MPPDBIDEException the server's message becomes the detail text; other exceptions
            // fall back to getMessage.
            if (exceptionObject instanceof MPPDBIDEException) {
                detail = ((MPPDBIDEException) exceptionObject).getServerMessage();
            } else {
                detail = exceptionObject.getMessage();
            }

            String message = MessageConfigLoader.getProperty("TRIGGER_DISABLE_ERROR_MSG",
                    new Object[] {zTrigger.getDisplayName()});
            MPPDBIDEDialogs.generateDSErrorDialog(
                    MessageConfigLoader.getProperty("TRIGGER_OPERATION_DIALOG_TITLE"), message, detail,
                    null);
            // The same summary also goes to the status bar, so it stays visible after the dialog
            // is closed.
            ObjectBrowserStatusBarProvider.getStatusBar().displayMessage(Message.getError(message));
        }
    }
}
