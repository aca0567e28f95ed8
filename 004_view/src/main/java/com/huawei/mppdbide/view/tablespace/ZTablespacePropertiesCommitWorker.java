/*
 * Commits the edits made in a tablespace properties grid, then refreshes the tablespace and
 * redraws the grid. doJob commits through the data provider and keeps the returned CommitStatus.
 * It then refreshes the ZTablespace on a connection that finalCleanup later releases.
 * onSuccessUIAction reloads the grid from the provider, puts back any rows whose insert failed at
 * their former positions, refreshes the object browser and reports failures in a dialog. Errors
 * from the job or from cancelling show the server message and send event 10 carrying the provider.
 */
package com.huawei.mppdbide.view.tablespace;

import ca.odell.glazedlists.EventList;

import com.huawei.mppdbide.adapter.gauss.DBConnection;
import com.huawei.mppdbide.bl.serverdatacache.Database;
import com.huawei.mppdbide.bl.serverdatacache.savepsswordoption.SavePrdOptions;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZOLTPServerObject;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZTablespace;
import com.huawei.mppdbide.presentation.edittabledata.CommitStatus;
import com.huawei.mppdbide.presentation.edittabledata.EditTableRecordStates;
import com.huawei.mppdbide.presentation.edittabledata.IDSGridEditDataRow;
import com.huawei.mppdbide.presentation.grid.IDSEditGridDataProvider;
import com.huawei.mppdbide.presentation.grid.IDSGridDataRow;
import com.huawei.mppdbide.presentation.grid.IDSOLTPGridDataProvider;
import com.huawei.mppdbide.presentation.tablespace.DSOLTPDataProvider;
import com.huawei.mppdbide.utils.exceptions.DatabaseCriticalException;
import com.huawei.mppdbide.utils.exceptions.DatabaseOperationException;
import com.huawei.mppdbide.utils.exceptions.MPPDBIDEException;
import com.huawei.mppdbide.utils.loader.MessageConfigLoader;
import com.huawei.mppdbide.utils.messaging.StatusMessage;
import com.huawei.mppdbide.utils.observer.DSEvent;
import com.huawei.mppdbide.utils.observer.DSEventTable;
import com.huawei.mppdbide.view.component.grid.core.DataGrid;
import com.huawei.mppdbide.view.handler.connection.PromptPasswordUIWorkerJob;
import com.huawei.mppdbide.view.ui.ObjectBrowser;
import com.huawei.mppdbide.view.utils.BottomStatusBar;
import com.huawei.mppdbide.view.utils.UIElement;
import com.huawei.mppdbide.view.utils.dialog.MPPDBIDEDialogs;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 
 * Title: class Description: Commits edited tablespace properties
 * 
 */

public class ZTablespacePropertiesCommitWorker extends PromptPasswordUIWorkerJob {
    private DataGrid grid;
    private IDSEditGridDataProvider dataprovider;
    private DSEventTable eventTbl;
    private BottomStatusBar btmStatusBar;
    private StatusMessage statusMessage;
    private ZOLTPServerObject zserverObject;
    /**
     * Null until the commit in doJob returns. onSuccessUIAction reads it to find the rows that
     * failed.
     */
    private CommitStatus commitStatus;
    /**
     * Obtained only after the commit, for the refresh. If the job fails before that point it stays
     * null, and finalCleanup has nothing to release.
     */
    private DBConnection connection;

    public ZTablespacePropertiesCommitWorker(String name, Object family, DataGrid grid,
            IDSOLTPGridDataProvider dataProvider, DSEventTable eventTable, BottomStatusBar bottomStatusBar,
            StatusMessage statusMessage) {
        super(name, "DataSdutioCancelable Job", "PROP_HANDLER_PROPERTIES_ERROR");
        this.grid = grid;
        this.dataprovider = dataProvider;
        eventTbl = eventTable;
        btmStatusBar = bottomStatusBar;
        this.statusMessage = statusMessage;

        // The provider's server object is later cast to ZTablespace in doJob, so it must be one.
        this.zserverObject = ((IDSOLTPGridDataProvider) this.dataprovider).getZserverObject();

    }

    @Override
    protected Database getDatabase() {
        return this.zserverObject.getDatabase();
    }

    @Override
    public Object doJob() throws DatabaseOperationException, DatabaseCriticalException, MPPDBIDEException, Exception {
        Database db = getDatabase();
        // The flag is true exactly when the server's save-password option is DO_NOT_SAVE.
        setServerPwd(db.getServer().getSavePrdOption().equals(SavePrdOptions.DO_NOT_SAVE));
        // The provider is cast to DSOLTPDataProvider for the commit. Its status is kept for
        // onSuccessUIAction.
        commitStatus = ((DSOLTPDataProvider) dataprovider).commit();
        this.connection = db.getConnectionManager().getFreeConnection();
        ((ZTablespace) zserverObject).refresh(connection);
        return null;
    }

