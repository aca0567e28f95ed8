package com.huawei.mppdbide.bl.serverdatacache;

import com.huawei.mppdbide.utils.exceptions.DatabaseCriticalException;
import com.huawei.mppdbide.utils.exceptions.DatabaseOperationException;

/**
 * Title: interface
 * 
 * Description: The Interface ObjectChange. An object whose source may have
 * changed on the server.
 */
public interface ObjectChange {

    /**
     * Gets the latest source from the server.
     *
     * @return the latest info
     * @throws DatabaseCriticalException the database critical exception
     * @throws DatabaseOperationException the database operation exception
     */
    String getLatestInfo() throws DatabaseCriticalException, DatabaseOperationException;

    /**
     * Checks if the source differs from the given one.
     *
     * @param latestCode the latest code
     * @return true, if is changed
     * @throws DatabaseCriticalException the database critical exception
     * @throws DatabaseOperationException the database operation exception
     */
    boolean isChanged(String latestCode) throws DatabaseCriticalException, DatabaseOperationException;

    /**
     * Takes the given source.
     *
     * @param code the code
     */
    void handleChange(String code);
}
