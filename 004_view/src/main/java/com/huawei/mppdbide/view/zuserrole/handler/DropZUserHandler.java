/*
 * Drops a user chosen in the object browser. The user can pick a normal drop, a cascade drop or
 * cancel. A cascade drop needs a second confirmation, and only then is `isCascade` true. The
 * choice goes to a background worker, which borrows a free connection from one active database of
 * the user's server and calls `ZUserRoleManager.execDrop`. On success the worker reloads the
 * server's user list and refreshes the parent group in the browser, or reports a cancel. Failures
 * show an error dialog and a status bar message, and `finalCleanup` returns the connection to the
 * cached database's connection manager.
 */
package com.huawei.mppdbide.view.zuserrole.handler;

import com.huawei.mppdbide.adapter.gauss.DBConnection;
import com.huawei.mppdbide.bl.serverdatacache.Database;
import com.huawei.mppdbide.bl.serverdatacache.JobCancelStatus;
import com.huawei.mppdbide.bl.serverdatacache.savepsswordoption.SavePrdOptions;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZServer;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZUser;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZUserRoleManager;
import com.huawei.mppdbide.bl.serverdatacache.zgroups.ZUserObjectGroup;
import com.huawei.mppdbide.utils.exceptions.DatabaseCriticalException;
import com.huawei.mppdbide.utils.exceptions.DatabaseOperationException;
import com.huawei.mppdbide.utils.exceptions.MPPDBIDEException;
import com.huawei.mppdbide.utils.loader.MessageConfigLoader;
import com.huawei.mppdbide.utils.logger.MPPDBIDELoggerUtility;
import com.huawei.mppdbide.utils.messaging.Message;
import com.huawei.mppdbide.view.core.statusbar.ObjectBrowserStatusBarProvider;
import com.huawei.mppdbide.view.handler.IHandlerUtilities;
import com.huawei.mppdbide.view.handler.connection.PromptPasswordUIWorkerJob;
import com.huawei.mppdbide.view.ui.ObjectBrowser;
import com.huawei.mppdbide.view.utils.UIElement;
import com.huawei.mppdbide.view.utils.dialog.MPPDBIDEDialogs;
import com.huawei.mppdbide.view.utils.icon.IconUtility;
import com.huawei.mppdbide.view.utils.icon.IiconPath;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

public class DropZUserHandler {
	@Execute
	public void execute() {
		Object obj = IHandlerUtilities.getObjectBrowserSelectedObject();
		ZUser selectedUser = null;
		// Stays false unless the cascade path below is confirmed.
		boolean isCascade = false;
		// Any other selection, including none, leaves `selectedUser` null, and nothing happens.
		if (obj instanceof ZUser) {
			selectedUser = (ZUser) obj;
		}
		if (null != selectedUser) {

			int returnValue = MPPDBIDEDialogs.generateMessageDialog(MPPDBIDEDialogs.MESSAGEDIALOGTYPE.WARNING, true,
					IconUtility.getIconImage(IiconPath.ICO_TOOL_32X32, this.getClass()),
					MessageConfigLoader.getProperty("DROP_ZUSER_DIA_TITLE"),
					MessageConfigLoader.getProperty("DROP_ZUSER", selectedUser.getName()),
					MessageConfigLoader.getProperty("NORMAL_DROP_BTN"),
					MessageConfigLoader.getProperty("CASCADE_DROP_BTN"),
					MessageConfigLoader.getProperty("BTN_CANCEL"));

			// Button indices follow the order given: 0 is normal drop, 1 is cascade and 2 is
			// cancel. The code treats -1 the same as cancel.
			if (returnValue == 2 || returnValue == -1) {
				return;

			} else if (returnValue == 1) {

				// In this second dialog Confirm is index 0 and Cancel is index 1.
				returnValue = MPPDBIDEDialogs.generateMessageDialog(MPPDBIDEDialogs.MESSAGEDIALOGTYPE.WARNING, true,
						IconUtility.getIconImage(IiconPath.ICO_TOOL_32X32, this.getClass()),
						MessageConfigLoader.getProperty("DROP_ZUSER_DIA_TITLE"),
						MessageConfigLoader.getProperty("DROP_ZUSER_CASCADE_WARNING"),
						MessageConfigLoader.getProperty("BTN_CONFIRM"),
						MessageConfigLoader.getProperty("BTN_CANCEL"));

				if (returnValue == 1 || returnValue == -1) {
					return;
				} else {
					// Example: Cascade then Confirm returns 1 and then 0, so `isCascade` becomes
					// true. Cascade then Cancel returns 1 and then 1, so nothing is scheduled. A
					// normal drop (0) skips this block with `isCascade` still false.
					isCascade = true;
				}

			}

			// The progress label holds the user name and connection name, and is nested inside the
			// job name message.
			String progressLabel = MessageConfigLoader.getProperty("DROP_ZUSER_PROGRESS_NAME",
					selectedUser.getName(), selectedUser.getServer().getServerConnectionInfo().getConectionName());
			DropZUserHandlerWorker dropjob = new DropZUserHandlerWorker(MessageConfigLoader
					.getProperty("DROP_ZUSER_JOB_NAME", progressLabel), selectedUser, isCascade);
			dropjob.schedule();
		}

	}

	/**
	 * Runs the user drop in the background. `conn`, `db` and `cancelStatus` carry state from
	 * `doJob` and `canceling` to the UI callbacks and cleanup.
	 */
	private static final class DropZUserHandlerWorker extends PromptPasswordUIWorkerJob {

		private ZUser zUser;
		private JobCancelStatus cancelStatus = null;
		private Database db;
		private DBConnection conn;
		/**
		 * Fixed at construction from the user's choice in `execute`, and passed unchanged to
		 * `execDrop`.
		 */
		private boolean isCascade;

