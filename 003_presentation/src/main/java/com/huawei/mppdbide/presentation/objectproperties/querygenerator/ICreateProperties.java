package com.huawei.mppdbide.presentation.objectproperties.querygenerator;

import com.huawei.mppdbide.presentation.edittabledata.IDSGridEditDataRow;
import com.huawei.mppdbide.utils.exceptions.MPPDBIDEException;

import java.util.List;
import java.util.Map;

/**
 * 
 * Title: interface ICreateProperties
 * 
 * Description: This Interface provide method for getting the ddl create queries
 */
public interface ICreateProperties {

    /**
     * 
     * Title: getDDL
     * 
     * Description: Gets the DDL create queries
     *
     * @param doCommit the do commit
     * @return the DDL
     * @throws MPPDBIDEException the MPPDBIDE exception
     */
    List<String> getDDL(boolean doCommit) throws MPPDBIDEException;

    /**
     * 
     * Title: dropTable
     * 
     * Description: Drop table.
     *
     * @return the string
     */
    public String dropTable();

    /**
     * 
     * Title: setAddedRows
     * 
     * Description:  it set the new added rows and their values
     * 
     *
     * @param addedRows the added rows
     */
    public void setAddedRows(Map<String, List<IDSGridEditDataRow>> addedRows);

}
