/*
 * Reloads a schema's procedures and functions by joining two version-specific system tables on
 * object id, filtered by the schema name as owner. Each row becomes a ZDebugObjects: its kind
 * comes from OBJECT_TYPE, its parameters from parsing the ARGUMENTS text, and its return from
 * RETURN_TYPE as an unnamed OUT parameter. The result set and statement are closed in the finally
 * block.
 */
package com.huawei.mppdbide.bl.serverdatacache.zcache;

import com.huawei.mppdbide.adapter.gauss.DBConnection;
import com.huawei.mppdbide.bl.serverdatacache.OBJECTTYPE;
import com.huawei.mppdbide.bl.serverdatacache.ObjectParameter;
import com.huawei.mppdbide.bl.serverdatacache.ObjectParameter.PARAMETERTYPE;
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
 * Description: The Class ZDebugObjectsUtils. Loads the procedures and
 * functions of a schema.
 */
public final class ZDebugObjectsUtils {
    private static final String FETCH_PROCEDURES_QUERY = "SELECT PRC.OBJECT_ID, PRC.OBJECT_NAME, PRC.OBJECT_TYPE, "
            + "PRC.ARGUMENTS, PRC.RETURN_TYPE, OBJ.STATUS FROM %s PRC JOIN %s OBJ ON OBJ.OBJECT_ID = PRC.OBJECT_ID "
            + "WHERE PRC.OWNER = ? ORDER BY PRC.OBJECT_NAME";

    private ZDebugObjectsUtils() {
    }

    /**
     * Reloads the procedures and functions of a schema, with their
     * parameters and return types.
     *
     * @param namespace the namespace
     * @param conn the connection
     * @throws DatabaseOperationException the database operation exception
     * @throws DatabaseCriticalException the database critical exception
     */
    public static void fetchAllProcedures(ZNamespace namespace, DBConnection conn)
            throws DatabaseOperationException, DatabaseCriticalException {
        OltpType type = OLTPVersionFactory.getOLTPVersion(namespace.getServerVersion());
        // The first %s is the table aliased PRC and the second the table aliased OBJ, matching the
        // order of the getSysTable calls.
        PreparedStatement stmt = conn.getPrepareStmt(String.format(Locale.ENGLISH, FETCH_PROCEDURES_QUERY,
                type.getSysTable(8), type.getSysTable(4)));
        ResultSet rs = null;
        try {
            stmt.setString(1, namespace.getName());
            // The schema's function list is cleared only after the query has run, so a query that
            // throws leaves the earlier list in place.
            rs = stmt.executeQuery();
            namespace.getFunctions().clear();
            while (rs.next()) {
                // Any OBJECT_TYPE other than exactly "FUNCTION", null included, is treated as a
                // procedure.
                OBJECTTYPE objectType = "FUNCTION".equals(rs.getString("OBJECT_TYPE")) ? OBJECTTYPE.ZENITH_FUNCTION
                        : OBJECTTYPE.ZENITH_PROCEDURE;
                ZDebugObjects object = new ZDebugObjects(rs.getLong("OBJECT_ID"), rs.getString("OBJECT_NAME"),
                        objectType, namespace, rs.getString("STATUS"));
                object.setObjetParameters(parseParameters(rs.getString("ARGUMENTS")));
                object.setObjectReturns(new ObjectParameter(null, rs.getString("RETURN_TYPE"), PARAMETERTYPE.OUT));
                namespace.addFunctions(object);
            }
        } catch (SQLException exception) {
            throw new DatabaseOperationException("ERR_GUI_RESULT_SET_INVALID", exception);
        } finally {
            conn.closeResultSet(rs);
            conn.closeStatement(stmt);
        }
    }

    /**
     * Parses an argument list such as "A IN NUMBER, B OUT VARCHAR2(10)".
     */
    private static ObjectParameter[] parseParameters(String arguments) {
        // Null or blank argument text yields no parameters, not one empty parameter.
        if (arguments == null || arguments.trim().isEmpty()) {
            return new ObjectParameter[0];
        }
        // Splits only on commas with no ")" ahead before the next "(", so commas inside
        // parentheses stay put: "A IN NUMBER, B OUT NUMBER(10,2)" gives "A IN NUMBER" and " B OUT
        // NUMBER(10,2)".
        String[] args = arguments.split(",(?![^(]*\\))");
        ObjectParameter[] params = new ObjectParameter[args.length];
        for (int i = 0; i < args.length; i++) {
            // The first word is the name; the rest holds an optional mode followed by the type.
            String[] words = args[i].trim().split("\\s+", 2);
            String rest = words.length > 1 ? words[1] : "";
            PARAMETERTYPE mode = PARAMETERTYPE.IN;
            String upper = rest.toUpperCase(Locale.ENGLISH);
            // "IN OUT " is tested before "IN " because "IN " would also match it. With no mode
            // word the mode stays IN and the whole rest is the type, so "B OUT VARCHAR2(10)" gives
            // OUT and "VARCHAR2(10)".
            if (upper.startsWith("IN OUT ")) {
                mode = PARAMETERTYPE.INOUT;
                rest = rest.substring("IN OUT ".length());
            } else if (upper.startsWith("OUT ")) {
                mode = PARAMETERTYPE.OUT;
                rest = rest.substring("OUT ".length());
            } else if (upper.startsWith("IN ")) {
                rest = rest.substring("IN ".length());
            }
            params[i] = new ObjectParameter(words[0], rest.trim(), mode);
        }
        return params;
    }
}