		private DropZUserHandlerWorker(String name, ZUser zUser, boolean isCascade) {
			super(name, "DataSdutioCancelable Job", "VALIDATE_PASSWORD_FAIL");
			this.zUser = zUser;
			cancelStatus = new JobCancelStatus();
			this.isCascade = isCascade;
		}

		@Override
		public Object doJob()
				throws DatabaseOperationException, DatabaseCriticalException, MPPDBIDEException, Exception {
			// No active database, or a failed lookup, stops the job with an `MPPDBIDEException`
			// before any connection is taken.
			if (getDatabase() == null) {
				MPPDBIDELoggerUtility.error(MessageConfigLoader.getProperty("NO_CONNECTED_DATABASE"));
				throw new MPPDBIDEException("NO_CONNECTED_DATABASE");
			}
			// The value passed is true only when the server's saved-password option is
			// `DO_NOT_SAVE`.
			setServerPwd(getDatabase().getServer().getSavePrdOption().equals(SavePrdOptions.DO_NOT_SAVE));
			// Kept in a field so that `canceling` can stop the statement and `finalCleanup` can
			// release the connection.
			this.conn = getDatabase().getConnectionManager().getFreeConnection();
			ZUserRoleManager.execDrop(conn, zUser, isCascade);
			return null;
		}

		@Override
		protected void canceling() {
			super.canceling();
			try {
				// Any exception from this block is only logged, and the cancel flag is then left
				// unset.
				conn.cancelQuery();
				// Read by `onSuccessUIAction` to report a cancel instead of success.
				cancelStatus.setCancel(true);
			} catch (Exception exception) {
				MPPDBIDELoggerUtility.error("Drop User : Failed to cancel query", exception);
			}
		}

		@Override
		public void onSuccessUIAction(Object obj) {

			// A cancelled drop skips the reload, the browser refresh and the success message.
			if (cancelStatus.getCancel()) {
				ObjectBrowserStatusBarProvider.getStatusBar()
						.displayMessage(Message.getInfo(MessageConfigLoader
								.getProperty("SQL_QUREY_CANCEL_MSG")));
				return;
			}
			ZUserObjectGroup userRoleObjectGroup = zUser.getParent();
			try {
				ZServer zServer = userRoleObjectGroup.getServer();
				// A failed reload of the user list is only logged, and the browser refresh and
				// success message still follow.
				if (zServer != null) {
					zServer.getDatabase().fetchAllOLTPUsers();
				}
			} catch (DatabaseOperationException | DatabaseCriticalException exception) {
				MPPDBIDELoggerUtility.error("Drop user : resfresh user failed", exception);
			}
			ObjectBrowser objectBrowserModel = UIElement.getInstance().getObjectBrowserModel();
			if (objectBrowserModel != null) {
				// The parent group is selected and refreshed in place of the dropped user.
				objectBrowserModel.setSelection(zUser.getParent());
				objectBrowserModel.refreshObject(zUser.getParent());
			}
			String dropMessage = MessageConfigLoader.getProperty("DROP_ZUSER_SUCCESS",
					this.zUser.getName());
			ObjectBrowserStatusBarProvider.getStatusBar().displayMessage(Message.getInfo(dropMessage));
		}

		@Override
		public void finalCleanup() {
			// May repeat the database lookup. The connection is released only when a database is
			// known.
			if (this.getDatabase() != null) {
				this.getDatabase().getConnectionManager().releaseConnection(conn);
			}
		}

		/**
		 * Gets the database
		 * 
		 * @return Database Object
		 */
		@Override
		protected Database getDatabase() {
			// Cached after the first successful lookup. On failure the error is logged, `db` stays
			// null, and the next call tries again.
			if (null != this.db) {
				return db;
			}
			try {
				this.db = this.zUser.getServer().findOneActiveDb();
			} catch (DatabaseOperationException databaseOperationException) {
				MPPDBIDELoggerUtility.error("Drop User : failed to get database", databaseOperationException);
			}
			return db;
		}

		@Override
		public void onCriticalExceptionUIAction(DatabaseCriticalException databaseCriticalException) {
			exceptionDropUserEventCall(databaseCriticalException);

		}

		@Override
		public void onOperationalExceptionUIAction(DatabaseOperationException databaseOperationException) {
			// An operational failure caused by the user's own cancel shows no error dialog.
			if (!isCancel()) {
				exceptionDropUserEventCall(databaseOperationException);
			}
		}

		@Override
		public void onMPPDBIDEExceptionUIAction(MPPDBIDEException mppdbIdeException) {
			exceptionDropUserEventCall(mppdbIdeException);
		}

		/**
		 * Uses the server's message for an `MPPDBIDEException` and the plain exception message
		 * otherwise. It also puts an error naming the user and the connection on the status bar.
		 */
		public void exceptionDropUserEventCall(Exception exception) {
			String message = null;
			if (exception instanceof MPPDBIDEException) {
				message = ((MPPDBIDEException) exception).getServerMessage();
			} else {
				message = exception.getMessage();
			}
			MPPDBIDEDialogs.generateDSErrorDialog(
					MessageConfigLoader.getProperty("DROP_ZUSER_ERROR"),
					MessageConfigLoader.getProperty("DROP_ZUSER_UNABLE"), message, null);
			ObjectBrowserStatusBarProvider.getStatusBar()
					.displayMessage(Message.getError(MessageConfigLoader
							.getProperty("DROP_ZUSER_UNABLE_MSG", this.zUser.getName(),
									this.zUser.getServer().getServerConnectionInfo().getConectionName())));

		}

	}

	@CanExecute
	public boolean canExecute() {
		// Always enabled; `execute` ignores a selection that is not a user.
		return true;
	}
}
