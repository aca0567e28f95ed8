package com.huawei.mppdbide.view.terminal;

import com.huawei.mppdbide.bl.serverdatacache.zcache.ZTableMetaData;
import com.huawei.mppdbide.presentation.IExecutionContext;
import com.huawei.mppdbide.utils.exceptions.DatabaseCriticalException;
import com.huawei.mppdbide.utils.exceptions.DatabaseOperationException;
import com.huawei.mppdbide.utils.exceptions.MPPDBIDEException;
import com.huawei.mppdbide.view.core.LoadLevel1Objects;

/**
 * 
 * Description: The Class EditZTableDataWorker. Loads the table metadata if
 * needed before executing the terminal query.
 */
public class EditZTableDataWorker extends TerminalQueryExecutionWorker {

    /**
     * Instantiates a new EditZTableDataWorker.
     *
     * @param context the context
     */
    public EditZTableDataWorker(IExecutionContext context) {
        super(context);
    }

    /**
     * Do job.
     *
     * @return the object
     * @throws DatabaseOperationException the database operation exception
     * @throws DatabaseCriticalException the database critical exception
     * @throws MPPDBIDEException the MPPDBIDE exception
     * @throws Exception the exception
     */
    @Override
    public Object doJob() throws DatabaseOperationException, DatabaseCriticalException, MPPDBIDEException, Exception {
        // The current server object is cast without a type check, so this worker only fits
        // contexts whose server object is a ZTableMetaData or null.
        ZTableMetaData serverObject = (ZTableMetaData) context.getCurrentServerObject();
        if (null != serverObject) {
            // Metadata is loaded before the query runs, so the superclass job sees a loaded table;
            // an already loaded table is not reloaded.
            if (!serverObject.isLoaded()) {
                LoadLevel1Objects load = new LoadLevel1Objects(serverObject, null);
                load.loadObjects();
            }
        }

        super.doJob();

        // The result of the superclass job is dropped; callers always get null.
        return null;
    }
}
