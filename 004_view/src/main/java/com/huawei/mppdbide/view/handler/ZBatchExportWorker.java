/*
 * Runs a cancellable background job that collects DDL for a list of Zenith server objects and
 * writes it as one UTF-8 file, optionally packed into an archive. doJob finds a connected database
 * through the first object's server, appends each view's DDL, writes the text, then compresses it.
 * The shared cancelFlag is set by canceling, which also runs when the connection drops; it is
 * checked before each object and after compression. The flag makes handleException show a cancel
 * notice instead of an error, and makes finalCleanupUI delete partial output. Results are reported
 * through dialogs and the status bar.
 */
package com.huawei.mppdbide.view.handler;

import com.huawei.mppdbide.bl.serverdatacache.Database;
import com.huawei.mppdbide.bl.serverdatacache.ExportOption;
import com.huawei.mppdbide.bl.serverdatacache.savepsswordoption.SavePrdOptions;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZOLTPServerObject;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZViewMetaData;
import com.huawei.mppdbide.presentation.exportdata.ExportZipData;
import com.huawei.mppdbide.utils.MPPDBIDEConstants;
import com.huawei.mppdbide.utils.exceptions.DatabaseCriticalException;
import com.huawei.mppdbide.utils.exceptions.DatabaseOperationException;
import com.huawei.mppdbide.utils.exceptions.FileCompressException;
import com.huawei.mppdbide.utils.exceptions.MPPDBIDEException;
import com.huawei.mppdbide.utils.files.DSFilesWrapper;
import com.huawei.mppdbide.utils.files.FilePermissionFactory;
import com.huawei.mppdbide.utils.files.ISetFilePermission;
import com.huawei.mppdbide.utils.loader.MessageConfigLoader;
import com.huawei.mppdbide.utils.logger.MPPDBIDELoggerUtility;
import com.huawei.mppdbide.utils.messaging.Message;
import com.huawei.mppdbide.view.core.statusbar.ObjectBrowserStatusBarProvider;
import com.huawei.mppdbide.view.handler.connection.PromptPasswordUIWorkerJob;
import com.huawei.mppdbide.view.utils.dialog.MPPDBIDEDialogs;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.eclipse.swt.widgets.Display;

/**
 * 
 * Title: class
 * 
 * Description: The Class ZBatchExportWorker.
 *
 */
public class ZBatchExportWorker extends PromptPasswordUIWorkerJob {
    /**
     * Passed as the argument to each message template, so every success and error text names DDL
     * as the exported kind.
     */
    private static final String DDL_OR_DATA_FLAG = "DDL";

    private List<ZOLTPServerObject> exportObjects;
    private ExportOption exportOption;
    /**
     * Set only by canceling, which checkCancelAndException also calls when the database is no
     * longer connected.
     */
    private boolean cancelFlag = false;
    /**
     * Filled lazily by getDatabase; getViewDDL reads this field directly, so it must be resolved
     * before any DDL is fetched.
     */
    private Database db;
    /**
     * Path actually written: the temporary file in zip mode, otherwise the final target; it stays
     * null until doJob creates the file.
     */
    private Path writePath;

    /**
     * Instantiates a new batch export worker.
     *
     * @param exportObjects the export objects
     * @param exportOption the export option
     */
    public ZBatchExportWorker(List<ZOLTPServerObject> exportObjects, ExportOption exportOption) {
        super(MessageConfigLoader.getProperty("SQL_DDL_EXPORT_WINDOW_TITLE"),
                "DataSdutioCancelable Job", "VALIDATE_PASSWORD_FAIL");
        this.exportObjects = exportObjects;
        this.exportOption = exportOption;
    }

    /**
     * Caches only a successful lookup, and only the first object's server is consulted; on an
     * empty list or a failed lookup it returns null and retries on the next call.
     */
    @Override
    protected Database getDatabase() {
        if (db != null) {
            return db;
        }
        try {
            if (exportObjects.size() > 0) {
                db = exportObjects.get(0).getServer().findOneActiveDb();
            }
        } catch (DatabaseOperationException databaseOperationException) {
            MPPDBIDELoggerUtility.error("failed to get database", databaseOperationException);
        }
        return db;
    }

