package com.huawei.mppdbide.bl.serverdatacache.zcache;

import com.huawei.mppdbide.bl.serverdatacache.ISourceCode;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Title: class
 * 
 * Description: The Class ZSourceCode. The source of a procedure or function,
 * as the server keeps it.
 */
public class ZSourceCode implements ISourceCode {
    /**
     * code stays null until setCode or updateCode is called.
     */
    private String code;
    private String objectName;

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Sets the name of the object whose source it is.
     *
     * @param objectName the new object name
     */
    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    /**
     * Takes the source from a row of the source catalog.
     *
     * @param rs the row
     * @throws SQLException the SQL exception
     */
    public void updateCode(ResultSet rs) throws SQLException {
        // The caller must have moved rs to a row. A NULL SOURCE column sets code to null.
        this.code = rs.getString("SOURCE");
    }
}
