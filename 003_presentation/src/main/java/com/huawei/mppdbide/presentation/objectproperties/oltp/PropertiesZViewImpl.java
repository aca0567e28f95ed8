/*
 * Supplies the property sheet for a view: getAllProperties builds two tabs, General and Columns,
 * and hands them with this object to ZConvertToObjectPropertyData for conversion. The General rows
 * come from a catalog query run on the given connection. That query also writes the fetched name,
 * type, column count and text back into the wrapped ZViewMetaData and marks it loaded. The Columns
 * rows are built from the column list the view object already holds, without querying. Both lists
 * start with a header row of localized labels, and name, header, unique ID and database are read
 * straight from the wrapped view.
 */
package com.huawei.mppdbide.presentation.objectproperties.oltp;

import com.huawei.mppdbide.adapter.gauss.DBConnection;
import com.huawei.mppdbide.bl.serverdatacache.Database;
import com.huawei.mppdbide.bl.serverdatacache.ServerProperty;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZViewColumnMetaData;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZViewMetaData;
import com.huawei.mppdbide.presentation.objectproperties.IObjectPropertyData;
import com.huawei.mppdbide.presentation.objectproperties.IServerObjectProperties;
import com.huawei.mppdbide.utils.ConvertTimeStampValues;
import com.huawei.mppdbide.utils.OLTPVersionFactory;
import com.huawei.mppdbide.utils.exceptions.DatabaseCriticalException;
import com.huawei.mppdbide.utils.exceptions.DatabaseOperationException;
import com.huawei.mppdbide.utils.exceptions.MPPDBIDEException;
import com.huawei.mppdbide.utils.loader.MessageConfigLoader;
import com.huawei.mppdbide.utils.logger.MPPDBIDELoggerUtility;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 
 * Title: PropertiesZViewImpl
 * 
 * Description: IServerObjectProperties implementation for View objects.
 * 
 *
 */
public class PropertiesZViewImpl implements IServerObjectProperties {

    /**
     * Wrapped view; its metadata supplies names and IDs and is overwritten by getViewProperties
     * when the catalog query returns rows.
     */
    private ZViewMetaData view;

    private ZConvertToObjectPropertyData convertToObjectPropertyData;

    /**
     * The Constructor
     * 
     * @param viewObject the view object
     */
    public PropertiesZViewImpl(Object viewObject) {
        this.view = (ZViewMetaData) viewObject;
        this.convertToObjectPropertyData = new ZConvertToObjectPropertyData();
    }

    /**
     * 
     * @return the qualified object name
     */
    @Override
    public String getObjectName() {
        return view.getQualifiedObjectName();
    }

    /**
     * 
     * @return HEADER
     */
    @Override
    public String getHeader() {
        return view.getWindowTitleName();
    }

    /**
     * @return unique ID
     */
    @Override
    public String getUniqueID() {
        // Adds 64 to the oid before appending the namespace display name and the suffix, so oid
        // 1000 in a namespace displayed as SALES gives 1064SALES.properties.
        return new StringBuilder(String.valueOf(this.view.getOid() + 64L))
                .append(this.view.getNamespace().getDisplayName()).append(".properties").toString();
    }

    /**
     * 
     * @param conn the db connection
     * @return List of IobjectPropertyData
     * @throws MPPDBIDEException exception
     *
     */
    @Override
    public List<IObjectPropertyData> getAllProperties(DBConnection conn)
            throws DatabaseCriticalException, DatabaseOperationException, MPPDBIDEException {
        List<String> tabName = new ArrayList<String>(5);
        List<List<String[]>> propertyList = new ArrayList<List<String[]>>(5);

        // Tab names are paired by index with the lists added to propertyList below, so both
        // sequences must stay in the same order: index 0 is General, index 1 is Columns.
        tabName.add("General");
        tabName.add("Columns");

        propertyList.add(getViewProperties(conn));
        propertyList.add(getViewColumnInfo(conn));

        // No server object is passed as the table argument; the converter receives this instance
        // as the property source.
        return convertToObjectPropertyData.getObjectPropertyData(tabName, propertyList, null, this);
    }

