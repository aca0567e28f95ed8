/*
 * Opens the properties dialog for a role chosen in the object browser. `execute` schedules a
 * worker whose `doJob` only finds an active database of the role's server and borrows a free
 * connection from it. `onSuccessUIAction` then opens `ZUserRoleDialog` on the UI side, passing the
 * server, that connection, the server's database and the flag true. `finalCleanupUI` returns the
 * connection through whichever database `db` holds at that point. Failures show an error dialog
 * only, with no status bar message.
 */
package com.huawei.mppdbide.view.zuserrole.handler;

import com.huawei.mppdbide.adapter.gauss.DBConnection;
import com.huawei.mppdbide.bl.serverdatacache.Database;
import com.huawei.mppdbide.bl.serverdatacache.JobCancelStatus;
import com.huawei.mppdbide.bl.serverdatacache.savepsswordoption.SavePrdOptions;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZRole;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZServer;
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

public class EditZRoleHandler {

	@Execute
	public void execute(Shell shell) throws MPPDBIDEException {
		Object obj = IHandlerUtilities.getObjectBrowserSelectedObject();
		ZRole selectedRole = null;
		if (obj instanceof ZRole) {
			// A selection that is not a role leaves `selectedRole` null, and it is still passed to
			// the worker.
			selectedRole = (ZRole) obj;
		}
		// The family and error title arguments are not used by the constructor, which passes its
		// own fixed values to `super`.
		ZRolePropertiesWorker zUserPropertiesWorker = new ZRolePropertiesWorker(shell, "EDIT_ZUSER_INFORMATION",
				"DataSdutioCancelable Job", "EDIT_ZUSER_INFORMATION", selectedRole);
		zUserPropertiesWorker.schedule();
	}

	@CanExecute
	public boolean canExecute() {
		return true;
	}

	private static class ZRolePropertiesWorker extends PromptPasswordUIWorkerJob {
		private Shell shell;
		private Database db;
		private DBConnection dbConnection;
		private JobCancelStatus jobCancelStatus = null;
		private ZRole selectRole;

		/**
		 * `family` and `errorWindowTitle` are ignored. Only `shell` and `selectedRole` are kept.
		 */
		public ZRolePropertiesWorker(Shell shell, String name, Object family, String errorWindowTitle,
				ZRole selectedRole) {
			super(name, "DataSdutioCancelable Job", "VALIDATE_PASSWORD_FAIL");
			this.shell = shell;
			jobCancelStatus = new JobCancelStatus();
			this.selectRole = selectedRole;
		}

		@Override
		public Object doJob()
				throws DatabaseOperationException, DatabaseCriticalException, MPPDBIDEException, Exception {
			if (getDatabase() == null) {
				MPPDBIDELoggerUtility.error(MessageConfigLoader.getProperty("NO_CONNECTED_DATABASE"));
				// Without an active database the job stops before taking a connection, so
				// `dbConnection` stays null.
				throw new MPPDBIDEException("NO_CONNECTED_DATABASE");
			}
			setServerPwd(getDatabase().getServer().getSavePrdOption().equals(SavePrdOptions.DO_NOT_SAVE));
			// The connection is only borrowed here and is handed to the dialog in
			// `onSuccessUIAction`.
			dbConnection = getDatabase().getConnectionManager().getFreeConnection();

			return null;
		}

		@Override
		public void onSuccessUIAction(Object obj) {
			// After a cancel the dialog is not opened and only a status message is shown.
			if (jobCancelStatus.getCancel()) {
				ObjectBrowserStatusBarProvider.getStatusBar()
						.displayMessage(Message.getInfo(MessageConfigLoader
								.getProperty("SQL_QUREY_CANCEL_MSG")));
				return;
			}
			ZServer zServer = this.selectRole.getServer();
			if (zServer != null) {
				// This replaces the database cached by `getDatabase`, and `finalCleanupUI`
				// releases through the value stored here.
				db = zServer.getDatabase();
				ZUserRoleDialog dlog = new ZUserRoleDialog(shell, zServer, dbConnection, db, true, selectRole);
				dlog.open();
			}
		}

		@Override
		public void finalCleanupUI() {
			// Releases only when both a database and a connection were obtained; otherwise there
			// is nothing to return.
			if (db != null && dbConnection != null) {
				db.getConnectionManager().releaseConnection(dbConnection);
			}
		}

		@Override
		protected void canceling() {
			super.canceling();
			try {
				// A cancel that arrives before a connection was taken has no statement to stop and
				// leaves the cancel flag false.
				if (dbConnection != null) {
					dbConnection.cancelQuery();
					jobCancelStatus.setCancel(true);
				}
			} catch (MPPDBIDEException mppdbIdeException) {
				exceptionEditRoleEventCall(mppdbIdeException);
			}
		}

		@Override
		public void onCriticalExceptionUIAction(DatabaseCriticalException databaseCriticalException) {
			exceptionEditRoleEventCall(databaseCriticalException);
		}

		@Override
		public void onOperationalExceptionUIAction(DatabaseOperationException databaseOperationException) {
			// Unlike the drop handlers, this shows the error even when the user cancelled the job.
			exceptionEditRoleEventCall(databaseOperationException);

		}

		/**
		 * The same message is used both inside the summary text and as the detail text of the
		 * error dialog.
		 */
		public void exceptionEditRoleEventCall(Exception exception) {
			String message = null;
			if (exception instanceof MPPDBIDEException) {
				message = ((MPPDBIDEException) exception).getServerMessage();
			} else {
				message = exception.getMessage();
			}
			MPPDBIDEDialogs.generateDSErrorDialog(
					MessageConfigLoader.getProperty("EDIT_ZROLE_INFORMATION"),
					MessageConfigLoader.getProperty("EDIT_ZROLE_INFORMATION_ERROR", message), message,
					null);

		}

		/**
		 * Gets the database
		 * 
		 * @return Database Object
		 */
		@Override
		protected Database getDatabase() {
			// Cached after the first successful lookup. A failed lookup is logged and leaves `db`
			// null, so a later call tries again.
			if (null != this.db) {
				return db;
			}
			try {
				this.db = this.selectRole.getServer().findOneActiveDb();
			} catch (DatabaseOperationException databaseOperationException) {
				MPPDBIDELoggerUtility.error("failed to get database", databaseOperationException);
			}
			return db;
		}

	}

}
