package com.huawei.mppdbide.bl.serverdatacache;

import com.huawei.mppdbide.adapter.gauss.DBConnection;
import com.huawei.mppdbide.utils.exceptions.DatabaseCriticalException;
import com.huawei.mppdbide.utils.exceptions.DatabaseOperationException;

/**
 * Title: interface
 * 
 * Description: The Interface ILazyLoadObject. An object whose children are
 * loaded when it is first opened.
 */
public interface ILazyLoadObject {

    /**
     * Gets the load status.
     *
     * @return the load status
     */
    LOADSTATUS getLoadStatus();

    /**
     * Sets the load status.
     *
     * @param status the status
     */
    void setLoadStatus(LOADSTATUS status);

    /**
     * Loads all the children.
     *
     * @param conn the connection
     * @param status the cancel status, may be null
     * @throws DatabaseOperationException the database operation exception
     * @throws DatabaseCriticalException the database critical exception
     */
    void getAllObjects(DBConnection conn, JobCancelStatus status)
            throws DatabaseOperationException, DatabaseCriticalException;

    /**
     * Sets the loaded.
     */
    default void setLoaded() {
        // Every default setter goes through setLoadStatus, so an implementation only has to store
        // one value for these to stay in step with getLoadStatus.
        setLoadStatus(LOADSTATUS.LOADED);
    }

    /**
     * Sets the not loaded.
     */
    default void setNotLoaded() {
        setLoadStatus(LOADSTATUS.NOT_LOADED);
    }

    /**
     * Sets the load failed.
     */
    default void setLoadFailed() {
        setLoadStatus(LOADSTATUS.LOAD_FAILED);
    }

    /**
     * Sets the loading in progress.
     */
    default void setLoadingInProgress() {
        setLoadStatus(LOADSTATUS.LOADING_IN_PROGRESS);
    }

    /**
     * Checks if is loaded.
     *
     * @return true, if is loaded
     */
    default boolean isLoaded() {
        // True only for LOADED. A failed load and one still running both report false, just like
        // one never started.
        return getLoadStatus() == LOADSTATUS.LOADED;
    }

    /**
     * Checks if is loading in progress.
     *
     * @return true, if is loading in progress
     */
    default boolean isLoadingInProgress() {
        // Only a status of LOADING_IN_PROGRESS counts as loading.
        return getLoadStatus() == LOADSTATUS.LOADING_IN_PROGRESS;
    }
}
