package com.huawei.mppdbide.presentation.edittabledata;

import java.util.List;

/**
 * Title: class
 * 
 * Description: The Class CommitStatus. The rows a save succeeded and failed
 * on.
 */
public class CommitStatus {
    /**
     * This holds the caller's list itself, not a copy, so later changes to that list show through
     * the getter.
     */
    private final List<IDSGridEditDataRow> listOfFailureRows;

    /**
     * Instantiates a new commit status.
     *
     * @param listOfSuccessRows the rows saved
     * @param listOfFailureRows the rows that failed
     * @param updatedRecords the count of rows updated
     * @param changes the changes, in the order made
     */
    public CommitStatus(List<IDSGridEditDataRow> listOfSuccessRows, List<IDSGridEditDataRow> listOfFailureRows,
            int updatedRecords, List<?> changes) {
        this.listOfFailureRows = listOfFailureRows;
    }

    /**
     * Gets the rows that failed.
     *
     * @return the list of failure rows
     */
    public List<IDSGridEditDataRow> getListOfFailureRows() {
        // This is the same list that was passed in, and null if null was passed.
        return listOfFailureRows;
    }
}
