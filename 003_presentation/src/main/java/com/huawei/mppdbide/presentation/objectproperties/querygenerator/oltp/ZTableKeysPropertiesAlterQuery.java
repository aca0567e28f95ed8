/*
 * Turns one edited row of a table's key-constraint grid into ALTER TABLE statements: adding a
 * PRIMARY KEY, UNIQUE or FOREIGN KEY constraint, enabling/disabling or validating one, or dropping
 * one. It also builds inline constraint text for a CREATE TABLE column definition. getDDL picks
 * the path from the row's updated state, and each path starts from the "ALTER TABLE <name> "
 * prefix built once in the constructor. Grid cells are read by fixed index: 0 name, 1 key type, 2
 * key columns, 3 enabled, 4 referenced table, 5 referenced column, 6 ON DELETE action, 7
 * deferrable, 8 initially deferred, 9 validate. When isDDLForView is true, missing cells become
 * empty text instead of raising MPPDBIDEException.
 */
package com.huawei.mppdbide.presentation.objectproperties.querygenerator.oltp;

import com.huawei.mppdbide.bl.serverdatacache.zcache.GaussOLTPDBMSObject;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZOLTPServerObject;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZTableMetaData;
import com.huawei.mppdbide.presentation.edittabledata.EditTableRecordExecutionStatus;
import com.huawei.mppdbide.presentation.edittabledata.EditTableRecordStates;
import com.huawei.mppdbide.presentation.edittabledata.IDSGridEditDataRow;
import com.huawei.mppdbide.presentation.objectproperties.querygenerator.IAlterProperties;
import com.huawei.mppdbide.utils.exceptions.MPPDBIDEException;
import com.huawei.mppdbide.utils.loader.MessageConfigLoader;
import com.huawei.mppdbide.utils.logger.MPPDBIDELoggerUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 
 * Title: ZTableKeysPropertiesAlterQuery
 * 
 * Description: The Class ZTableKeysPropertiesAlterQuery.
 *
 */

public class ZTableKeysPropertiesAlterQuery implements IAlterProperties {

    /**
     * Held only through the cast in the constructor, so a GaussOLTPDBMSObject that is not a
     * ZTableMetaData fails with ClassCastException when the object is built.
     */
    private ZTableMetaData table;
    /**
     * Fixed prefix shared by every statement built here; it ends with a space, so appended clauses
     * give double spaces such as "ALTER TABLE T  ADD ".
     */
    private String alterQueryFixedPart;

    public ZTableKeysPropertiesAlterQuery(GaussOLTPDBMSObject table) {
        this.table = (ZTableMetaData) table;
        this.alterQueryFixedPart = "ALTER TABLE " + this.table.getDisplayName() + " ";
    }

    /**
     * Returns the statements for one row; a state other than INSERT, UPDATE or DELETE is logged
     * and raised as MPPDBIDEException.
     */
    @Override
    public List<String> getDDL(IDSGridEditDataRow row, boolean isDDLForView) throws MPPDBIDEException {
        EditTableRecordStates updatedState = row.getUpdatedState();
        try {
            switch (updatedState) {
                case INSERT:
                    StringBuilder sb = new StringBuilder(this.alterQueryFixedPart);
                    sb.append(" ADD ");
                    return handleKeyAddition(row, sb, isDDLForView);
                case UPDATE:
                    return handleKeyUpdate(row);
                case DELETE:
                    return handleKeyDrop(row, isDDLForView);
                default:
                    MPPDBIDELoggerUtility.error(MessageConfigLoader.getProperty("OLTP_PROP_FAILED_TOFRAME_QUERY"));
                    throw new MPPDBIDEException("OLTP_PROP_FAILED_TOFRAME_QUERY");
            }
        } catch (MPPDBIDEException exception) {
            // Rethrown unchanged so the message key set by the helpers reaches the caller without
            // being wrapped a second time.
            throw exception;
        } catch (Exception exception) {
            // Any other runtime failure, such as a ClassCastException from a cell that is not a
            // String, is logged with its cause and turned into the same MPPDBIDEException.
            MPPDBIDELoggerUtility.error(MessageConfigLoader.getProperty("OLTP_PROP_FAILED_TOFRAME_QUERY"), exception);
            throw new MPPDBIDEException("OLTP_PROP_FAILED_TOFRAME_QUERY");
        }
    }

