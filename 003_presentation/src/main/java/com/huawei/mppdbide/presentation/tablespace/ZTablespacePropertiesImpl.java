/*
 * Builds the property data shown for a tablespace as two tabs, "General" and "Data File".
 * getAllInfo gathers a row list for each tab, always with a column-header row first, then wraps
 * each list in a DSOLTPDataProvider, calls init on it and returns the providers in tab order.
 * General rows come only from the held tablespace, while data-file rows are fetched through the
 * connection the caller passes in.
 */
package com.huawei.mppdbide.presentation.tablespace;

import com.huawei.mppdbide.adapter.gauss.DBConnection;
import com.huawei.mppdbide.bl.serverdatacache.zcache.TablespaceDataFile;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZTablespace;
import com.huawei.mppdbide.presentation.objectproperties.IObjectPropertyData;
import com.huawei.mppdbide.utils.exceptions.MPPDBIDEException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * Description: The Class ZTablespacePropertiesImpl.
 *
 */
public class ZTablespacePropertiesImpl implements ITablespaceInfo {

    private ZTablespace zTablespace;

    /**
     * Instantiates a new z tablespace properties impl.
     *
     * @param dbObj the db obj
     */
    public ZTablespacePropertiesImpl(Object dbObj) {
        // Any object that is not a ZTablespace fails here with a ClassCastException, so callers
        // must pass the tablespace this view describes.
        zTablespace = (ZTablespace) dbObj;
    }

    @Override
    public String getObjectName() {
        return "TABLESPACE_PROPERTIES";
    }

    @Override
    public String getHeader() {
        // Produces "displayName@serverName"; String.valueOf turns a null display name into the
        // text "null" instead of failing.
        return new StringBuilder(String.valueOf(zTablespace.getDisplayName())).append('@').append(zTablespace.getDatabase().getServerName()).toString();
    }

    @Override
    public String getUniqueID() {
        return zTablespace.getName();
    }

    @Override
    public List<IObjectPropertyData> getAllInfo(DBConnection conn) throws MPPDBIDEException {
        List<IObjectPropertyData> tablespacePropertiesDataList = new ArrayList<>();
        // This list fixes the tab order, because the HashMap below keeps no order.
        List<String> tabNameList = new ArrayList<>();
        tabNameList.add("General");
        tabNameList.add("Data File");
        Map<String, List<Object[]>> tabInfoMap = new HashMap<>();
        tabInfoMap.put("General", getGeneralTabInfo());
        // Both tabs are loaded before any provider is built, so a failure while fetching data
        // files ends the whole call and no tab is returned.
        tabInfoMap.put("Data File", getDataFileInfo(conn));
        for (String tabName : tabNameList) {
            DSOLTPDataProvider dataProvider = new DSOLTPDataProvider(zTablespace, tabInfoMap.get(tabName), tabName);
            dataProvider.init();
            tablespacePropertiesDataList.add(dataProvider);
        }
        return tablespacePropertiesDataList;
    }

    /**
     * Gets the data file info.
     *
     * @param conn the conn
     * @return the data file info
     * @throws MPPDBIDEException the MPPDBIDE exception
     */
    List<Object[]> getDataFileInfo(DBConnection conn) throws MPPDBIDEException {
        List<TablespaceDataFile> dataFileList = zTablespace.getDataFileInfo(conn);
        List<Object[]> dataFileTabInfoList = new ArrayList<>();
        // Each data-file row is filled in this same column order, and its length comes from this
        // header, so adding a column means adding it here and a matching assignment below.
        Object[] dataFileColHeader = {ZTablespaceConstants.DATAFILE_FILENAME, ZTablespaceConstants.TABLESPACE_DATAFILE_SIZE_COL,
                ZTablespaceConstants.TABLESPACE_DATAFILE_AUTOEXTEND_COL, ZTablespaceConstants.TABLESPACE_DATAFILE_AUTOEXTEND_SIZE,
                ZTablespaceConstants.TABLESPACE_DATAFILE_MAXSIZE};
        dataFileTabInfoList.add(dataFileColHeader);
        // If the tablespace has no data files, the list holds only the header row.
        for (TablespaceDataFile datafile : dataFileList) {
            // The index starts at zero for each file and moves one column per assignment, matching
            // the five header columns.
            int dataFileAttributeIndex = 0;
            Object[] dataFileInfo = new Object[dataFileColHeader.length];
            dataFileInfo[dataFileAttributeIndex] = datafile.getDatafileName();
            dataFileAttributeIndex++;
            dataFileInfo[dataFileAttributeIndex] = datafile.getDatafileSize();
            dataFileAttributeIndex++;
            dataFileInfo[dataFileAttributeIndex] = datafile.isAutoextendStatus();
            dataFileAttributeIndex++;
            dataFileInfo[dataFileAttributeIndex] = datafile.getNextExpansionSize();
            dataFileAttributeIndex++;
            dataFileInfo[dataFileAttributeIndex] = datafile.getMaxSize();
            dataFileTabInfoList.add(dataFileInfo);
        }
        return dataFileTabInfoList;
    }

    /**
     * Gets the general tab info.
     *
     * @return the general tab info
     */
    List<Object[]> getGeneralTabInfo() {
        List<Object[]> generalTabInfoList = new ArrayList<>();
        // The General tab is an attribute/value table with a single row, the tablespace name.
        Object[] generalTabColHeader = {ZTablespaceConstants.TABLESPACE_GEN_TAB_ATTRIBUTE_COL, ZTablespaceConstants.TABLESPACE_GEN_TAB_VALUE_COL};
        generalTabInfoList.add(generalTabColHeader);
        generalTabInfoList.add(new Object[] {ZTablespaceConstants.TABLESPACE_NAME_ATTRIBUTE, zTablespace.getName()});
        return generalTabInfoList;
    }
}
