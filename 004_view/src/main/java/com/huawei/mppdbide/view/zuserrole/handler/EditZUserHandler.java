/*
 * Opens the user-editing dialog for the user selected in the object browser, after a background
 * job gets a database connection. The handler reads the selection and schedules a
 * password-prompting worker. The worker's doJob finds a database, passes on the server's
 * password-saving option and borrows a free connection. The UI success step then opens the dialog
 * with that connection, and finalCleanupUI hands the connection back. Cancelling the job cancels
 * the connection's query and flags the status, so the dialog is skipped.
 */
package com.huawei.mppdbide.view.zuserrole.handler;

import com.huawei.mppdbide.adapter.gauss.DBConnection;
import com.huawei.mppdbide.bl.serverdatacache.Database;
import com.huawei.mppdbide.bl.serverdatacache.JobCancelStatus;
import com.huawei.mppdbide.bl.serverdatacache.savepsswordoption.SavePrdOptions;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZServer;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZUser;
import com.huawei.mppdbide.utils.exceptions.DatabaseCriticalException;
import com.huawei.mppdbide.utils.exceptions.DatabaseOperationException;
import com.huawei.mppdbide.utils.exceptions.MPPDBIDEException;
import com.huawei.mppdbide.utils.loader.MessageConfigLoader;
import com.huawei.mppdbide.utils.logger.MPPDBIDELoggerUtility;
import com.huawei.mppdbide.utils.messaging.Message;
import com.huawei.mppdbide.view.core.statusbar.ObjectBrowserStatusBarProvider;
import com.huawei.mppdbide.view.handler.IHandlerUtilities;
import com.huawei.mppdbide.view.handler.connection.PromptPasswordUIWorkerJob;
import com.huawei.mppdbide.view.utils.dialog.MPPDBIDEDialogs;
import com.huawei.mppdbide.view.zuserrole.ZUserRoleDialog;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.swt.widgets.Shell;

public class EditZUserHandler {

	@Execute
	public void execute(Shell shell) throws MPPDBIDEException {
		// Stays null unless the selection is a ZUser, and the worker is given whatever results.
		ZUser aimUser = null;
		Object obj = IHandlerUtilities.getObjectBrowserSelectedObject();
		if (obj instanceof ZUser) {
			aimUser = (ZUser) obj;
		}

		ZUserPropertiesWorker zUserPropertiesWorker = new ZUserPropertiesWorker(
				shell, "EDIT_ZUSER_INFORMATION",
				"DataSdutioCancelable Job",
				"EDIT_ZUSER_INFORMATION", aimUser);
		zUserPropertiesWorker.schedule();
	}

	@CanExecute
	public boolean canExecute() {
		return true;
	}

	private static class ZUserPropertiesWorker extends PromptPasswordUIWorkerJob {
		private Shell shell;
		private Database db;
		private DBConnection conn;
		private ZUser selectUser;
		/**
		 * Written by canceling() and read by onSuccessUIAction to tell a cancelled run from a
		 * finished one.
		 */
		private JobCancelStatus cancelStatus = null;

		public ZUserPropertiesWorker(Shell shell, String name, Object family,
				String errorWindowTitle, ZUser aimUser) {
			super(name, "DataSdutioCancelable Job",
					"VALIDATE_PASSWORD_FAIL");
			this.shell = shell;
			this.cancelStatus = new JobCancelStatus();
			this.selectUser = aimUser;
		}

		@Override
		public Object doJob()
				throws DatabaseOperationException, DatabaseCriticalException,
				MPPDBIDEException, Exception {
			if(this.getDatabase() == null) {
				MPPDBIDELoggerUtility.error(MessageConfigLoader.getProperty("NO_CONNECTED_DATABASE"));
				throw new MPPDBIDEException("NO_CONNECTED_DATABASE");
			}
			// The flag is read from the resolved database's server, so the null check above must
			// come first.
			this.setServerPwd(this.getDatabase().getServer().getSavePrdOption().equals(SavePrdOptions.DO_NOT_SAVE));
			// Kept in a field so the dialog can use it and finalCleanupUI can release it
			// afterwards.
			conn = this.getDatabase().getConnectionManager().getFreeConnection();
			return null;
		}

		@Override
		public void onSuccessUIAction(Object obj) {
			// A cancel during the job sets this flag, so only the status bar reports it and no
			// dialog opens.
			if (cancelStatus.getCancel()) {
				ObjectBrowserStatusBarProvider.getStatusBar().displayMessage(
						Message.getInfo(MessageConfigLoader.getProperty(
								"SQL_QUREY_CANCEL_MSG")));
				return;
			}
			ZServer zServer = selectUser.getServer();
			if (zServer != null) {
				// This db is the one finalCleanupUI releases the connection against.
				db = zServer.getDatabase();
				ZUserRoleDialog dlog = new ZUserRoleDialog(shell, zServer, conn, db, true, selectUser,true);
				dlog.open();
			}
		}

		@Override
		public void finalCleanupUI() {
			// Both must be set: db stays null when no active database was found, and conn stays
			// null when doJob stopped before borrowing.
			if (null != db && null != conn) {
				db.getConnectionManager().releaseConnection(conn);
			}
		}

		@Override
		public void onCriticalExceptionUIAction(
				DatabaseCriticalException databaseCriticalException) {
			exceptionEditUserEventCall(databaseCriticalException);
		}

		@Override
		public void onOperationalExceptionUIAction(
				DatabaseOperationException databaseOperationException) {
			exceptionEditUserEventCall(databaseOperationException);
		}

		@Override
		protected void canceling() {
			super.canceling();
			try {
				if (null != conn) {
					// Only a borrowed connection can be cancelled; before doJob borrows one, the
					// flag stays false and the success step still runs.
					conn.cancelQuery();
					cancelStatus.setCancel(true);
				}
			} catch (MPPDBIDEException mppdbIdeException) {
				exceptionEditUserEventCall(mppdbIdeException);
			}
		}

		public void exceptionEditUserEventCall(Exception exception) {
			String message = null;
			if (exception instanceof MPPDBIDEException) {
				// The server message of an MPPDBIDEException is used in place of the generic one,
				// and the same text fills both the formatted error and the detail.
				message = ((MPPDBIDEException) exception).getServerMessage();
			} else {
				message = exception.getMessage();
			}
			MPPDBIDEDialogs.generateDSErrorDialog(
					MessageConfigLoader
							.getProperty("EDIT_ZUSER_INFORMATION"),
					MessageConfigLoader.getProperty(
							"EDIT_ZUSER_INFORMATION_ERROR",
							message), message, null);
		}

		// Returns the cached database, otherwise looks up an active one on the user's server.
		@Override
		protected Database getDatabase() {
			if (db != null) {
				return db;
			}

			// On failure the error is only logged and db stays null, which doJob turns into a
			// NO_CONNECTED_DATABASE exception; a later call tries the lookup again.
			try {
				db = selectUser.getServer().findOneActiveDb();
			} catch (DatabaseOperationException databaseOperationException) {
				MPPDBIDELoggerUtility.error("failed to get database", databaseOperationException);
			}
			return db;
		}
	}
}