    @Override
    public Object doJob() throws DatabaseOperationException, DatabaseCriticalException, MPPDBIDEException, Exception {
        if (getDatabase() == null) {
            MPPDBIDELoggerUtility.error(MessageConfigLoader.getProperty("NO_CONNECTED_DATABASE"));
            throw new MPPDBIDEException("NO_CONNECTED_DATABASE");
        }
        // Tells the parent prompting job whether the server's saved-password option is
        // DO_NOT_SAVE.
        setServerPwd(getDatabase().getServer().getSavePrdOption().equals(SavePrdOptions.DO_NOT_SAVE));

        StringBuilder finalDDL = new StringBuilder(128);
        // get ddl
        for (ZOLTPServerObject zObject : exportObjects) {
            // Checked before each object so that a cancel or a dropped connection stops the loop
            // with ERR_WHILE_EXPORTING.
            checkCancelAndException();
            // Only ZENITH_VIEW objects add text; any other type contributes just the separators
            // below.
            switch (zObject.getType()) {
                case ZENITH_VIEW:
                    finalDDL.append(getViewDDL(zObject));
                    break;
                default:
                    break;
            }
            // Each object is followed by two CRLFs, so two views give "DDL1\r\n\r\nDDL2\r\n\r\n".
            finalDDL.append("\r\n");
            finalDDL.append("\r\n");
        }

        // write file
        String writePathStr = "";
        // In zip mode the plain text goes first to a file of the same name and suffix in the TEMP
        // directory, and any leftover copy is removed; doCompress then packs it into the final
        // path.
        if (exportOption.isZip()) {
            writePathStr = System.getenv("TEMP") + MPPDBIDEConstants.FILE_SEPARATOR + exportOption.getFileName()
                    + exportOption.getFileFormatSuffix();
            Files.deleteIfExists(Paths.get(writePathStr));
        } else {
            writePathStr = exportOption.getFilePathWithSuffixFormat();
        }
        ISetFilePermission withPermission = FilePermissionFactory.getFilePermissionInstance();
        writePath = withPermission.createFileWithPermission(writePathStr, false, null, false);
        DSFilesWrapper.writeFile(finalDDL.toString(), writePath, "UTF-8");

        // Runs after the text is written, and does nothing when zipping is off.
        doCompress();
        // A second check catches a cancel that happened while writing or compressing, so the job
        // still fails and cleanup removes the output.
        checkCancelAndException();
        return null;
    }

    /**
     * Reports the final target path, which is the archive path in zip mode and not the temporary
     * file.
     */
    @Override
    public void onSuccessUIAction(Object object) {
        String successMessage = MessageConfigLoader.getProperty("EXPORT_DDL_SUCCESS",
                DDL_OR_DATA_FLAG, exportOption.getFilePathWithSuffixFormat());
        MPPDBIDEDialogs.generateOKMessageDialog(MPPDBIDEDialogs.MESSAGEDIALOGTYPE.INFORMATION, true,
                MessageConfigLoader.getProperty("EXPORT_DDL_HEADER", DDL_OR_DATA_FLAG),
                successMessage);
        ObjectBrowserStatusBarProvider.getStatusBar().displayMessage(Message.getInfo(MessageConfigLoader.getProperty(
                "EXPORT_DDL_SUCCESS", DDL_OR_DATA_FLAG, exportOption.getFilePathWithSuffixFormat())));

    }

    /**
     * All four exception callbacks go through handleException, which picks the cancel or error
     * message from cancelFlag.
     */
    @Override
    public void onCriticalExceptionUIAction(DatabaseCriticalException dbCriticalException) {
        handleException(dbCriticalException);
    }

    @Override
    public void onOperationalExceptionUIAction(DatabaseOperationException dbOperationException) {
        handleException(dbOperationException);
    }