    /**
     * Handle key add.
     *
     * @param row the row
     * @param sb the sb
     * @param isDDLForView the isDDLForView
     * @return the list
     * @throws MPPDBIDEException the MPPDBIDE exception
     */
    protected static List<String> handleKeyAddition(IDSGridEditDataRow row, StringBuilder sb, boolean isDDLForView)
            throws MPPDBIDEException {
        // A null type in view mode becomes empty text, which falls to the default branch, so a row
        // with no key type always fails here.
        String keyType = (String) row.getValue(1);
        keyType = (String)verifyColumnValue(keyType, isDDLForView);
        switch (keyType) {
            case "PRIMARY KEY":
                return handlePrimaryKeyAddition(row, sb, isDDLForView);
            case "UNIQUE":
                return handleUniqueKeyAddition(row, sb, isDDLForView);
            case "FOREIGN KEY":
                return handleForeignKeyAddition(row, sb, isDDLForView);
            default:
                MPPDBIDELoggerUtility.error(MessageConfigLoader.getProperty("OLTP_PROP_FAILED_TOFRAME_QUERY"));
                throw new MPPDBIDEException("OLTP_PROP_FAILED_TOFRAME_QUERY");
        }
    }

    /**
     * Handle foreign key addition.
     *
     * @param row the row
     * @param sb the sb
     * @param isDDLForView the is DDL for view
     * @return the list
     * @throws MPPDBIDEException the MPPDBIDE exception
     */
    private static List<String> handleForeignKeyAddition(IDSGridEditDataRow row, StringBuilder sb, boolean isDDLForView)
            throws MPPDBIDEException {
        // The referenced table is required outside view mode; an empty name there is rejected
        // before any text is appended.
        String referingTableName = (String) row.getValue(4);
        referingTableName = (String)verifyColumnValue(referingTableName, isDDLForView);
        if(referingTableName.isEmpty() && !isDDLForView) {
            MPPDBIDELoggerUtility.error(MessageConfigLoader.getProperty("OLTP_PROP_FAILED_TOFRAME_QUERY"));
            throw new MPPDBIDEException("OLTP_PROP_FAILED_TOFRAME_QUERY"); 
        }
        List<String> ddls = new ArrayList<>(5);
        
        sb.append(" CONSTRAINT ");
        sb.append(getKeyConName(row, isDDLForView));
        sb.append(" FOREIGN KEY ( ");
        // The local key columns come from the original cell value as stored, without the null
        // check or quoting applied to the other cells.
        sb.append(row.getOriginalValue(2));
        sb.append(" ) ");
        sb.append(" REFERENCES ");
        sb.append(referingTableName);
        // The referenced column list is optional; with an empty value the clause ends at the table
        // name, so the database's default reference applies.
        String referingColName = (String) row.getValue(5);
        referingColName = (String)verifyColumnValue(referingColName, isDDLForView);
        if (!referingColName.isEmpty()) {
            sb.append("( ");
            sb.append(referingColName);
            sb.append(")");
        }

        // No deferrable, validate or enable clauses are added for foreign keys, unlike primary and
        // unique keys.
        if (row.getValue(6) != null) {
            sb.append(" ON DELETE ");
            sb.append((String) row.getValue(6));
        }
        ddls.add(sb.toString());
        return ddls;
    }

    /**
     * Handle primary key addition.
     *
     * @param row the row
     * @param sb the sb
     * @param isDDLForView the is DDL for view
     * @return the list
     * @throws MPPDBIDEException the MPPDBIDE exception
     */
    private static List<String> handlePrimaryKeyAddition(IDSGridEditDataRow row, StringBuilder sb, boolean isDDLForView)
            throws MPPDBIDEException {
        // For example, a key named pk1 that is not case-sensitive, on columns id, not deferrable,
        // immediate, validated and enabled, gives "ALTER TABLE T  ADD  CONSTRAINT <qualified PK1>
        // PRIMARY KEY (id ) NOT DEFERRABLE  INITIALLY  IMMEDIATE  VALIDATE  ENABLE ".
        List<String> ddls = new ArrayList<>(5);
        
        sb.append(" CONSTRAINT ");
        sb.append(getKeyConName(row, isDDLForView));
        sb.append(" PRIMARY KEY" + " (");
        sb.append(verifyColumnValue(row.getOriginalValue(2), isDDLForView));
        sb.append(" )");

        frameConstraintStateClauseQuery(row, sb);

        ddls.add(sb.toString());
        return ddls;
    }

