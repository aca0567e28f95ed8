/*
 * Loads all property data of a tablespace in a background job and opens the properties window with
 * it. The context supplies the controller, which names the tablespace and fetches its details, and
 * the UI manager, which turns a list of property data into a window of tabs. doJob borrows a free
 * connection that finalCleanup returns. Critical and operational failures both fall back to the
 * base class's general exception handling.
 */
package com.huawei.mppdbide.view.tablespace;

import com.huawei.mppdbide.adapter.gauss.DBConnection;
import com.huawei.mppdbide.bl.serverdatacache.Database;
import com.huawei.mppdbide.bl.serverdatacache.savepsswordoption.SavePrdOptions;
import com.huawei.mppdbide.presentation.objectproperties.IObjectPropertyData;
import com.huawei.mppdbide.utils.exceptions.DatabaseCriticalException;
import com.huawei.mppdbide.utils.exceptions.DatabaseOperationException;
import com.huawei.mppdbide.utils.exceptions.MPPDBIDEException;
import com.huawei.mppdbide.utils.loader.MessageConfigLoader;
import com.huawei.mppdbide.view.handler.connection.PromptPasswordUIWorkerJob;

import java.util.List;

/**
 * Title: class
 * 
 * Description: The Class TablespaceWorker. Loads a tablespace's properties
 * on a free connection, then shows them.
 */
public class TablespaceWorker extends PromptPasswordUIWorkerJob {
    private final TablespaceExecutionContext context;
    private DBConnection conn;

    /**
     * Instantiates a new tablespace worker.
     *
     * @param context the context
     */
    public TablespaceWorker(TablespaceExecutionContext context) {
        // The job title is the loading message with the tablespace's name filled in; the last key
        // names the error message for this job.
        super(MessageConfigLoader.getProperty("TABLESPACE_PROPERTIES_LOADING",
                context.getController().getTablespace().getName()), "DataSdutioCancelable Job",
                "PROP_HANDLER_PROPERTIES_ERROR");
        this.context = context;
    }

    @Override
    protected Database getDatabase() {
        return context.getController().getTablespace().getDatabase();
    }

    @Override
    public Object doJob() throws MPPDBIDEException {
        // The flag is true only when the server's password option is DO_NOT_SAVE.
        setServerPwd(getDatabase().getServer().getSavePrdOption().equals(SavePrdOptions.DO_NOT_SAVE));
        conn = getDatabase().getConnectionManager().getFreeConnection();
        return context.getController().getTablespaceDetail().getAllInfo(conn);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccessUIAction(Object obj) {
        // The argument is cast to a list of property data, and the UI manager opens one tab for
        // each entry.
        context.getUiManager().showProperties((List<IObjectPropertyData>) obj);
    }

    @Override
    public void onCriticalExceptionUIAction(DatabaseCriticalException exception) {
        onMPPDBIDEExceptionUIAction(exception);
    }

    @Override
    public void onOperationalExceptionUIAction(DatabaseOperationException exception) {
        onMPPDBIDEExceptionUIAction(exception);
    }

    @Override
    public void finalCleanup() {
        getDatabase().getConnectionManager().releaseConnection(conn);
    }
}
