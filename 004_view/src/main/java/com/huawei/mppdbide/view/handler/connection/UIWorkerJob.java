package com.huawei.mppdbide.view.handler.connection;

import com.huawei.mppdbide.bl.serverdatacache.Database;
import com.huawei.mppdbide.utils.exceptions.DatabaseCriticalException;
import com.huawei.mppdbide.utils.exceptions.DatabaseOperationException;
import com.huawei.mppdbide.utils.exceptions.MPPDBIDEException;
import com.huawei.mppdbide.utils.loader.MessageConfigLoader;
import com.huawei.mppdbide.utils.logger.MPPDBIDELoggerUtility;
import com.huawei.mppdbide.view.utils.dialog.MPPDBIDEDialogs;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;

/**
 * Title: class
 * 
 * Description: The Class UIWorkerJob. A background job with its UI steps:
 * preUISetup on the UI thread, doJob in the background, then on the UI thread
 * onSuccessUIAction or the handler of the exception's kind, then finalCleanup
 * in the background and finalCleanupUI on the UI thread, whatever the outcome.
 */
public abstract class UIWorkerJob extends Job {
    private final Object family;
    private final String errorTitleKey;
    /**
     * Taken when the job is built, hence the rule that it be built on the UI thread; every UI step
     * runs on this display.
     */
    private final Display display;
    /**
     * Volatile, because canceling runs on another thread than doJob, which reads the flag.
     */
    private volatile boolean isCancel;

    /**
     * Instantiates a new UI worker job, on the UI thread.
     *
     * @param name the name
     * @param family the family
     * @param errorTitleKey the message key of the error dialogs' title
     */
    protected UIWorkerJob(String name, Object family, String errorTitleKey) {
        super(name);
        this.family = family;
        this.errorTitleKey = errorTitleKey;
        this.display = Display.getDefault();
    }

    @Override
    public boolean belongsTo(Object jobFamily) {
        // family must not be null, or this throws; matching by equals lets the job manager find,
        // join or cancel every job of one family.
        return family.equals(jobFamily);
    }

    @Override
    protected IStatus run(IProgressMonitor monitor) {
        // One slot, so that the syncExec lambda can hand its answer back.
        boolean[] isReady = new boolean[1];
        display.syncExec(() -> isReady[0] = preUISetup(null));
        // When preUISetup answers false, neither doJob nor a result action runs, but both cleanups
        // still do.
        if (isReady[0]) {
            Object result = null;
            Exception failure = null;
            try {
                result = doJob();
            } catch (Exception exception) {
                MPPDBIDELoggerUtility.error(getName() + " failed.", exception);
                failure = exception;
            }
            // Final copies, for the lambda below.
            Object jobResult = result;
            Exception jobFailure = failure;
            display.syncExec(() -> onResultUIAction(jobResult, jobFailure));
        }
        // Runs after a failure and after a refused setup too, so that what doJob took, such as a
        // connection, can be given back.
        finalCleanup();
        display.syncExec(this::finalCleanupUI);
        return Status.OK_STATUS;
    }

    /**
     * Tested in this order, so an exception of more than one of these kinds goes to the first that
     * matches.
     */
    private void onResultUIAction(Object result, Exception failure) {
        if (failure == null) {
            onSuccessUIAction(result);
        } else if (failure instanceof DatabaseCriticalException) {
            onCriticalExceptionUIAction((DatabaseCriticalException) failure);
        } else if (failure instanceof DatabaseOperationException) {
            onOperationalExceptionUIAction((DatabaseOperationException) failure);
        } else if (failure instanceof MPPDBIDEException) {
            onMPPDBIDEExceptionUIAction((MPPDBIDEException) failure);
        } else {
            onExceptionUIAction(failure);
        }
    }

    /**
     * Gets the database the job works on.
     *
     * @return the database
     */
    protected abstract Database getDatabase();

    /**
     * Does the work, in the background.
     *
     * @return the result
     * @throws DatabaseOperationException the database operation exception
     * @throws DatabaseCriticalException the database critical exception
     * @throws MPPDBIDEException the MPPDBIDE exception
     * @throws Exception the exception
     */
    public abstract Object doJob()
            throws DatabaseOperationException, DatabaseCriticalException, MPPDBIDEException, Exception;

    /**
     * Shows the result.
     *
     * @param obj the result of doJob
     */
    public abstract void onSuccessUIAction(Object obj);

    /**
     * Shows a critical failure.
     *
     * @param exception the exception
     */
    public abstract void onCriticalExceptionUIAction(DatabaseCriticalException exception);

    /**
     * Shows an operation's failure.
     *
     * @param exception the exception
     */
    public abstract void onOperationalExceptionUIAction(DatabaseOperationException exception);

    /**
     * Shows another failure of the program, in an error dialog.
     *
     * @param exception the exception
     */
    public void onMPPDBIDEExceptionUIAction(MPPDBIDEException exception) {
        MPPDBIDEDialogs.generateDSErrorDialog(MessageConfigLoader.getProperty(errorTitleKey), exception.getMessage(),
                exception.getServerMessage(), null);
    }

    /**
     * Shows an unexpected failure, in an error dialog.
     *
     * @param exception the exception
     */
    public void onExceptionUIAction(Exception exception) {
        MPPDBIDEDialogs.generateDSErrorDialog(MessageConfigLoader.getProperty(errorTitleKey),
                MessageConfigLoader.getProperty("ERR_UNEXPECTED"), exception.getMessage(), null);
    }

    /**
     * Prepares the UI before the job runs.
     *
     * @param obj unused
     * @return false to not run the job
     */
    public boolean preUISetup(Object obj) {
        // By default the job always runs.
        return true;
    }

    /**
     * Cleans up in the background, after the UI action.
     */
    public void finalCleanup() {
    }

    /**
     * Cleans up the UI, last.
     */
    public void finalCleanupUI() {
    }

    @Override
    protected void canceling() {
        // Nothing here stops doJob; it has to poll isCancel itself.
        isCancel = true;
        super.canceling();
    }

    /**
     * Checks if the user cancelled the job.
     *
     * @return true, if cancelled
     */
    public boolean isCancel() {
        return isCancel;
    }
}
