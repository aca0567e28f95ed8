/*
 * Reloads the data of one tablespace properties tab and gives it back to the tab manager. doJob
 * asks the provider to refresh, and onSuccessUIAction passes the provider to the tab manager's
 * resetTabData. finalCleanupUI then clears the loading status of each grid component the manager
 * holds. Cancelling sets the provider's cancel flag and calls its cancelCommit. Errors from the
 * job or from cancelling show the server message in an error dialog.
 */
package com.huawei.mppdbide.view.tablespace;

import com.huawei.mppdbide.bl.serverdatacache.Database;
import com.huawei.mppdbide.bl.serverdatacache.savepsswordoption.SavePrdOptions;
import com.huawei.mppdbide.presentation.tablespace.DSOLTPDataProvider;
import com.huawei.mppdbide.utils.exceptions.DatabaseCriticalException;
import com.huawei.mppdbide.utils.exceptions.DatabaseOperationException;
import com.huawei.mppdbide.utils.exceptions.MPPDBIDEException;
import com.huawei.mppdbide.utils.loader.MessageConfigLoader;
import com.huawei.mppdbide.view.component.grid.DSGridComponent;
import com.huawei.mppdbide.view.handler.connection.PromptPasswordUIWorkerJob;
import com.huawei.mppdbide.view.utils.BottomStatusBar;
import com.huawei.mppdbide.view.utils.dialog.MPPDBIDEDialogs;

/**
 * Title: class Description: Refreshes the data of a tablespace properties tab
 */

public class ZTablespacePropertiesRefreshWorker extends PromptPasswordUIWorkerJob {
    private DSOLTPDataProvider dataProvider;
    private TablespaceTabManager tabManager;

    public ZTablespacePropertiesRefreshWorker(String name, Object family, DSOLTPDataProvider dataProvider,
            TablespaceTabManager tabManager, BottomStatusBar refreshBottomStatusBar) {
        super(name, "DataSdutioCancelable Job", "TABLESPACE_CREATED_ERROR_MESSAGE_HEADER");
        this.dataProvider = dataProvider;
        this.tabManager = tabManager;

    }

    @Override
    protected Database getDatabase() {
        return this.dataProvider.getDatabse();
    }

    @Override
    public Object doJob() throws DatabaseOperationException, DatabaseCriticalException, MPPDBIDEException, Exception {
        Database db = getDatabase();
        // The null check comes first, so a missing database yields false rather than a
        // NullPointerException. A provider whose property name is "General" never sets the flag.
        setServerPwd((null != db
                && db.getServer().getSavePrdOption().equals(SavePrdOptions.DO_NOT_SAVE)
                && (!dataProvider.getObjectPropertyName().equals("General"))));
        this.dataProvider.refresh();
        return null;
    }

    /**
     * onSuccessUIAction.
     */
    @Override
    public void onSuccessUIAction(Object obj) {
        // The tab manager receives the same provider that was refreshed in doJob.
        tabManager.resetTabData(dataProvider);

    }

    @Override
    public void onCriticalExceptionUIAction(DatabaseCriticalException excep) {
        exceptionEventCall(excep);
    }

    @Override
    public void onOperationalExceptionUIAction(DatabaseOperationException excep) {
        exceptionEventCall(excep);

    }

    @Override
    protected void canceling() {
        super.canceling();
        try {
            dataProvider.setCancel(true);
            dataProvider.cancelCommit();
        } catch (DatabaseCriticalException excep) {
            // Errors raised while cancelling are reported through the same dialog as a failed
            // refresh.
            exceptionEventCall(excep);
        } catch (DatabaseOperationException excep) {
            exceptionEventCall(excep);
        }
    }

    /**
     * Final cleanup on the UI thread.
     */

    @Override
    public void finalCleanupUI() {
        // Each grid component is cast to DSGridComponent and has its loading status set to false.
        this.tabManager.getGridComponent().forEach(comp -> ((DSGridComponent) comp).setLoadingStatus(false));
    }

    /**
     * Exception event call.
     */
    public void exceptionEventCall(MPPDBIDEException excep) {
        // Only a dialog is shown here. Unlike the properties commit worker, no event is sent.
        MPPDBIDEDialogs.generateOKMessageDialog(MPPDBIDEDialogs.MESSAGEDIALOGTYPE.ERROR, true,
                MessageConfigLoader.getProperty("QUERY_EXECUTION_FAILURE_ERROR_TITLE"),
                excep.getServerMessage());

    }

}
