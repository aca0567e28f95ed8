package com.huawei.mppdbide.bl.ztable;

import com.huawei.mppdbide.bl.serverdatacache.zcache.ZNamespace;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZTableMetaData;
import com.huawei.mppdbide.utils.loader.MessageConfigLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Title: ZPropertiesTableMetadata
 * 
 * Description: The Class ZPropertiesTableMetadata.
 *
 */
public class ZPropertiesTableMetadata extends ZTableMetaData {

    /**
     * Holds the name in effect before the latest setName call, or the first name given if setName
     * has run only once.
     */
    private String tableOriginalName;

    private String name;

    private String ifNotExist;

    private String logging;

    private String compression;

    private List<ZPropertiesColumnMetadata> columnList;

    private List<ZPropertiesKeyConstraintMetadata> keysList;

    private List<ZPropertiesIndexMetadata> indexList;

    private List<ZPropertiesChecksConstraintMetadata> checkList;

    private String distributionType;
    
    private String distributionColumns;
    
    private List<ZPropertiesTableDistributionData> distributionList;

    /**
     * Every list starts empty, never null, so the info and clone methods can iterate without null
     * checks.
     */
    public ZPropertiesTableMetadata(long oid, String name, ZNamespace parent) {
        super(oid, name, parent);
        columnList = new ArrayList<>();
        keysList = new ArrayList<>();
        indexList = new ArrayList<>();
        checkList = new ArrayList<>();
        distributionList = new ArrayList<>();
    }