    /**
     * 
     * handleUniqueKeyAddition.
     *
     * @param row the row
     * @param sb the sb
     * @param isDDLForView the is DDL for view
     * @return the list
     * @throws MPPDBIDEException the MPPDBIDE exception
     */
    private static List<String> handleUniqueKeyAddition(IDSGridEditDataRow row, StringBuilder sb, boolean isDDLForView)
            throws MPPDBIDEException {
        // Uses the original value of the key-columns cell, as the primary-key path does, not the
        // edited value.
        Object keyColumns = row.getOriginalValue(2);

        keyColumns = verifyColumnValue(keyColumns, isDDLForView);
        List<String> ddls = new ArrayList<>(5);
        
        sb.append(" CONSTRAINT ");
        sb.append(getKeyConName(row, isDDLForView));
        sb.append(" UNIQUE ( ");
        sb.append(keyColumns);
        sb.append(" )");

        frameConstraintStateClauseQuery(row, sb);
        ddls.add(sb.toString());
        return ddls;

    }

    /**
     * Frame constraint state clause query.
     *
     * @param row the row
     * @param sb the sb
     * @throws MPPDBIDEException the MPPDBIDE exception
     */
    private static void frameConstraintStateClauseQuery(IDSGridEditDataRow row, StringBuilder sb)
            throws MPPDBIDEException {
        // The four state clauses always come out in this order: deferrable, initial check time,
        // validation, then enable. Each is taken from a boolean cell through
        // ZTablePropertiesAlterUtil.readBooleanValue.
        if (ZTablePropertiesAlterUtil.readBooleanValue(row, 7)) {
            sb.append(" DEFERRABLE ");
        } else {
            sb.append(" NOT DEFERRABLE ");
        }
        if (ZTablePropertiesAlterUtil.readBooleanValue(row, 8)) {
            sb.append(" INITIALLY  DEFERRED ");
        } else {
            sb.append(" INITIALLY  IMMEDIATE ");
        }

        if (ZTablePropertiesAlterUtil.readBooleanValue(row, 9)) {
            sb.append(" VALIDATE ");
        } else {
            sb.append(" NOVALIDATE ");
        }
        if (ZTablePropertiesAlterUtil.readBooleanValue(row, 3)) {
            sb.append(" ENABLE ");
        } else {
            sb.append(" DISABLE ");
        }
        // A value in cell 10 aborts the statement after the clauses were appended; the partly
        // built text is never returned because the exception propagates.
        if (row.getOriginalValue(10) != null) {
            MPPDBIDELoggerUtility.error(MessageConfigLoader.getProperty("OLTP_PROP_FAILED_TOFRAME_QUERY"));
            throw new MPPDBIDEException("OLTP_PROP_FAILED_TOFRAME_QUERY");
        }

    }

    /**
     * 
     * Handle key Update which is used to Enable or Disable or Validate the Constraints
     *
     * @param row the row
     * @return the list
     * @throws MPPDBIDEException the MPPDBIDE exception
     */
    private List<String> handleKeyUpdate(IDSGridEditDataRow row) throws MPPDBIDEException {

        // The result holds one entry per modified column, in the order getModifiedColumns gives
        // them. Only an edited enable cell (3) or validate cell (9) produces a statement.
        List<String> ddls = new ArrayList<>(5);

        for (int columnIndex : row.getModifiedColumns()) {
            String query = null;
            switch (columnIndex) {

                case 3:
                    query = handleEnableDisableConstraint(row);
                    break;
                case 9:
                    query = handleValidationConstraint(row);
                    break;
                default:
                    break;
            }
            ddls.add(query);
        }
        return ddls;
    }

    /**
     * Handle validation constraint.
     *
     * @param row the row
     * @return the string
     */
    private String handleValidationConstraint(IDSGridEditDataRow row) {
        // The statement repeats the current enable state with the validation keyword, e.g. "ALTER
        // TABLE T  ENABLE  VALIDATE  CONSTRAINT <name>".
        StringBuilder sb = new StringBuilder(this.alterQueryFixedPart);
        if (ZTablePropertiesAlterUtil.readBooleanValue(row, 3)) {
            sb.append(" ENABLE ");
        } else {
            sb.append(" DISABLE ");
        }
        if (ZTablePropertiesAlterUtil.readBooleanValue(row, 9)) {
            sb.append(" VALIDATE ");
        } else {
            sb.append(" NOVALIDATE ");
        }
        sb.append(" CONSTRAINT ");
        // The constraint is addressed by its original cell-0 value, without upper-casing, so it
        // still targets the name that exists on the server if the name cell was also edited.
        sb.append(ZOLTPServerObject.getOLTPObjectQualifiedObjectName((String) row.getOriginalValue(0)));
        return sb.toString();
    }