    /**
     * Get the column information of view.
     * 
     * @param conn DBConnection
     * @return List of Column information as String[]
     */
    private List<String[]> getViewColumnInfo(DBConnection conn) {
        ArrayList<ZViewColumnMetaData> viewMetaDataList = this.view.getColumns().getList();
        List<String[]> viewColmnsList = new ArrayList<String[]>(5);

        String[] viewColsHeader = new String[] {MessageConfigLoader.getProperty("PROPERTIES_COLUMNS_COLUMNSNAME"),
            MessageConfigLoader.getProperty("PROPERTIES_COLUMNS_DATATYPE"),
            MessageConfigLoader.getProperty("PROPERTIES_COLUMNS_ISNULLABLE")};
        // The header row goes in first, so the returned list has at least one entry even when the
        // view has no columns.
        viewColmnsList.add(viewColsHeader);

        for (ZViewColumnMetaData col : viewMetaDataList) {
            int cnt = 0;
            // Each row has one cell per header label, in order: name, data type, nullable flag.
            String[] viewCol = new String[viewColsHeader.length];
            viewCol[cnt] = col.getName();
            ++cnt;
            // When the column has no data type, the middle cell stays null.
            if(null != col.getZDataType()) {
            	viewCol[cnt] = col.getZDataType();	
            }                                
            // The pre-increment moves from index 1 to 2, and the boolean becomes the text true or
            // false.
            viewCol[++cnt] = new StringBuilder().append(col.isNullable()).toString();
            
            viewColmnsList.add(viewCol);
        }

        return viewColmnsList;
    }

    /**
     * Get the properties of View from server.
     * 
     * @param conn DBConnection
     * @return List of properties as String[]
     * @throws MPPDBIDEException function execution fails
     */
	public List<String[]> getViewProperties(DBConnection conn) throws MPPDBIDEException {
        // Single quotes are doubled so the names stay inside the SQL literals
        String viewQuery = String.format(Locale.ENGLISH, "SELECT * FROM %s WHERE OWNER='%s' AND VIEW_NAME ='%s'",
        		OLTPVersionFactory.getOLTPVersion(this.view.getServerVersion()).getSysTable(16),
        		String.valueOf(this.view.getNameSpaceName()).replace("'", "''"),
        		String.valueOf(this.view.getName()).replace("'", "''"));
        ResultSet rs = conn.execSelectByFetchSize(viewQuery);
        
        String createdTime = null;
        String lastDDLTime = null;
        try {
            // Every fetched row overwrites the view fields and both timestamps, so with several
            // rows the last one wins. With no rows the timestamps stay null and the view keeps its
            // earlier name, type and text.
            while (rs.next()) {
                this.view.setName(rs.getString("VIEW_NAME"));
                this.view.setViewType(rs.getString("VIEW_TYPE"));
                this.view.setColumnCount(rs.getInt("COLUMN_COUNT"));
                this.view.setText(rs.getString("TEXT"));
	             createdTime = new ConvertTimeStampValues(rs.getTimestamp("CREATED_TIME").getTime()).toString();
	             lastDDLTime = new ConvertTimeStampValues(rs.getTimestamp("LAST_DDL_TIME").getTime()).toString();
                this.view.setLoaded(true);
                
            }
        } catch (SQLException exc) {
            MPPDBIDELoggerUtility.error("Fetch View failed.", exc);
            // SQL failures are logged and rethrown as DatabaseOperationException; the finally
            // block still closes the result set.
            throw new DatabaseOperationException("Fetch View failed.", exc);
        } finally {
            conn.closeResultSet(rs);
        }
        
        List<String[]> propertyRows = new ArrayList<String[]>(5);
        // Values are read back from the view rather than from the result set, so they reflect
        // either what was just fetched or what the view already held.
        String viewName = this.view.getName();
        String viewType = this.view.getViewType();
        String query = this.view.getText();

        String[] viewPropHeader = new String[] {MessageConfigLoader.getProperty("PROPERTIES_WID_PROPERTY"),
            MessageConfigLoader.getProperty("PROPERTIES_WID_VALUE")};
        // Rows after the header are label/value pairs; Type, Create Timestamp and Last DDL Time
        // use fixed English labels, while name and definition use localized ones.
        propertyRows.add(viewPropHeader);
        propertyRows.add(new ServerProperty(MessageConfigLoader.getProperty("PROPERTIES_VIEW_NAME"),
                viewName).getProp());
        propertyRows.add(new ServerProperty("Type", viewType).getProp());
        propertyRows.add(new ServerProperty("Create Timestamp", createdTime).getProp());
        propertyRows.add(new ServerProperty("Last DDL Time", lastDDLTime).getProp());
        propertyRows.add(new ServerProperty(MessageConfigLoader.getProperty("PROPERTIES_VIEW_DEF"),
                query).getProp());

        return propertyRows;
    }

	
    /**
     * Get the database.
     * 
     * @return Database
     */
    @Override
    public Database getDatabase() {
        return this.view.getDatabase();
    }
}
