package com.huawei.mppdbide.bl.serverdatacache.zcache;

import com.huawei.mppdbide.adapter.gauss.DBConnection;
import com.huawei.mppdbide.bl.serverdatacache.OBJECTTYPE;
import com.huawei.mppdbide.utils.OLTPVersionFactory;
import com.huawei.mppdbide.utils.exceptions.DatabaseCriticalException;
import com.huawei.mppdbide.utils.exceptions.DatabaseOperationException;
import com.huawei.mppdbide.utils.loader.MessageConfigLoader;
import com.huawei.mppdbide.utils.logger.MPPDBIDELoggerUtility;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Locale;

/**
 * Synonym cached in a namespace. Its OID is a virtual id from a class-wide counter, not a server
 * object id.
 */
public class ZSynonymMetaData extends ZBatchDropServerObject implements GaussOLTPDBMSObject {
    private String owner;
    private String objectOwner;
    private String objectName;

    /**
     * %s receives the version-specific system table name from getSysTable(41). Only the owner is
     * bound as a parameter.
     */
    private static final String FETCH_SYNONYMS_STATEMENT = "SELECT * FROM %s WHERE OWNER = ?";

    private static final String DROP_SYNONYM_STATEMENT = "DROP SYNONYM IF EXISTS ";

    private static final String DROP_PUBLIC_SYNONYM_STATEMENT = "DROP PUBLIC SYNONYM IF EXISTS ";

    private static final String REFRESH_SYNONYM_STATEMENT = "SELECT * FROM %s WHERE OWNER = ? AND SYNONYM_NAME = ?";

    /**
     * Instantiates a new z synonym meta data.
     *
     * @param name the name
     * @param zNamespace the z namespace
     */
    public ZSynonymMetaData(String name, ZNamespace zNamespace) {
        
        // The virtual id is drawn for every instance, including ones built while fetching or
        // refreshing.
        super(ZSynonymMetaData.getNextVirtualID(), name, OBJECTTYPE.ZENITH_SYNONYM, true, zNamespace.getDatabase());
        this.zNamespace = zNamespace;
    }

    /**
     * Source of the unique virtual ids used as OID of ZSynonymMetaData
     */
    private static int virtualId = 1;

    /**
     * Serialises access to virtualId across threads.
     */
    private static final Object ID_LOCK = new Object();

    private ZNamespace zNamespace;

    @Override
    public String getDropQuery(boolean isCascade) {
        StringBuilder query = null;
        String namespaceName = zNamespace.getQualifiedObjectName();
        // Exact, case-sensitive match: only a namespace named "PUBLIC" takes the DROP PUBLIC
        // SYNONYM form. Otherwise the statement is "DROP SYNONYM IF EXISTS <namespace>.<synonym>",
        // and IF EXISTS keeps an already-missing synonym from raising an error.
        if ("PUBLIC".equals(namespaceName)) {
            // public synonyms are dropped without the schema prefix
            query = new StringBuilder(DROP_PUBLIC_SYNONYM_STATEMENT);
            query.append(getQualifiedObjectName());
        } else {
            query = new StringBuilder(DROP_SYNONYM_STATEMENT);
            query.append(zNamespace.getQualifiedObjectName()).append('.').append(getQualifiedObjectName());
        }
        return query.toString();
    }

    @Override
    public void refresh(DBConnection dbConnection) throws DatabaseOperationException, DatabaseCriticalException {
        PreparedStatement preparedStatement = null;
        ResultSet rs = null;
        try {
            // The table name is formatted in with Locale.ENGLISH. Owner and synonym name are bound
            // as parameters, not concatenated.
            preparedStatement = dbConnection
                    .getPrepareStmt(String.format(Locale.ENGLISH, REFRESH_SYNONYM_STATEMENT,
                            OLTPVersionFactory.getOLTPVersion(zNamespace.getServerVersion())
                                    .getSysTable(41)));

            preparedStatement.setString(1, zNamespace.getQualifiedObjectName());
            preparedStatement.setString(2, getQualifiedObjectName());
            rs = preparedStatement.executeQuery();
            // If the row exists, this same object is taken out of the cache, updated in place and
            // added back. If there is no row, it is just removed.
            if (rs.next()) {
                zNamespace.removeZSynonym(this);
                ZSynonymMetaData zSynonymMetaData = convertToSynonym(this, rs, zNamespace);
                zNamespace.addZSynonym(zSynonymMetaData);
            } else {
                zNamespace.removeZSynonym(this);
            }
        }

        catch (SQLException | DatabaseOperationException sqlException) {
            MPPDBIDELoggerUtility.error(MessageConfigLoader.getProperty("ERR_GUI_RESULT_SET_INVALID"),
                    sqlException);
            throw new DatabaseOperationException("ERR_GUI_RESULT_SET_INVALID");
        } finally {
            // Runs on every path, including when preparation failed and both are still null.
            dbConnection.closeResultSet(rs);
            dbConnection.closeStatement(preparedStatement);
        }

    }

    /**
     * Gets the parent.
     *
     * @return the parent
     */
    @Override
    public ZNamespace getParent() {
        return zNamespace;
    }

    @Override
    public String getSearchName() {
        // String.valueOf turns a null name into "null" instead of throwing. Format: "name -
        // namespace - type label".
        return new StringBuilder(String.valueOf(getName())).append(" - ").append(getParent().getQualifiedObjectName())
                .append(" - ").append(getTypeLabel()).toString();
    }