    /**
     * Produces "ALTER TABLE T  ENABLE CONSTRAINT <name>" or the DISABLE form from the current
     * value of the enable cell, addressing the constraint by its original name.
     */
    private String handleEnableDisableConstraint(IDSGridEditDataRow row) {
        StringBuilder sb = new StringBuilder(this.alterQueryFixedPart);
        if (ZTablePropertiesAlterUtil.readBooleanValue(row, 3)) {
            sb.append(" ENABLE CONSTRAINT ");
        } else {
            sb.append(" DISABLE CONSTRAINT ");
        }
        sb.append(ZOLTPServerObject.getOLTPObjectQualifiedObjectName((String) row.getOriginalValue(0)));
        return sb.toString();
    }

    /**
     * Handle key delete.
     *
     * @param row the row
     * @param isDDLForView the is DDL for view
     * @return the list
     * @throws MPPDBIDEException the MPPDBIDE exception
     */
    private List<String> handleKeyDrop(IDSGridEditDataRow row, boolean isDDLForView) throws MPPDBIDEException {

        // A row with no original name was never saved to the server, so there is no constraint to
        // drop and the statement is refused.
        if (row.getOriginalValue(0) == null) {
            MPPDBIDELoggerUtility.error(MessageConfigLoader.getProperty("OLTP_PROP_FAILED_TOFRAME_QUERY"));
            throw new MPPDBIDEException("OLTP_PROP_FAILED_TOFRAME_QUERY");
        }

        List<String> ddls = new ArrayList<>(5);
        StringBuilder sb = new StringBuilder(this.alterQueryFixedPart);
        sb.append(" DROP CONSTRAINT ");
        // The drop names the constraint from the current cell-0 value, passed through the same
        // case handling as additions.
        sb.append(getKeyConName(row, isDDLForView));
        ddls.add(sb.toString());
        return ddls;
    }

    /**
     * 
     * Gets the inline constraints.
     *
     * @param keyRows the key rows
     * @param colName the col name
     * @param isDDLForView the isDDLForView
     * @return the String
     * @throws MPPDBIDEException the MPPDBIDE exception
     */
    public static String getInlineConstraints(List<IDSGridEditDataRow> keyRows, String colName, boolean isDDLForView)
            throws MPPDBIDEException {
        // Collects inline constraint fragments for one column of a CREATE TABLE by matching each
        // key row's column cell against colName. All matching rows are appended in list order.
        String keyColumns;
        StringBuilder returnString = new StringBuilder(128);
        for (IDSGridEditDataRow key : keyRows) {
            keyColumns = (String) key.getValue(2);
            // Outside view mode every key row must name its columns; in view mode a missing value
            // becomes empty text and can match only an empty colName.
            if ((keyColumns == null || keyColumns.isEmpty()) && !isDDLForView) {
                MPPDBIDELoggerUtility.error(MessageConfigLoader.getProperty("OLTP_PROP_FAILED_TOFRAME_QUERY"));
                throw new MPPDBIDEException("OLTP_PROP_FAILED_TOFRAME_QUERY");
            }
            if (keyColumns == null) {
                keyColumns = "";
            }
            // The match is exact and case-sensitive after one pair of surrounding double quotes is
            // removed, so "\"id\"" matches colName id, but ID does not.
            if (removeQuotes(keyColumns).equals(colName)) {
                StringBuilder sb = new StringBuilder(" ");
                String keyQuery = getInlineKeysTypeForCreateTable(key, sb, isDDLForView);
                returnString.append(keyQuery);
            }
        }
        return returnString.toString();
    }

    /**
     * Strips quotes only when the text both starts and ends with a double quote; otherwise it is
     * returned unchanged.
     */
    private static String removeQuotes(String keyColumns) {
        if (keyColumns.startsWith("\"") && keyColumns.endsWith("\"")) {
            return keyColumns.substring(1, keyColumns.length() - 1);
        } else {
            return keyColumns;
        }
    }

