/*
 * Drops a role chosen in the object browser. `execute` asks for confirmation in a Yes/No warning
 * dialog. On Yes it schedules a background worker, which borrows a free connection from one active
 * database of the role's server and runs the drop through `ZUserRoleManager.execDrop`. The
 * worker's UI callbacks then do one of three things: report a cancel, reload the server's role
 * list and refresh the parent group in the browser, or show an error dialog with a status bar
 * message. `getDatabase` caches the database it finds, so `doJob`, `finalCleanup` and the error
 * paths share it, and `finalCleanup` returns the borrowed connection to that database's connection
 * manager.
 */
package com.huawei.mppdbide.view.zuserrole.handler;

import com.huawei.mppdbide.adapter.gauss.DBConnection;
import com.huawei.mppdbide.bl.serverdatacache.Database;
import com.huawei.mppdbide.bl.serverdatacache.JobCancelStatus;
import com.huawei.mppdbide.bl.serverdatacache.savepsswordoption.SavePrdOptions;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZRole;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZServer;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZUserRoleManager;
import com.huawei.mppdbide.bl.serverdatacache.zgroups.ZRoleObjectGroup;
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

public class DropZRoleHandler {

	@Execute
	public void execute() {
		Object obj = IHandlerUtilities.getObjectBrowserSelectedObject();
		ZRole selectedRole = null;
		// Any other selection, including none, leaves `selectedRole` null, and the handler then
		// does nothing.
		if (obj instanceof ZRole) {

			selectedRole = (ZRole) obj;
		}
		if (null != selectedRole) {

			int returnValue = MPPDBIDEDialogs.generateMessageDialog(MPPDBIDEDialogs.MESSAGEDIALOGTYPE.WARNING, true,
					IconUtility.getIconImage(IiconPath.ICO_TOOL_32X32, this.getClass()),
					MessageConfigLoader.getProperty("DROP_ZROLE_DIA_TITLE"),
					MessageConfigLoader.getProperty("DROP_ZROLE", selectedRole.getName()),
					MessageConfigLoader.getProperty("MPPDBIDE_DIA_BTN_YES"),
					MessageConfigLoader.getProperty("MPPDBIDE_DIA_BTN_NO"));

			// Only index 0, the first button (Yes), goes on. No, or closing the dialog, returns
			// without scheduling a job.
			if (returnValue != 0) {
				return;
			}
			// The progress label holds the role name and the server's connection name, and is then
			// placed inside the job name message.
			String progressLabel = MessageConfigLoader.getProperty("DROP_ZROLE_PROGRESS_NAME",
					selectedRole.getName(), selectedRole.getServer().getServerConnectionInfo().getConectionName());
			DropZRoleHandlerWorker dropjob = new DropZRoleHandlerWorker(MessageConfigLoader
					.getProperty("DROP_ZUSER_JOB_NAME", progressLabel), selectedRole);
			dropjob.schedule();

		}
	}

	/**
	 * Runs the drop off the UI thread. The fields `conn`, `db` and `cancelStatus` carry state from
	 * `doJob` and `canceling` to the later UI callbacks and cleanup.
	 */
	private static final class DropZRoleHandlerWorker extends PromptPasswordUIWorkerJob {
		private ZRole zRole;
		private Database db;
		private DBConnection conn;
		private JobCancelStatus cancelStatus = null;
		/**
		 * Nothing in this class sets this flag after construction, so every role drop here passes
		 * false to `execDrop`.
		 */
		private boolean isCascade = false;

		private DropZRoleHandlerWorker(String name, ZRole zRole) {
			super(name, "DataSdutioCancelable Job", "VALIDATE_PASSWORD_FAIL");
			this.zRole = zRole;
			// Each job gets its own `JobCancelStatus`, so a cancel of one drop does not change how
			// another job reports success.
			cancelStatus = new JobCancelStatus();
		}

		@Override
		public Object doJob()
				throws DatabaseOperationException, DatabaseCriticalException, MPPDBIDEException, Exception {
			// `getDatabase` returns null when the server has no active database or the lookup
			// threw. In that case the job logs and throws before any connection is taken.
			if (getDatabase() == null) {
				MPPDBIDELoggerUtility.error(MessageConfigLoader.getProperty("NO_CONNECTED_DATABASE"));
				throw new MPPDBIDEException("NO_CONNECTED_DATABASE");
			}
			// The value passed is true only when the server's saved-password option is
			// `DO_NOT_SAVE`.
			setServerPwd(getDatabase().getServer().getSavePrdOption().equals(SavePrdOptions.DO_NOT_SAVE));
			// Kept in a field so that `canceling` can stop the running statement and
			// `finalCleanup` can release the connection.
			this.conn = getDatabase().getConnectionManager().getFreeConnection();
			ZUserRoleManager.execDrop(conn, this.zRole, isCascade);
			return null;
		}

