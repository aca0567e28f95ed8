package com.huawei.mppdbide.bl.serverdatacache.zcache;

import com.huawei.mppdbide.adapter.gauss.DBConnection;
import com.huawei.mppdbide.bl.serverdatacache.OBJECTTYPE;
import com.huawei.mppdbide.utils.OLTPVersionFactory;
import com.huawei.mppdbide.utils.exceptions.DatabaseCriticalException;
import com.huawei.mppdbide.utils.exceptions.DatabaseOperationException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Title: class
 * 
 * Description: The Class ZSequenceMetaData. A sequence of a schema. The
 * catalog gives sequences no id, so each gets a virtual one.
 */
public class ZSequenceMetaData extends ZOLTPServerObject implements GaussOLTPDBMSObject {
    private static final String FETCH_SEQUENCES_QUERY = "SELECT SEQUENCE_NAME FROM %s WHERE SEQUENCE_OWNER = ? "
            + "ORDER BY SEQUENCE_NAME";
    /**
     * The counter is shared by every schema and server in the process and starts at 1. Ids are
     * distinct within the process but change on each reload, because every rebuilt sequence draws
     * a new one. AtomicLong keeps them distinct across threads.
     */
    private static final AtomicLong VIRTUAL_ID = new AtomicLong(1);

    private final ZNamespace namespace;

    /**
     * Instantiates a new z sequence meta data.
     *
     * @param name the name
     * @param namespace the namespace
     */
    public ZSequenceMetaData(String name, ZNamespace namespace) {
        // namespace must not be null, since it is dereferenced here.
        super(VIRTUAL_ID.getAndIncrement(), name, OBJECTTYPE.ZENITH_SEQUENCE, true, namespace.getDatabase());
        this.namespace = namespace;
    }

    /**
     * Reloads the sequences of a schema.
     *
     * @param namespace the namespace
     * @param conn the connection
     * @throws DatabaseOperationException the database operation exception
     * @throws DatabaseCriticalException the database critical exception
     */
    public static void fetchZsequence(ZNamespace namespace, DBConnection conn)
            throws DatabaseOperationException, DatabaseCriticalException {
        // Sequences come back sorted by name. The schema name is bound, not formatted in.
        PreparedStatement stmt = conn.getPrepareStmt(String.format(Locale.ENGLISH, FETCH_SEQUENCES_QUERY,
                OLTPVersionFactory.getOLTPVersion(namespace.getServerVersion()).getSysTable(44)));
        ResultSet rs = null;
        try {
            stmt.setString(1, namespace.getName());
            rs = stmt.executeQuery();
            namespace.getzSequences().clear();
            // The old list was cleared only after the query ran, so a failing query keeps the old
            // sequences. An error partway through leaves a partial list.
            while (rs.next()) {
                namespace.addZSequence(new ZSequenceMetaData(rs.getString("SEQUENCE_NAME"), namespace));
            }
        } catch (SQLException exception) {
            throw new DatabaseOperationException("ERR_GUI_RESULT_SET_INVALID", exception);
        } finally {
            conn.closeResultSet(rs);
            conn.closeStatement(stmt);
        }
    }

    @Override
    public ZNamespace getParent() {
        return namespace;
    }
}
