package com.huawei.mppdbide.presentation.grid;

import com.huawei.mppdbide.adapter.gauss.DBConnection;
import com.huawei.mppdbide.presentation.edittabledata.CommitStatus;
import com.huawei.mppdbide.presentation.edittabledata.IDSGridEditDataRow;
import com.huawei.mppdbide.utils.exceptions.DatabaseCriticalException;
import com.huawei.mppdbide.utils.exceptions.DatabaseOperationException;
import com.huawei.mppdbide.utils.exceptions.MPPDBIDEException;

import java.util.List;

/**
 * Title: interface
 * 
 * Description: The Interface IDSEditGridDataProvider. The rows of a grid the
 * user can edit and save.
 */
public interface IDSEditGridDataProvider extends IDSGridDataProvider {

    /**
     * Takes the edit of a row.
     */
    void update(IDSGridDataRow row);

    /**
     * Saves the edits on a connection.
     */
    CommitStatus commit(List<String> uniqueKeys, boolean isAtomic, IRowEffectedConfirmation rowEffectedConfirm,
            DBConnection termConnection) throws MPPDBIDEException;

    /**
     * Cancels a running save.
     */
    void cancelCommit() throws DatabaseCriticalException, DatabaseOperationException;

    /**
     * Checks if edit is supported.
     */
    boolean isEditSupported();

    /**
     * Drops the edits.
     */
    void rollBackProvider();

    /**
     * Gets a new row to insert at an index.
     */
    IDSGridEditDataRow getEmptyRowForInsert(int index);

    /**
     * Deletes a row.
     */
    void deleteRecord(IDSGridEditDataRow row, boolean isInserted);

    /**
     * Gets the last commit status.
     */
    CommitStatus getLastCommitStatus();

    /**
     * Checks if the grid has edits.
     */
    boolean isGridDataEdited();

    /**
     * Gets the distributed column list.
     */
    List<String> getDistributedColumnList();

    /**
     * Gets the rows with the inserted ones in place.
     */
    List<IDSGridDataRow> getConsolidatedRows();

    /**
     * Gets the updated row count.
     */
    int getUpdatedRowCount();

    /**
     * Gets the inserted row count.
     */
    int getInsertedRowCount();

    /**
     * Gets the deleted row count.
     */
    int getDeletedRowCount();

    /**
     * Checks if the save was cancelled.
     */
    boolean isCancelled();

    /**
     * Sets the cancel.
     */
    void setCancel(boolean cancel);

    /**
     * Gets the changes in the order made.
     */
    List<IDSGridEditDataRow> getChangesInOrder();
}
