package com.huawei.mppdbide.view.ui.table;

import com.huawei.mppdbide.utils.exceptions.DatabaseCriticalException;
import com.huawei.mppdbide.utils.exceptions.DatabaseOperationException;
import com.huawei.mppdbide.utils.exceptions.MPPDBIDEException;

/**
 * Title: interface
 * 
 * Description: The Interface IDialogWorkerInteraction. A dialog that a
 * background job reports back to.
 */
public interface IDialogWorkerInteraction {

    /**
     * The job succeeded.
     *
     * @param obj the job's result
     */
    void onSuccessUIAction(Object obj);

    /**
     * The job failed: the connection was lost.
     *
     * @param exception the exception
     */
    void onCriticalExceptionUIAction(DatabaseCriticalException exception);

    /**
     * The job failed on the server.
     *
     * @param exception the exception
     */
    void onOperationalExceptionUIAction(DatabaseOperationException exception);

    /**
     * The job could not start.
     *
     * @param exception the exception
     */
    void onPresetupFailureUIAction(MPPDBIDEException exception);
}