    /**
     * Returns only what setName stored in this class. The name passed to the constructor reaches
     * the superclass only.
     */
    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        // The first call records the new name as the original. Later calls record the outgoing
        // name. For example, setName("A") leaves the original as "A", then setName("B") leaves it
        // as "A", then setName("C") leaves it as "B".
        if(this.name == null) {
            setTableOriginalName(name);
        } else {
            setTableOriginalName(this.name);
        }
        this.name = name;
    }

    /**
     * Gets the table original name.
     *
     * @return the table original name
     */
    public String getTableOriginalName() {
        return tableOriginalName;
    }

    /**
     * Sets the table original name.
     *
     * @param tableOriginalName the new table original name
     */
    public void setTableOriginalName(String tableOriginalName) {
        this.tableOriginalName = tableOriginalName;
    }

    /**
     * Gets the if not exist.
     *
     * @return the if not exist
     */
    public String getIfNotExist() {
        return ifNotExist;
    }

    /**
     * Sets the if not exist.
     *
     * @param ifNotExist the new if not exist
     */
    public void setIfNotExist(String ifNotExist) {
        this.ifNotExist = ifNotExist;
    }

    /**
     * Gets the logging.
     *
     * @return the logging
     */
    public String getLogging() {
        return logging;
    }

    /**
     * Sets the logging.
     *
     * @param logging the new logging
     */
    public void setLogging(String logging) {
        this.logging = logging;
    }

    /**
     * Gets the compression.
     *
     * @return the compression
     */
    public String getCompression() {
        return compression;
    }

    /**
     * Sets the compression.
     *
     * @param compression the new compression
     */
    public void setCompression(String compression) {
        this.compression = compression;
    }

    /**
     * Gets the general info.
     *
     * @return the general info
     */
    public List<String[]> getGeneralInfo() {

        // The first row is the header pair and each later row is a label/value pair. A value may
        // be null when its setter was never called.
        List<String[]> genInfoList = new ArrayList<>();
        String[] headers = {MessageConfigLoader.getProperty(
                "PROPERTIES_WID_PROPERTY"), MessageConfigLoader.getProperty(
                        "PROPERTIES_WID_VALUE")};
        genInfoList.add(headers);
        genInfoList.add(new String[] {MessageConfigLoader.getProperty("OLTP_PROP_TABLE_NAME"),
                getName()});
        genInfoList.add(new String[] {MessageConfigLoader.getProperty("OLTP_PROP_SCHEMA"),
                getNameSpaceName()});
        genInfoList.add(new String[] {MessageConfigLoader.getProperty("OLTP_PROP_TABLESPACE"),
                getTablespaceName()});
        genInfoList.add(new String[] {MessageConfigLoader.getProperty("OLTP_PROP_DESCRIPTION"),
                getComments()});
        genInfoList.add(new String[] {MessageConfigLoader.getProperty("OLTP_PROP_PCTFREE"),
                getPctfree()});
        genInfoList.add(new String[] {MessageConfigLoader.getProperty("OLTP_PROP_INITRANS"),
                String.valueOf(getIniTrans()) });
        genInfoList.add(new String[] {MessageConfigLoader.getProperty("OLTP_PROP_MAXTRANS"),
                String.valueOf(getMaxTrans())});
        genInfoList.add(new String[] {MessageConfigLoader.getProperty("OLTP_PROP_LOGGING"),
                getLogging()});
        genInfoList.add(new String[] {MessageConfigLoader.getProperty("OLTP_PROP_COMPRESSION"),
                getCompression()});

        return genInfoList;
    }

    /**
     * Gets the column list.
     *
     * @return the column list
     */
    public List<ZPropertiesColumnMetadata> getColumnList() {
        // Returns the live list, so callers that change it change this table.
        return columnList;
    }

    /**
     * Adds the column list.
     *
     * @param colm the colm
     */
    public void addColumnList(ZPropertiesColumnMetadata colm) {
        // Duplicates and nulls are kept as given, because ArrayList does not reject them.
        columnList.add(colm);
    }
    
    /**
     * Removes the column list.
     *
     * @param colm the colm
     */
    public void removeColumnList(ZPropertiesColumnMetadata colm) {
        // Removes only the first element equal to colm, and does nothing when none matches.
        columnList.remove(colm);
    }

    /**
     * Gets the column info.
     *
     * @return the column info
     */
    public List<String[]> getColumnInfo() {

        // The header count fixes the width of every data row below.
        String[] colHeaders = new String[] {
                MessageConfigLoader.getProperty("OLTP_PROP_COLUMNTAB_NAME"),
                MessageConfigLoader.getProperty("OLTP_PROP_COLUMNTAB_DATATYPE"),
                MessageConfigLoader.getProperty("OLTP_PROP_COLUMNTAB_ISNULLABLE"),
                MessageConfigLoader.getProperty("OLTP_PROP_COLUMNTAB_DEFAULT"),
                MessageConfigLoader.getProperty("COLUMN_DEFAULT_VALUE_EXPRESSION"),
                MessageConfigLoader.getProperty("OLTP_PROP_COLUMNTAB_COMMENT") };
        List<String[]> colInfoList = new ArrayList<>();
        colInfoList.add(colHeaders);
        // A new array is made for each row. Reusing one array would make every stored row show the
        // last column's values.
        String[] col = null;
        for (ZPropertiesColumnMetadata clm : columnList) {
            col = new String[colHeaders.length];
            col[0] = clm.getName();
            col[1] = clm.getDisplayDatatypeName();
            col[2] = String.valueOf(clm.isNullable());
            col[3] = clm.getDefaultValue();
            // The expression column is always filled with "false", whatever the column holds.
            col[4] = "false";
            col[5] = clm.getColumnDesc();
            colInfoList.add(col);

        }

        return colInfoList;
    }

    /**
     * Gets the keys list.
     *
     * @return the keys list
     */
    public List<ZPropertiesKeyConstraintMetadata> getKeysList() {
        return keysList;
    }

    /**
     * Adds the keys list.
     *
     * @param key the key
     */
    public void addKeysList(ZPropertiesKeyConstraintMetadata key) {
        keysList.add(key);
    }
    
    /**
     * Removes the keys list.
     *
     * @param key the key
     */
    public void removeKeysList(ZPropertiesKeyConstraintMetadata key) {
        keysList.remove(key);
    }
    
    /**
     * Gets the keys info.
     *
     * @return the keys info
     */
    public List<String[]> getKeysInfo() {

        String[] keysHeaders = new String[] {
                MessageConfigLoader.getProperty("OLTP_PROP_KEYTAB_NAME"),
                MessageConfigLoader.getProperty("OLTP_PROP_KEYTAB_TYPE"),
                MessageConfigLoader.getProperty("OLTP_PROP_KEYTAB_COLUMNS"),
                MessageConfigLoader.getProperty("OLTP_PROP_KEYTAB_ENABLED"),
                MessageConfigLoader.getProperty("OLTP_PROP_KEYTAB_REFERENCINGTABLE"),
                MessageConfigLoader.getProperty("OLTP_PROP_KEYTAB_REFERENCINGCOL"),
                MessageConfigLoader.getProperty("OLTP_PROP_KEYTAB_ONDELETE"),
                MessageConfigLoader.getProperty("OLTP_PROP_KEYTAB_DEFERRABLE"),
                MessageConfigLoader.getProperty("OLTP_PROP_KEYTAB_DEFERRED"),
                MessageConfigLoader.getProperty("OLTP_PROP_KEYTAB_VALIDATED"),
                MessageConfigLoader.getProperty("OLTP_PROP_KEYTAB_INDEX") };
        List<String[]> keyInfoList = new ArrayList<>();
        keyInfoList.add(keysHeaders);
        String[] key = null;
        for (ZPropertiesKeyConstraintMetadata keyConstraint : keysList) {
        	key = new String[keysHeaders.length];
        	// The stored row is whatever getKeyConstraintData returns. The header-sized array is
        	// only the argument passed in.
        	key = keyConstraint.getKeyConstraintData(key);

            keyInfoList.add(key);
        }

        return keyInfoList;
    }

    /**
     * Gets the index list.
     *
     * @return the index list
     */
    public List<ZPropertiesIndexMetadata> getIndexList() {
        return indexList;
    }

    /**
     * Adds the index list.
     *
     * @param indx the indx
     */
    public void addIndexList(ZPropertiesIndexMetadata indx) {
        indexList.add(indx);
    }
    
    /**
     * Removes the index list.
     *
     * @param indx the indx
     */
    public void removeIndexList(ZPropertiesIndexMetadata indx) {
        indexList.remove(indx);
    }

    /**
     * Gets the index info.
     *
     * @return the index info
     */
    public List<String[]> getIndexInfo() {

        // There are five headers, so each index row has five cells in this same order.
        String[] indexHeaders = new String[] {
               MessageConfigLoader.getProperty("OLTP_PROP_INDEXTAB_NAME"),
               MessageConfigLoader.getProperty("OLTP_PROP_INDEXTAB_COLUMNS"),
               MessageConfigLoader.getProperty("OLTP_PROP_INDEXTAB_ISUNIQUE"),
               MessageConfigLoader.getProperty("OLTP_PROP_INDEXTAB_INITRANS"),
               MessageConfigLoader.getProperty("OLTP_PROP_INDEXTAB_TABLESPACE") };

        List<String[]> indexInfoList = new ArrayList<>();
        indexInfoList.add(indexHeaders);
        String[] index = null;
        for (ZPropertiesIndexMetadata indx : indexList) {
            index = new String[indexHeaders.length];
            index[0] = indx.getName();
            index[1] = indx.getColumns();
            index[2] = String.valueOf(indx.isUnique());
            index[3] = String.valueOf(indx.getIniTrans());
            index[4] = indx.getTablespaceName();

            indexInfoList.add(index);
        }

        return indexInfoList;
    }

    /**
     * Gets the distribution info: the header row, then a row for each
     * distribution entry.
     *
     * @return the distribution info
     */
    public List<String[]> getDistributionInfo() {
        String[] distributionHeaders = new String[] {
            MessageConfigLoader.getProperty("OLTP_PROP_DISTRIBUTIONTAB_TYPE"),
            MessageConfigLoader.getProperty("OLTP_PROP_DISTRIBUTIONTAB_COLUMNS"),
            MessageConfigLoader.getProperty("OLTP_PROP_DISTRIBUTIONTAB_GROUPID"),
            MessageConfigLoader.getProperty("OLTP_PROP_DISTRIBUTIONTAB_VALUES")};
        List<String[]> distributionInfoList = new ArrayList<>();
        distributionInfoList.add(distributionHeaders);
        for (ZPropertiesTableDistributionData distribution : distributionList) {
            distributionInfoList.add(new String[] {distributionType, distributionColumns, distribution.getGroupID(),
                distribution.getDistributionValues()});
        }
        return distributionInfoList;
    }

    /**
     * Gets the check list.
     *
     * @return the check list
     */
    public List<ZPropertiesChecksConstraintMetadata> getCheckList() {
        return checkList;
    }

    /**
     * Adds the check list.
     *
     * @param check the check
     */
    public void addCheckList(ZPropertiesChecksConstraintMetadata check) {
        checkList.add(check);
    }
    
    /**
     * Removes the check list.
     *
     * @param check the check
     */
    public void removeCheckList(ZPropertiesChecksConstraintMetadata check) {
        checkList.remove(check);
    }

    /**
     * Gets the check info.
     *
     * @return the check info
     */
    public List<String[]> getCheckInfo() {

        // There are six headers, so each check row has six cells in this same order.
        String[] checkHeaders = new String[] {
                MessageConfigLoader.getProperty("OLTP_PROP_CHECKTAB_NAME"),
                MessageConfigLoader.getProperty("OLTP_PROP_CHECKTAB_CONDITION"),
                MessageConfigLoader.getProperty("OLTP_PROP_CHECKTAB_ENABLED"),
                MessageConfigLoader.getProperty("OLTP_PROP_CHECKTAB_DEFERRABLE"),
                MessageConfigLoader.getProperty("OLTP_PROP_CHECKTAB_DEFERRED"),
                MessageConfigLoader.getProperty("OLTP_PROP_CHECKTAB_VALIDATED") };
        List<String[]> checkInfoList = new ArrayList<>();
        checkInfoList.add(checkHeaders);
        String[] check = null;
        for (ZPropertiesChecksConstraintMetadata chk : checkList) {
            check = new String[checkHeaders.length];
            check[0] = chk.getName();
            check[1] = chk.getCheckExpr();
            check[2] = String.valueOf(chk.isEnabled());
            check[3] = String.valueOf(chk.isDeferrable());
            check[4] = String.valueOf(chk.isDeferred());
            check[5] = String.valueOf(chk.isValidated());

            checkInfoList.add(check);

        }

        return checkInfoList;
    }
    
    /**
     * Gets the clone.
     *
     * @return the clone
     */
    public ZPropertiesTableMetadata getClone() {
        // Builds the copy first, then copies the general data, then the child lists. Each child is
        // copied through its own getClone, so the copy's lists are new lists.
        ZPropertiesTableMetadata table = getNewCloneObject();
        
        getGeneralDataClone(table);
        
        getColumnsClone(table);
        
        getKeysClone(table);
        
        getIndexsClone(table);

        getCheckClone(table);
        return table;
    }

    /**
     * Gets the new clone object.
     *
     * @return the new clone object
     */
    protected ZPropertiesTableMetadata getNewCloneObject() {
        // Subclasses can override this so that getClone returns their own type. The copy keeps
        // this table's oid and parent.
        return new ZPropertiesTableMetadata(getOid(), getName(), getParent());
    }

    /**
     * Copies the general data into the given table.
     *
     * @param table the table
     */
    public void getGeneralDataClone(ZPropertiesTableMetadata table) {
        // The copy's name field starts unset, so this call also makes the copy's original name
        // equal to this name.
        table.setName(getName());
        table.getNamespace().setName(getNameSpaceName());
        table.setTablespaceName(getTablespaceName());
        table.setComments(getComments());
        table.setIfNotExist(ifNotExist);
        table.setPctfree(getPctfree());
        table.setIniTrans(getIniTrans());
        table.setMaxTrans(getMaxTrans());
        table.setLogging(logging);
        table.setCompression(compression);
    }

    /**
     * Copies clones of the check constraints into the given table.
     *
     * @param table the table
     */
    public void getCheckClone(ZPropertiesTableMetadata table) {
        // Copies each check with its getClone and appends it, so any checks the target already
        // holds are kept.
        for (ZPropertiesChecksConstraintMetadata checkCon : getCheckList()) {
            table.addCheckList(checkCon.getClone());
        }
    }

    /**
     * Copies clones of the indexes into the given table.
     *
     * @param table the table
     */
    public void getIndexsClone(ZPropertiesTableMetadata table) {
        for (ZPropertiesIndexMetadata index : getIndexList()) {
            table.addIndexList(index.getClone());
        }
    }

    /**
     * Copies clones of the key constraints into the given table.
     *
     * @param table the table
     */
    public void getKeysClone(ZPropertiesTableMetadata table) {
        for (ZPropertiesKeyConstraintMetadata keyCon : getKeysList()) {
            table.addKeysList(keyCon.getClone());
        }
    }

    /**
     * Copies clones of the columns into the given table.
     *
     * @param table the table
     */
    public void getColumnsClone(ZPropertiesTableMetadata table) {
        for (ZPropertiesColumnMetadata clm : getColumnList()) {
            table.addColumnList(clm.getClone());
        }
    }

    public String getDistributionType() {
        return distributionType;
    }

    public void setDistributionType(String distributionType) {
        this.distributionType = distributionType;
    }

    public String getDistributionColumns() {
        return distributionColumns;
    }

    public void setDistributionColumns(String distributionColumns) {
        this.distributionColumns = distributionColumns;
    }

    public List<ZPropertiesTableDistributionData> getDistributionList() {
        return distributionList;
    }

    /**
     * Adds the distribution list.
     *
     * @param obj the obj
     */
    public void addDistributionList(ZPropertiesTableDistributionData obj) {
        distributionList.add(obj);
    }

    /**
     * Removes the distribution list.
     *
     * @param obj the obj
     */
    public void removeDistributionList(ZPropertiesTableDistributionData obj) {
        distributionList.remove(obj);
    }

    /**
     * Delegates entirely to the superclass. Names, lists and properties added in this class never
     * affect equality.
     */
    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    /**
     * Kept in line with equals, so both rely only on the superclass state.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }

}