    @Override
    public String getName() {
        return super.getName();
    }

    @Override
    public String getWindowTitleName() {
        // Format: namespace.name-database@server.
        return new StringBuilder(String.valueOf(zNamespace.getQualifiedObjectName())).append('.')
                .append(this.getName()).append('-').append(this.getDatabaseName()).append('@')
                .append(this.getServerName()).toString();
    }

    /**
     * Gets the owner.
     *
     * @return the owner
     */
    public String getOwner() {
        return owner;
    }

    /**
     * Sets the owner.
     *
     * @param owner the new owner
     */
    public void setOwner(String owner) {
        this.owner = owner;
    }

    /**
     * Gets the object owner.
     *
     * @return the object owner
     */
    public String getObjectOwner() {
        return objectOwner;
    }

    /**
     * Sets the object owner.
     *
     * @param objectOwner the new object owner
     */
    public void setObjectOwner(String objectOwner) {
        this.objectOwner = objectOwner;
    }

    /**
     * Gets the object name.
     *
     * @return the object name
     */
    public String getObjectName() {
        return objectName;
    }

    /**
     * Sets the object name.
     *
     * @param objectName the new object name
     */
    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    /**
     * Drop synonym.
     *
     * @param conn the conn
     * @param isCascade the is cascade
     * @throws DatabaseOperationException the database operation exception
     * @throws DatabaseCriticalException the database critical exception
     */
    public void dropSynonym(DBConnection conn, boolean isCascade) throws DatabaseOperationException, DatabaseCriticalException {
        // The drop runs before the cache entry is removed, so a failing drop throws and the cache
        // keeps the synonym.
        conn.execNonSelect(getDropQuery(isCascade));
        zNamespace.removeZSynonym(this);
    }

    /**
     * Fetch z synonyms.
     *
     * @param zNamespace the z namespace
     * @param dbConnection the db connection
     * @throws DatabaseOperationException the database operation exception
     * @throws DatabaseCriticalException the database critical exception
     */
    public static void fetchZSynonyms(ZNamespace zNamespace, DBConnection dbConnection)
            throws DatabaseOperationException, DatabaseCriticalException {
        String fetchSynonymStatement = String.format(Locale.ENGLISH, FETCH_SYNONYMS_STATEMENT,
                OLTPVersionFactory.getOLTPVersion(zNamespace.getServerVersion()).getSysTable(41));

        PreparedStatement preparedStatement = null;
        ResultSet rs = null;
        try {
            preparedStatement = dbConnection.getPrepareStmt(fetchSynonymStatement);

            preparedStatement.setString(1, zNamespace.getQualifiedObjectName());
            rs = preparedStatement.executeQuery();
            // The cache is cleared only after the query has run. An error while reading rows
            // leaves a partly filled list.
            zNamespace.getzSynonyms().clear();
            ZSynonymMetaData zSynonymMetaData;
            while (rs.next()) {
                zSynonymMetaData = convertToSynonym(null, rs, zNamespace);
                zNamespace.addZSynonym(zSynonymMetaData);
            }
        }

        catch (DatabaseOperationException | SQLException sqlException) {
            MPPDBIDELoggerUtility.error(MessageConfigLoader.getProperty("ERR_GUI_RESULT_SET_INVALID"),
                    sqlException);
            throw new DatabaseOperationException("ERR_GUI_RESULT_SET_INVALID");
        } finally {
            if (rs != null) {
                dbConnection.closeResultSet(rs);
            }
            dbConnection.closeStatement(preparedStatement);
        }
    }

    /**
     * With a null synonym a new instance is created, using a virtual id. Otherwise the given
     * instance is updated in place. The name is overwritten from SYNONYM_NAME in both cases.
     */
    private static ZSynonymMetaData convertToSynonym(ZSynonymMetaData synonym, ResultSet rs, ZNamespace ns)
            throws SQLException {
        ZSynonymMetaData zSynonymMetaData = synonym;
        if (zSynonymMetaData == null) {
            zSynonymMetaData = new ZSynonymMetaData(rs.getString("SYNONYM_NAME"), ns);
        }

        zSynonymMetaData.setName(rs.getString("SYNONYM_NAME"));
        zSynonymMetaData.setOwner(rs.getString("OWNER"));
        zSynonymMetaData.setObjectOwner(rs.getString("TABLE_OWNER"));
        zSynonymMetaData.setObjectName(rs.getString("TABLE_NAME"));
        return zSynonymMetaData;
    }

    private static int getNextVirtualID() {
        synchronized (ID_LOCK) {
            // Returns the value before incrementing: first call 1, then 2. After Integer.MAX_VALUE
            // the int wraps to negative.
            return virtualId++;
        }
    }

    /**
     * To get the server name of the synonyms
     * 
     * @return the server name, or an empty string without namespace
     */
    public String getServerName() {
        if (this.zNamespace == null) {
            return "";
        }
        return zNamespace.getServer().getName();
    }

    /**
     * To get the database name of the synonyms
     * 
     * @return the database name, or an empty string without namespace
     */
    public String getDatabaseName() {
        if (this.zNamespace == null) {
            return "";
        }

        return zNamespace.getDatabase().getName();
    }

}
