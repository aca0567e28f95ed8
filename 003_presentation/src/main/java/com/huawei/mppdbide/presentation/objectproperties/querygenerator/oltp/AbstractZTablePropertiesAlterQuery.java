package com.huawei.mppdbide.presentation.objectproperties.querygenerator.oltp;

import com.huawei.mppdbide.bl.serverdatacache.zcache.GaussOLTPDBMSObject;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZTableMetaData;
import com.huawei.mppdbide.presentation.edittabledata.IDSGridEditDataRow;
import com.huawei.mppdbide.presentation.objectproperties.querygenerator.IAlterProperties;
import com.huawei.mppdbide.utils.exceptions.MPPDBIDEException;
import com.huawei.mppdbide.utils.loader.MessageConfigLoader;
import com.huawei.mppdbide.utils.logger.MPPDBIDELoggerUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * Title: class
 * 
 * Description: The Class AbstractZTablePropertiesAlterQuery. The DDL of one
 * tab's rows: a new row is added, an edited one altered, a deleted one
 * dropped.
 */
public abstract class AbstractZTablePropertiesAlterQuery implements IAlterProperties {

    /**
     * The table.
     */
    protected final ZTableMetaData table;

    /**
     * "ALTER TABLE table ".
     */
    protected final String alterQueryFixedPart;

    /**
     * Instantiates a new generator.
     *
     * @param table the table, as the server knows it
     */
    protected AbstractZTablePropertiesAlterQuery(GaussOLTPDBMSObject table) {
        // The cast throws ClassCastException unless the table is a ZTableMetaData.
        this.table = (ZTableMetaData) table;
        // Ends in a space so that a clause can be appended directly.
        this.alterQueryFixedPart = "ALTER TABLE " + this.table.getDisplayName() + " ";
    }

    @Override
    public List<String> getDDL(IDSGridEditDataRow row, boolean isDDLForView) throws MPPDBIDEException {
        // The 5 only sizes the list; a row may still yield more statements.
        List<String> ddls = new ArrayList<String>(5);
        // An unchanged row yields an empty list; only a delete always yields exactly one
        // statement.
        switch (row.getUpdatedState()) {
            case INSERT:
                addDDL(row, ddls);
                break;
            case UPDATE:
                alterDDL(row, ddls);
                break;
            case DELETE:
                ddls.add(dropDDL(row));
                break;
            default:
                break;
        }
        return ddls;
    }

    /**
     * Adds the DDL that adds a new row.
     *
     * @param row the row
     * @param ddls the DDL
     * @throws MPPDBIDEException when the row lacks what the DDL needs
     */
    protected abstract void addDDL(IDSGridEditDataRow row, List<String> ddls) throws MPPDBIDEException;

    /**
     * Adds the DDL of an edited row, a statement an edited cell.
     *
     * @param row the row
     * @param ddls the DDL
     * @throws MPPDBIDEException when the row lacks what the DDL needs
     */
    protected abstract void alterDDL(IDSGridEditDataRow row, List<String> ddls) throws MPPDBIDEException;

    /**
     * Gets the DDL that drops a row.
     *
     * @param row the row
     * @return the DDL
     */
    protected abstract String dropDDL(IDSGridEditDataRow row);

    /**
     * Reads a cell that the DDL needs.
     *
     * @param row the row
     * @param columnIndex the column index
     * @return the cell's text
     * @throws MPPDBIDEException when the cell is empty
     */
    static String readRequiredValue(IDSGridEditDataRow row, int columnIndex) throws MPPDBIDEException {
        // An empty or blank cell fails as a missing value.
        return requireValue(ZTablePropertiesAlterUtil.readStringValue(row, columnIndex));
    }

    /**
     * Checks a value that the DDL needs.
     *
     * @param value the value
     * @return the value
     * @throws MPPDBIDEException when the value is null or empty
     */
    static String requireValue(String value) throws MPPDBIDEException {
        // Blank text such as "  " counts as empty. The error is logged and thrown under the same
        // message key.
        if (value == null || value.trim().isEmpty()) {
            MPPDBIDELoggerUtility.error(MessageConfigLoader.getProperty("OLTP_PROP_FAILED_TOFRAME_QUERY"));
            throw new MPPDBIDEException("OLTP_PROP_FAILED_TOFRAME_QUERY");
        }
        return value;
    }
}