    @Override
    public void onExceptionUIAction(Exception exception) {
        handleException(exception);
    }

    @Override
    public void onMPPDBIDEExceptionUIAction(MPPDBIDEException mppDbException) {
        handleException(mppDbException);
    }

    /**
     * Records the cancel before delegating, so later checks and cleanup see it.
     */
    @Override
    protected void canceling() {
        cancelFlag = true;
        super.canceling();
    }

    /**
     * After the parent's cleanup, a cancelled run deletes the final target and, in zip mode, the
     * temporary file; deletion failures are only logged.
     */
    @Override
    public void finalCleanupUI() {
        super.finalCleanupUI();
        if (cancelFlag) {
            try {
                Files.deleteIfExists(Paths.get(exportOption.getFilePathWithSuffixFormat()));
            } catch (IOException ioException) {
                MPPDBIDELoggerUtility.error(
                        "failed to delete the file: " + exportOption.getFilePathWithSuffixFormat(), ioException);
            }
            if (exportOption.isZip() && writePath != null) {
                try {
                    Files.deleteIfExists(writePath);
                } catch (IOException ioException) {
                    MPPDBIDELoggerUtility.error("failed to delete the file: " + writePath, ioException);
                }
            }
        }
    }

    /**
     * A cancelled run, including one stopped by a dropped connection, gets an information dialog;
     * any other failure gets an error popup with the exception message plus a status bar error.
     */
    private void handleException(Exception exception) {
        if (cancelFlag) {
            MPPDBIDEDialogs.generateOKMessageDialog(MPPDBIDEDialogs.MESSAGEDIALOGTYPE.INFORMATION, true,
                    MessageConfigLoader.getProperty("USER_CANCEL_MSG_TITLE"),
                    MessageConfigLoader.getProperty("EXPORT_DDL_CANCEL_MSG"));
            ObjectBrowserStatusBarProvider.getStatusBar().displayMessage(
                    Message.getInfoFromConst("CANCEL_EXPORT_SUCCES_CONSOLE_MESSAGE"));
        } else {
            MPPDBIDEDialogs.generateErrorPopup(MessageConfigLoader
                    .getProperty("BATCH_EXPORT_DDL_ERROR_FAIL_OBJ", DDL_OR_DATA_FLAG),
                    Display.getDefault().getActiveShell(), exception, "",
                    MessageConfigLoader.getProperty("BATCH_EXPORT_ERROR_SHORT_MSG"),
                    exception.getMessage());
            ObjectBrowserStatusBarProvider.getStatusBar()
                    .displayMessage(Message.getError(MessageConfigLoader.getProperty(
                            "BATCH_EXPORT_DDL_ERROR_FAIL_OBJ", DDL_OR_DATA_FLAG)));
        }
    }

    /**
     * Uses the cached db field; objects that are not ZViewMetaData yield an empty string.
     */
    private String getViewDDL(ZOLTPServerObject zObject) throws MPPDBIDEException {
        if (zObject instanceof ZViewMetaData) {
            return ((ZViewMetaData) zObject).getDDL(db);
        }
        return "";
    }

    private void doCompress() throws FileCompressException {
        // Skips compression when no file was written, since writePath is still null then.
        if (exportOption.isZip() && writePath != null) {
            ExportZipData exportZipData = new ExportZipData();
            exportZipData.doCompress(writePath.toString(), exportOption.getFilePathWithSuffixFormat());
        }
    }

    /**
     * A lost connection is turned into a cancel, so both cases throw ERR_WHILE_EXPORTING and end
     * up with the cancel message and file cleanup.
     */
    private void checkCancelAndException() throws MPPDBIDEException {
        if (getDatabase() != null && !getDatabase().isConnected()) {
            canceling();
        }
        if (cancelFlag) {
            MPPDBIDELoggerUtility.error(MessageConfigLoader.getProperty("ERR_WHILE_EXPORTING"));
            throw new MPPDBIDEException("ERR_WHILE_EXPORTING");
        }
    }

}