		@Override
		protected void canceling() {
			super.canceling();
			try {
				// `conn` is still null if the cancel comes before `doJob` took a connection. Then
				// nothing is stopped and the cancel flag stays false.
				if (conn != null) {
					conn.cancelQuery();
					// Set only after `cancelQuery` returns without error. `onSuccessUIAction`
					// reads it to report a cancel instead of success.
					cancelStatus.setCancel(true);
				}
			} catch (MPPDBIDEException mppdbIdeException) {
				exceptionDropRoleEventCall(mppdbIdeException);
			}
		}

		@Override
		public void onSuccessUIAction(Object obj) {
			// A cancelled drop skips the list reload, the browser refresh and the success message.
			if (cancelStatus.getCancel()) {
				ObjectBrowserStatusBarProvider.getStatusBar()
						.displayMessage(Message.getInfo(MessageConfigLoader
								.getProperty("SQL_QUREY_CANCEL_MSG")));
				return;
			}
			ZRoleObjectGroup userRoleObjectGroup = zRole.getParent();
			try {
				ZServer zServer = userRoleObjectGroup.getServer();
				// A failed reload is only logged. The browser refresh and the success message
				// below still run.
				if (zServer != null) {
					zServer.getDatabase().fetchAllOLTPRoles();
				}
			} catch (DatabaseOperationException | DatabaseCriticalException exception) {
				MPPDBIDELoggerUtility.error("Drop Role : resfresh role failed", exception);
			}
			ObjectBrowser objectBrowserModel = UIElement.getInstance().getObjectBrowserModel();
			if (objectBrowserModel != null) {
				// The parent group is selected and refreshed, since the dropped role itself is no
				// longer a useful selection.
				objectBrowserModel.setSelection(zRole.getParent());
				objectBrowserModel.refreshObject(zRole.getParent());
			}
			String message = MessageConfigLoader.getProperty("DROP_ZROLE_SUCCESS", zRole.getName());
			ObjectBrowserStatusBarProvider.getStatusBar().displayMessage(Message.getInfo(message));
		}

		@Override
		public void onCriticalExceptionUIAction(DatabaseCriticalException databaseCriticalException) {
			exceptionDropRoleEventCall(databaseCriticalException);
		}

		@Override
		public void onOperationalExceptionUIAction(DatabaseOperationException databaseOperationException) {
			// An operational failure that comes from the user's own cancel shows no error dialog.
			if (!isCancel()) {
				exceptionDropRoleEventCall(databaseOperationException);
			}
		}

		@Override
		public void onMPPDBIDEExceptionUIAction(MPPDBIDEException mppdbIdeException) {
			exceptionDropRoleEventCall(mppdbIdeException);
		}

		/**
		 * Shows the server's message for an `MPPDBIDEException` and the plain exception message
		 * for anything else. It also puts an error naming the role and the connection on the
		 * status bar.
		 */
		public void exceptionDropRoleEventCall(Exception exception) {
			String message = null;
			if (exception instanceof MPPDBIDEException) {
				message = ((MPPDBIDEException) exception).getServerMessage();
			} else {
				message = exception.getMessage();
			}
			MPPDBIDEDialogs.generateDSErrorDialog(MessageConfigLoader.getProperty("DROP_ZROLE_ERROR"),
					MessageConfigLoader.getProperty("DROP_ZROLE_UNABLE"), message, null);
			ObjectBrowserStatusBarProvider.getStatusBar()
					.displayMessage(Message.getError(MessageConfigLoader
							.getProperty("DROP_ZROLE_UNABLE_MSG", this.zRole.getName(),
									this.zRole.getServer().getServerConnectionInfo().getConectionName())));
		}

		@Override
		public void finalCleanup() {
			// May repeat the lookup if the database was not found earlier. A connection is
			// released only when a database is known.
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
			// After the first successful lookup the cached database is returned. A failed lookup
			// is logged and leaves `db` null, so the next call tries again.
			if (null != this.db) {
				return db;
			}
			try {
				this.db = this.zRole.getServer().findOneActiveDb();
			} catch (DatabaseOperationException exception) {
				MPPDBIDELoggerUtility.error("Drop Role : failed to get database", exception);
			}
			return db;
		}

	}

	@CanExecute
	public boolean canExecute() {
		// Always enabled; `execute` itself ignores a selection that is not a role.
		return true;
	}
}
