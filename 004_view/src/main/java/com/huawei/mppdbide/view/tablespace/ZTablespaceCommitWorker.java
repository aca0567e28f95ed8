/*
 * Creates a new tablespace on the server from a ZTablespace held by the edit grid's data provider,
 * then updates the property tabs, the grid and the object browser. doJob builds and runs the
 * CREATE statement on a connection it keeps in a field. canceling uses that same connection to
 * cancel the statement, and finalCleanup releases it. On success, each property tab's provider is
 * marked committed and the grid is reloaded from the provider. On failure, the tab buttons are
 * reset and an error dialog shows the server message.
 */
package com.huawei.mppdbide.view.tablespace;

import ca.odell.glazedlists.EventList;

import com.huawei.mppdbide.adapter.gauss.DBConnection;
import com.huawei.mppdbide.bl.serverdatacache.Database;
import com.huawei.mppdbide.bl.serverdatacache.ServerObject;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZDatabase;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZTablespace;
import com.huawei.mppdbide.presentation.grid.IDSEditGridDataProvider;
import com.huawei.mppdbide.presentation.grid.IDSGridDataRow;
import com.huawei.mppdbide.presentation.objectproperties.IObjectPropertyData;
import com.huawei.mppdbide.presentation.tablespace.DSOLTPDataProvider;
import com.huawei.mppdbide.presentation.tablespace.TablespaceController;
import com.huawei.mppdbide.presentation.tablespace.TablespaceQueryBuilder;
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

/**
 * Title: ZTablespaceCommitWorker
 * 
 *
 */
public class ZTablespaceCommitWorker extends PromptPasswordUIWorkerJob {
    private IDSEditGridDataProvider dataprovider;
    private DataGrid grid;
    private DSEventTable eventTable;
    private BottomStatusBar bottomStatusBar;
    private StatusMessage statusMessage;
    /**
     * Taken from the data provider in the constructor. doJob and canceling cast it to ZTablespace,
     * and getDatabase reads its database.
     */
    private ServerObject zserverObject;
    private TablespaceController controller;
    /**
     * Null until doJob obtains a connection. It is a field so that canceling and finalCleanup act
     * on the connection that ran the CREATE statement.
     */
    private DBConnection connection;

    /**
     * ZTablespaceCommitWorker
     * 
     * @param name String
     * @param family Object
     * @param grid DataGrid
     * @param dataProvider IDSEditGridDataProvider
     * @param tpEventTbl DSEventTable
     * @param bottomStatusBar BottomStatusBar
     * @param statusMessage StatusMessage
     * @param controller TablespaceController
     */
    public ZTablespaceCommitWorker(String name, Object family, DataGrid grid, IDSEditGridDataProvider dataProvider,
            DSEventTable tpEventTbl, BottomStatusBar bottomStatusBar, StatusMessage statusMessage,
            TablespaceController controller) {
        super(name, "DataSdutioCancelable Job", "TABLESPACE_CREATED_ERROR_MESSAGE_HEADER");
        this.grid = grid;
        this.dataprovider = dataProvider;
        eventTable = tpEventTbl;
        this.bottomStatusBar = bottomStatusBar;
        this.statusMessage = statusMessage;
        this.controller = controller;
        // The provider must be a DSOLTPDataProvider, otherwise this cast throws a
        // ClassCastException while the worker is being built.
        this.zserverObject = ((DSOLTPDataProvider) this.dataprovider).getZserverObject();

    }

    @Override
    protected Database getDatabase() {
        return this.zserverObject.getDatabase();
    }

    @Override
    public Object doJob() throws DatabaseOperationException, DatabaseCriticalException, MPPDBIDEException, Exception {
        ZTablespace zTablespace = (ZTablespace) zserverObject;
        String createQuery = TablespaceQueryBuilder.formCreateTablespaceQuery(zTablespace);
        // The connection is stored before the statement runs, so a cancel issued during execution
        // can reach it.
        this.connection = zTablespace.getConnectionManager().getFreeConnection();
        zTablespace.executeCreateTablespaceQuery(createQuery,connection);

        // The tablespace group is refreshed after the create only when the controller has one;
        // with none, this step is skipped.
        if (controller.getTablespaceGroupObject() != null) {
            controller.getTablespaceGroupObject().refresh();
        }
        // The result is not used, and onSuccessUIAction ignores its argument.
        return null;
    }