    /**
     * 
     * getInlineKeysTypeForCreateTable
     *
     * @param key the key
     * @param sb the sb
     * @param isDDLForView the isDDLForView
     * @return the String
     * @throws MPPDBIDEException the MPPDBIDE exception
     */
    private static String getInlineKeysTypeForCreateTable(IDSGridEditDataRow key, StringBuilder sb, boolean isDDLForView)
            throws MPPDBIDEException {
        // Builds one inline fragment such as " CONSTRAINT <name> PRIMARY KEY " into sb, which the
        // caller seeds with a single space.
        String keyType = (String) key.getValue(1);
        keyType = (String)verifyColumnValue(keyType, isDDLForView);
        if (keyType.isEmpty() && !isDDLForView) {
            MPPDBIDELoggerUtility.error(MessageConfigLoader.getProperty("OLTP_PROP_FAILED_TOFRAME_QUERY"));
            throw new MPPDBIDEException("OLTP_PROP_FAILED_TOFRAME_QUERY");
        }

        // Each key row other than a FOREIGN KEY is marked CONSUMED here, even when its type later
        // falls to the default branch and yields no text.
        if (!keyType.equals("FOREIGN KEY")) {
            key.setExecutionStatus(EditTableRecordExecutionStatus.CONSUMED);
        }
        String constraintName = getKeyConName(key, isDDLForView);
        if (constraintName != null) {
            sb.append(" CONSTRAINT ").append(constraintName);
        }
        // Only PRIMARY KEY, UNIQUE and REFERENCES produce inline text. Any other type, including
        // FOREIGN KEY and empty text in view mode, returns an empty string and also discards the
        // CONSTRAINT name already appended.
        switch (keyType) {
            case "PRIMARY KEY":
                sb.append(" PRIMARY KEY ");
                break;
            case "UNIQUE":
                sb.append(" UNIQUE ");
                break;
            case "REFERENCES":
                getKeyTypeReferences(key, sb, isDDLForView);
                break;
            default:
                return "";
        }
        return sb.toString();
    }

    /**
     * Appends the key type references.
     *
     * @param key the key
     * @param sb the sb
     * @param isDDLForView the isDDLForView
     * @throws MPPDBIDEException the MPPDBIDE exception
     */
    private static void getKeyTypeReferences(IDSGridEditDataRow key, StringBuilder sb, boolean isDDLForView)
            throws MPPDBIDEException {

        // The REFERENCES target is required outside view mode, as in the foreign-key ALTER path.
        String referingTableName = (String) key.getValue(4);
        referingTableName = (String)verifyColumnValue(referingTableName, isDDLForView);
        if(referingTableName.isEmpty() && !isDDLForView) {
            MPPDBIDELoggerUtility.error(MessageConfigLoader.getProperty("OLTP_PROP_FAILED_TOFRAME_QUERY"));
            throw new MPPDBIDEException("OLTP_PROP_FAILED_TOFRAME_QUERY"); 
        }

        sb.append(" REFERENCES ");
        sb.append(referingTableName);

        String referingColName = (String) key.getValue(5);
        if (referingColName != null && !referingColName.isEmpty()) {
            sb.append("(");
            // Unlike the ALTER path, the referenced column is passed through
            // getOLTPObjectQualifiedObjectName before being put in parentheses.
            sb.append(ZOLTPServerObject.getOLTPObjectQualifiedObjectName(referingColName));
            sb.append(")");
        }

        if (key.getValue(6) != null) {
            sb.append(" ON DELETE ");
            sb.append((String) key.getValue(6));
        }
    }

    /**
     * Gets the key con name.
     *
     * @param key the key
     * @param isDDLForView the isDDLForView
     * @return the key con name
     * @throws MPPDBIDEException the MPPDBIDE exception
     */
    private static String getKeyConName(IDSGridEditDataRow key, boolean isDDLForView) throws MPPDBIDEException {
        // Uses the current name cell; in view mode a missing name becomes empty text rather than
        // an error.
        String keyName = (String) key.getValue(0);
        keyName = (String)verifyColumnValue(keyName, isDDLForView);
        // Names are upper-cased with an English locale unless ZColumnPropertiesUtil reports the
        // row as case-sensitive, so pk1 becomes PK1 and a case-sensitive pk1 stays as written.
        if (!ZColumnPropertiesUtil.isCaseSensitive(key)) {
            keyName = keyName.toUpperCase(Locale.ENGLISH);
        }
        return ZOLTPServerObject.getOLTPObjectQualifiedObjectName(keyName);
    }
    
    /**
     * Verify column value.
     *
     * @param value the column value
     * @param isDDLView the isDDLView
     * @return the object
     * @throws MPPDBIDEException the MPPDBIDE exception
     */
    private static Object verifyColumnValue(Object value, boolean isDDLView) throws MPPDBIDEException {
        // Outside view mode a null cell is raised as MPPDBIDEException without logging; in view
        // mode it becomes empty text. A non-null value is returned unchanged.
        if(value == null) {
            if(!isDDLView) {
                throw new MPPDBIDEException("OLTP_PROP_FAILED_TOFRAME_QUERY");
            } else {
                return "";
            }    
        }
        return value;
    }
}