    @Override
    public boolean preUISetup(Object preHandlerObject) {
        boolean preUISetup = super.preUISetup(preHandlerObject);

        // Event 60 is sent only when the base setup returns false. The base result is passed back
        // unchanged.
        if (!preUISetup) {
            eventTbl.sendEvent(new DSEvent(60, null));
        }
        return preUISetup;
    }

    /**
     * onSuccessUIAction.
     */
    @Override
    public void onSuccessUIAction(Object obj) {
        int index = 0;
        EventList<IDSGridDataRow> listOfRows = grid.getListOfRows();
        Integer rowIndex = null;
        IDSGridDataRow value = null;
        Map<Integer, IDSGridDataRow> failedInsertsMap = new TreeMap<Integer, IDSGridDataRow>();
        List<IDSGridEditDataRow> listOfFailureRows = null;
        ObjectBrowser objectBrowserModel = UIElement.getInstance().getObjectBrowserModel();
        if (commitStatus != null) {
            listOfFailureRows = commitStatus.getListOfFailureRows();
            // Only failed INSERT rows are kept, each under its index in the grid before the
            // reload. Failed rows in any other state are not put back.
            for (IDSGridEditDataRow failureRow : listOfFailureRows) {
                if (failureRow.getUpdatedState() == EditTableRecordStates.INSERT) {
                    index = listOfRows.indexOf(failureRow);
                    failedInsertsMap.put(index, failureRow);
                }

            }
        }

        // The indexes must be looked up before this clear, because afterwards the rows are no
        // longer in the list.
        listOfRows.clear();
        List<IDSGridDataRow> allFetchedRows = this.dataprovider.getAllFetchedRows();
        listOfRows.addAll(allFetchedRows);

        // TreeMap returns keys in ascending order, so rows are re-added front to back. Example:
        // the grid held r0, F1, r2, F3, where F1 and F3 were failed inserts, and the reload gives
        // r0, r2. Adding F1 at 1 gives r0, F1, r2, and adding F3 at 3 then gives r0, F1, r2, F3,
        // the order before the commit.
        for (Map.Entry<Integer, IDSGridDataRow> entry : failedInsertsMap.entrySet()) {
            rowIndex = entry.getKey();
            value = entry.getValue();
            listOfRows.add(rowIndex.intValue(), value);
        }
        if (objectBrowserModel != null) {
            objectBrowserModel.refreshObject(zserverObject);
        }
        eventTbl.sendEvent(new DSEvent(8, this.dataprovider));
        // The failure dialog appears only when at least one row failed, and it comes after the
        // grid has been redrawn.
        if (commitStatus != null && commitStatus.getListOfFailureRows().size() > 0) {
            MPPDBIDEDialogs.generateOKMessageDialog(MPPDBIDEDialogs.MESSAGEDIALOGTYPE.ERROR, true,
                    MessageConfigLoader.getProperty("QUERY_EXECUTION_FAILURE_ERROR_TITLE"),
                    MessageConfigLoader.getProperty("QUERY_EXECUTION_FAILURE_ERROR"));
        }
    }

    @Override
    protected void canceling() {
        super.canceling();
        try {
            // The cancel flag is set on the provider before cancelCommit is called.
            dataprovider.setCancel(true);
            dataprovider.cancelCommit();
        } catch (DatabaseOperationException excep) {
            exceptionEventCall(excep);
        } catch (DatabaseCriticalException excep) {
            exceptionEventCall(excep);
        }
    }

    @Override
    public void finalCleanup() {
        super.finalCleanup();
        // Only the connection obtained in doJob is released.
        if (this.connection != null) {
            getDatabase().getConnectionManager().releaseAndDisconnection(this.connection);
        }
    }

    @Override
    public void onCriticalExceptionUIAction(DatabaseCriticalException excep) {
        exceptionEventCall(excep);

    }

    @Override
    public void onOperationalExceptionUIAction(DatabaseOperationException excep) {
        exceptionEventCall(excep);
    }

    /**
     * Final cleanup on the UI thread.
     */

    @Override
    public void finalCleanupUI() {
        if (btmStatusBar != null) {
            // remove the already added status msg, then clear it
            btmStatusBar.hideStatusbar(statusMessage);
            // After the message is hidden, the field is cleared so the worker no longer holds it.
            statusMessage = null;
        }
        if (eventTbl != null) {
            this.eventTbl.sendEvent(new DSEvent(15, null));
            // exceptionEventCall also sends event 10 with the provider, so listeners receive it on
            // the error paths as well.
            this.eventTbl.sendEvent(new DSEvent(10, dataprovider));
        }

    }

    /**
     * Exception event call.
     */
    public void exceptionEventCall(MPPDBIDEException excep) {
        MPPDBIDEDialogs.generateOKMessageDialog(MPPDBIDEDialogs.MESSAGEDIALOGTYPE.ERROR, true,
                MessageConfigLoader.getProperty("QUERY_EXECUTION_FAILURE_ERROR_TITLE"),
                excep.getServerMessage());
        // This is the same event and payload that finalCleanupUI sends.
        this.eventTbl.sendEvent(new DSEvent(10, dataprovider));
    }

}