    /**
     * onSuccessUIAction
     */
    @Override
    public void onSuccessUIAction(Object obj) {
        EventList<IDSGridDataRow> listOfRows = grid.getListOfRows();

        List<IObjectPropertyData> tablespaceProperties = controller.getTablespaceDetail().getTablespaceProperties();
        ObjectBrowser objectBrowserModel = UIElement.getInstance().getObjectBrowserModel();
        // Each property tab's provider must be a DSOLTPDataProvider. It is told the commit
        // succeeded and has its row states reset, so no tab keeps showing its edits as pending.
        for (IObjectPropertyData iObjectPropertyData : tablespaceProperties) {
            ((DSOLTPDataProvider) iObjectPropertyData).postSuccessCommitOperation();
            ((DSOLTPDataProvider) iObjectPropertyData).resetRowStatus();
        }
        // Clearing and then refilling the grid's list replaces all displayed rows with the
        // provider's current fetched rows.
        listOfRows.clear();
        List<IDSGridDataRow> allFetchedRows = this.dataprovider.getAllFetchedRows();
        listOfRows.addAll(allFetchedRows);
        MPPDBIDEDialogs.generateOKMessageDialogInUI(MPPDBIDEDialogs.MESSAGEDIALOGTYPE.INFORMATION, true, null,
                MessageConfigLoader.getProperty("TABLESPACE_CREATED_SUCCESS_MSG_HEADER"),
                MessageConfigLoader.getProperty("TABLESPACE_CREATED_SUCCESS_MESSAGE"));

        this.eventTable.sendEvent(new DSEvent(45, null));
        ZDatabase database = (ZDatabase) zserverObject.getDatabase();
        // The object browser's tablespace group is refreshed only when both a browser model and a
        // database are present.
        if (objectBrowserModel != null && database != null) {
            objectBrowserModel.refreshTablespaceGrp(database.getTablespaceGroup());
        }

    }

    @Override
    public void onCriticalExceptionUIAction(DatabaseCriticalException excp) {
        handleException(excp);
    }

    /**
     * Function to handle exception
     * 
     * @param excp Database exception
     */
    private void handleException(MPPDBIDEException excp) {

        List<IObjectPropertyData> tablespaceProperties = controller.getTablespaceDetail().getTablespaceProperties();
        // Every property tab's provider has its buttons reset before the error dialog appears,
        // using the same cast as on success.
        for (IObjectPropertyData iObjectPropertyData : tablespaceProperties) {
            ((DSOLTPDataProvider) iObjectPropertyData).resetTabButtons();
        }
        MPPDBIDEDialogs.generateDSErrorDialog(
                MessageConfigLoader.getProperty("TABLESPACE_CREATED_ERROR_MESSAGE_HEADER"),
                MessageConfigLoader.getProperty("TABLESPACE_CREATED_ERROR_MESSAGE"), excp.getServerMessage(), null);

    }

    @Override
    protected void canceling() {
        super.canceling();
        // Errors raised while cancelling go through handleException, so they show the same dialog
        // as a failed create.
        try {
            ((ZTablespace) zserverObject).cancelCreateTablespaceQuery(connection);
        } catch (DatabaseCriticalException e) {
            handleException(e);
        } catch (DatabaseOperationException e) {
            handleException(e);
        }
    }

    @Override
    public void onOperationalExceptionUIAction(DatabaseOperationException databaseOperationException) {
        handleException(databaseOperationException);
    }

    @Override
    public void finalCleanup() {
        super.finalCleanup();
        // The connection is released only if doJob got as far as obtaining one and the server
        // object still returns a database.
        if (this.connection != null && null != getDatabase()) {
            getDatabase().getConnectionManager().releaseAndDisconnection(this.connection);
        }

    }

    /**
     * Final cleanup on the UI thread
     * 
     */
    @Override
    public void finalCleanupUI() {
        if (bottomStatusBar != null) {
            // remove the already added status msg
            bottomStatusBar.hideStatusbar(statusMessage);
        }
        // This step is skipped when the constructor was given no event table.
        if (eventTable != null) {
            eventTable.sendEvent(new DSEvent(15, null));
        }

    }

}
