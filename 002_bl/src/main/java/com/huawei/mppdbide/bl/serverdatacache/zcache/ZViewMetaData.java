package com.huawei.mppdbide.bl.serverdatacache.zcache;

import com.huawei.mppdbide.adapter.gauss.DBConnection;
import com.huawei.mppdbide.bl.serverdatacache.OBJECTTYPE;
import com.huawei.mppdbide.bl.serverdatacache.zgroups.OLTPObjectList;
import com.huawei.mppdbide.utils.OLTPVersionFactory;
import com.huawei.mppdbide.utils.OltpType;
import com.huawei.mppdbide.utils.exceptions.DatabaseCriticalException;
import com.huawei.mppdbide.utils.exceptions.DatabaseOperationException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Locale;

/**
 * Title: class
 * 
 * Description: The Class ZViewMetaData. A view of a schema, with its columns.
 */
public class ZViewMetaData extends ZOLTPServerObject implements GaussOLTPDBMSObject {
    /**
     * %s is filled with a system table name picked by server version. The owner is always bound as
     * a parameter, never formatted into the text.
     */
    private static final String FETCH_VIEWS_QUERY = "SELECT VIEW_ID, VIEW_NAME FROM %s WHERE OWNER = ?";
    /**
     * Rows are ordered by view name, then column id. Since addItem keeps insertion order, each
     * view's columns end up in column order.
     */
    private static final String FETCH_VIEW_COLUMNS_QUERY = "SELECT TABLE_NAME, COLUMN_ID, COLUMN_NAME, DATA_TYPE, "
            + "NULLABLE FROM %s WHERE OWNER = ? ORDER BY TABLE_NAME, COLUMN_ID";

    private final ZNamespace namespace;
    private final OLTPObjectList<ZViewColumnMetaData> columns;
    private String viewType;
    private String text;
    private int columnCount;
    private boolean isLoaded;

    /**
     * Instantiates a new z view meta data.
     *
     * @param oid the oid
     * @param name the name
     * @param namespace the namespace
     */
    public ZViewMetaData(long oid, String name, ZNamespace namespace) {
        super(oid, name, OBJECTTYPE.ZENITH_VIEW, true, namespace.getDatabase());
        this.namespace = namespace;
        // The list starts empty. fetchAllViews fills it, while fetchViewsOnDemand leaves it empty.
        this.columns = new OLTPObjectList<ZViewColumnMetaData>(OBJECTTYPE.ZENITH_VIEW_COLUMN_GROUP, this);
    }

    /**
     * Reloads the views of a schema, with their columns.
     *
     * @param namespace the namespace
     * @param conn the connection
     * @throws DatabaseOperationException the database operation exception
     * @throws DatabaseCriticalException the database critical exception
     */
    public static void fetchAllViews(ZNamespace namespace, DBConnection conn)
            throws DatabaseOperationException, DatabaseCriticalException {
        namespace.getzViews().clear();
        // Views must be loaded before the columns, because each column row finds its view by name.
        // Clearing first keeps views from an earlier load from lingering.
        fetchViewsOnDemand(namespace, conn);
        // The server version decides which system table name fills the column query.
        OltpType type = OLTPVersionFactory.getOLTPVersion(namespace.getServerVersion());
        PreparedStatement stmt = conn.getPrepareStmt(String.format(Locale.ENGLISH, FETCH_VIEW_COLUMNS_QUERY,
                type.getSysTable(27)));
        // rs may still be null in finally if setString or executeQuery throws.
        ResultSet rs = null;
        try {
            stmt.setString(1, namespace.getName());
            rs = stmt.executeQuery();
            while (rs.next()) {
                // A column row whose TABLE_NAME matches no loaded view is skipped rather than
                // failing the load.
                ZViewMetaData view = namespace.getzViews().get(rs.getString("TABLE_NAME"));
                if (view != null) {
                    // The column id becomes the oid. Any NULLABLE other than exactly "Y",
                    // including null, counts as not nullable.
                    view.columns.addItem(new ZViewColumnMetaData(rs.getLong("COLUMN_ID"), rs.getString("COLUMN_NAME"),
                            view, rs.getString("DATA_TYPE"), "Y".equals(rs.getString("NULLABLE"))));
                }
            }
        } catch (SQLException exception) {
            // Every SQL failure is wrapped under one message key. The result set and statement are
            // still closed in finally.
            throw new DatabaseOperationException("ERR_GUI_RESULT_SET_INVALID", exception);
        } finally {
            conn.closeResultSet(rs);
            conn.closeStatement(stmt);
        }
    }

    /**
     * Loads the views of a schema, without their columns.
     *
     * @param namespace the namespace
     * @param conn the connection
     * @throws DatabaseOperationException the database operation exception
     * @throws DatabaseCriticalException the database critical exception
     */
    public static void fetchViewsOnDemand(ZNamespace namespace, DBConnection conn)
            throws DatabaseOperationException, DatabaseCriticalException {
        // This only adds views and does not clear what the namespace already holds. fetchAllViews
        // clears before calling it.
        PreparedStatement stmt = conn.getPrepareStmt(String.format(Locale.ENGLISH, FETCH_VIEWS_QUERY,
                OLTPVersionFactory.getOLTPVersion(namespace.getServerVersion()).getSysTable(16)));
        ResultSet rs = null;
        try {
            stmt.setString(1, namespace.getName());
            rs = stmt.executeQuery();
            while (rs.next()) {
                namespace.addView(new ZViewMetaData(rs.getLong("VIEW_ID"), rs.getString("VIEW_NAME"), namespace));
            }
        } catch (SQLException exception) {
            throw new DatabaseOperationException("ERR_GUI_RESULT_SET_INVALID", exception);
        } finally {
            conn.closeResultSet(rs);
            conn.closeStatement(stmt);
        }
    }

    /**
     * Gets the namespace.
     *
     * @return the namespace
     */
    public ZNamespace getNamespace() {
        return namespace;
    }

    @Override
    public ZNamespace getParent() {
        return namespace;
    }

    /**
     * Gets the columns.
     *
     * @return the columns
     */
    public OLTPObjectList<ZViewColumnMetaData> getColumns() {
        return columns;
    }

    @Override
    public Object[] getChildren() {
        // The only child is the column list as a whole, not the individual columns.
        return new Object[] {columns};
    }

    /**
     * Gets the name space name.
     *
     * @return the name space name
     */
    public String getNameSpaceName() {
        return namespace.getName();
    }

    /**
     * Gets the view type.
     *
     * @return the view type
     */
    public String getViewType() {
        return viewType;
    }

    /**
     * Sets the view type.
     *
     * @param viewType the new view type
     */
    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    /**
     * Gets the view's query.
     *
     * @return the text
     */
    public String getText() {
        return text;
    }

    /**
     * Sets the view's query.
     *
     * @param text the new text
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * Sets the column count.
     *
     * @param columnCount the new column count
     */
    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    /**
     * Sets whether its properties are loaded.
     *
     * @param isLoaded true when loaded
     */
    public void setLoaded(boolean isLoaded) {
        this.isLoaded = isLoaded;
    }
}
