package com.huawei.mppdbide.presentation.edittabledata;

import com.huawei.mppdbide.presentation.grid.IDSGridDataRow;

import java.util.List;

/**
 * Title: interface
 * 
 * Description: The Interface IDSGridEditDataRow. A row the user can edit: its
 * values as loaded and as edited, and what saving it came to.
 */
public interface IDSGridEditDataRow extends IDSGridDataRow {

    /**
     * Gets what the user did to the row.
     *
     * @return the updated state
     */
    EditTableRecordStates getUpdatedState();

    /**
     * Gets the value as loaded.
     *
     * @param columnIndex the column index
     * @return the original value
     */
    Object getOriginalValue(int columnIndex);

    /**
     * Gets the columns edited.
     *
     * @return the modified columns
     */
    List<Integer> getModifiedColumns();

    /**
     * Sets the execution status.
     *
     * @param status the new execution status
     */
    void setExecutionStatus(EditTableRecordExecutionStatus status);

    /**
     * Gets the execution status.
     *
     * @return the execution status
     */
    EditTableRecordExecutionStatus getExecutionStatus();

    /**
     * Forgets the edits, once saved.
     */
    void clearAllRowUpdates();

    /**
     * Gets the row index.
     *
     * @return the row index
     */
    int getRowIndex();

    /**
     * Sets the row index.
     *
     * @param rowIndex the new row index
     */
    void setRowIndex(int rowIndex);

    /**
     * Marks the row deleted.
     */
    void setStateDelete();
}
