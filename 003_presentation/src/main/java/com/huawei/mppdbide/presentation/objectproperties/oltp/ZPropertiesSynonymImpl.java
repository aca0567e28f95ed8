/*
 * Reads one synonym's details from a system table picked by server version and shows them as a
 * single "General" property tab. getAllProperties calls getSynonymProperties, which runs a
 * prepared query filtered by owner and synonym name and copies the returned columns into the
 * ZSynonymMetaData given to the constructor. It then builds a header row and name/value rows from
 * that same object and hands them to ZConvertToObjectPropertyData. Because the query writes into
 * the shared metadata object, later calls to getObjectName return the name as read from the
 * server.
 */
package com.huawei.mppdbide.presentation.objectproperties.oltp;

import com.huawei.mppdbide.adapter.gauss.DBConnection;
import com.huawei.mppdbide.bl.serverdatacache.Database;
import com.huawei.mppdbide.bl.serverdatacache.ServerProperty;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZSynonymMetaData;
import com.huawei.mppdbide.presentation.objectproperties.IObjectPropertyData;
import com.huawei.mppdbide.presentation.objectproperties.IServerObjectProperties;
import com.huawei.mppdbide.utils.OLTPVersionFactory;
import com.huawei.mppdbide.utils.exceptions.DatabaseCriticalException;
import com.huawei.mppdbide.utils.exceptions.DatabaseOperationException;
import com.huawei.mppdbide.utils.exceptions.MPPDBIDEException;
import com.huawei.mppdbide.utils.loader.MessageConfigLoader;
import com.huawei.mppdbide.utils.logger.MPPDBIDELoggerUtility;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 
 * Title: ZPropertiesSynonymImpl
 * 
 * Description: implementation class for synonym metadata.
 * 
 */
public class ZPropertiesSynonymImpl implements IServerObjectProperties {

    private ZSynonymMetaData synonymMetaData;

    private ZConvertToObjectPropertyData convertToObjectPropertyData;
    /**
     * The %s is replaced with the version-specific system table name; owner and synonym name are
     * bound as parameters, not formatted into the text.
     */
    private static final String FETCH_SYNONYM_STATEMENT = "SELECT * FROM %s WHERE OWNER = ? AND SYNONYM_NAME = ?";

    /**
     * The argument must be a ZSynonymMetaData, otherwise the cast throws ClassCastException.
     */
    public ZPropertiesSynonymImpl(Object obj) {
        this.synonymMetaData = (ZSynonymMetaData) obj;
        this.convertToObjectPropertyData = new ZConvertToObjectPropertyData();
    }

    @Override
    public String getObjectName() {
        return this.synonymMetaData.getName();
    }

    @Override
    public String getHeader() {
        return this.synonymMetaData.getWindowTitleName();
    }

    @Override
    public String getUniqueID() {
        StringBuilder myId = new StringBuilder();
        // The ID is built from the object id plus 64, then the parent's display name, then
        // ".properties".
        myId.append(this.synonymMetaData.getOid() + 64L);
        myId.append(synonymMetaData.getParent().getDisplayName());
        myId.append(".properties");
        return myId.toString();
    }

    @Override
    public List<IObjectPropertyData> getAllProperties(DBConnection conn)
            throws DatabaseCriticalException, DatabaseOperationException, MPPDBIDEException {
        List<String> tabName = new ArrayList<>(5);
        List<List<String[]>> propertyList = new ArrayList<>(5);

        // Exactly one tab is produced, so tabName and propertyList each hold one entry at matching
        // index 0.
        tabName.add("General");
        propertyList.add(getSynonymProperties(conn));

        return this.convertToObjectPropertyData.getObjectPropertyData(tabName, propertyList, null, this);
    }

    @Override
    public Database getDatabase() {
        return this.synonymMetaData.getDatabase();
    }

    /**
     * 
     * Title: getSynonymProperties
     * 
     * Description: The function to prepare and retrieve details of the
     * synonyms.
     * 
     * @param conn the connection
     * @return the properties of the synonym
     * @throws MPPDBIDEException
     */
    public List<String[]> getSynonymProperties(DBConnection conn) throws MPPDBIDEException {
        // The table name comes from the version object for this synonym's server version, so the
        // query changes with the server version.
        String sqlQuery = String.format(Locale.ENGLISH, FETCH_SYNONYM_STATEMENT,
                OLTPVersionFactory.getOLTPVersion(this.synonymMetaData.getServerVersion()).getSysTable(41));
        ResultSet resultSet = null;
        PreparedStatement stmt = null;

        try {
            stmt = conn.getPrepareStmt(sqlQuery);
            // The parent's qualified object name is what gets matched against OWNER.
            stmt.setString(1, this.synonymMetaData.getParent().getQualifiedObjectName());
            stmt.setString(2, this.synonymMetaData.getName());

            resultSet = stmt.executeQuery();

            // Each matching row overwrites the metadata, so with several rows the last one wins;
            // with no rows the previous values are kept and still displayed.
            while (resultSet.next()) {
                this.synonymMetaData.setName(resultSet.getString("SYNONYM_NAME"));
                this.synonymMetaData.setObjectOwner(resultSet.getString("TABLE_OWNER"));
                this.synonymMetaData.setObjectName(resultSet.getString("TABLE_NAME"));
                this.synonymMetaData.setOwner(resultSet.getString("OWNER"));
            }
        } catch (SQLException exe) {
            // The SQLException is logged with its cause, then a DatabaseOperationException
            // carrying only the message key is thrown.
            MPPDBIDELoggerUtility.error(MessageConfigLoader.getProperty("ERR_GUI_RESULT_SET_INVALID"),
                    exe);
            throw new DatabaseOperationException("ERR_GUI_RESULT_SET_INVALID");
        } finally {
            // Runs in finally so the result set and statement are closed on both success and
            // failure.
            conn.closeResultSet(resultSet);
            conn.closeStatement(stmt);
        }

        // Row 0 is the Property/Value header; four rows follow in the order name, synonym owner,
        // object owner, object name.
        List<String[]> properties = new ArrayList<String[]>(5);
        String[] synonymPropHeader = new String[2];
        synonymPropHeader[0] = MessageConfigLoader.getProperty("PROPERTIES_WID_PROPERTY");
        synonymPropHeader[1] = MessageConfigLoader.getProperty("PROPERTIES_WID_VALUE");
        properties.add(synonymPropHeader);
        ServerProperty property;
        property = new ServerProperty(MessageConfigLoader.getProperty("PROPERTIES_SYNONYM_NAME"),
                this.synonymMetaData.getName());
        properties.add(property.getProp());
        property = new ServerProperty(MessageConfigLoader.getProperty("PROPERTIES_SYNONYM_OWNER"),
                this.synonymMetaData.getOwner());
        properties.add(property.getProp());
        property = new ServerProperty(MessageConfigLoader.getProperty("PROPERTIES_OBJECT_OWNER"),
                this.synonymMetaData.getObjectOwner());
        properties.add(property.getProp());
        property = new ServerProperty(MessageConfigLoader.getProperty("PROPERTIES_OBJECT_NAME"),
                this.synonymMetaData.getObjectName());
        properties.add(property.getProp());
        return properties;
    }
}
