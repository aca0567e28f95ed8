package com.huawei.mppdbide.bl.serverdatacache.zcache;

import com.huawei.mppdbide.bl.serverdatacache.ObjectParameter;
import com.huawei.mppdbide.utils.logger.MPPDBIDELoggerUtility;

import java.sql.CallableStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.List;

/**
 * For registering out parameter
 * 
 */
public class ZStoredProcWithOutParamHandle {

    /**
     * All the datatypes supported for out parameter registration
     * 
     */
    public static enum OutParamDataType {
        /**
         * Maps a server type name to the java.sql.Types code passed to registerOutParameter.
         * Several names share one code, e.g. INTEGER and BINARY_INTEGER both give Types.INTEGER.
         */
        TYPE_DECIMAL("DECIMAL", Types.DECIMAL),

        /**
         * real for numbers
         */
        TYPE_REAL("REAL", Types.REAL),

        /**
         * for binary integer
         */
        TYPE_BINARY_INTEGER("BINARY_INTEGER", Types.INTEGER),

        /**
         * for integer
         */
        TYPE_INTEGER("INTEGER", Types.INTEGER),

        /**
         * for binary double
         */
        TYPE_BINARY_DOUBLE("BINARY_DOUBLE", Types.DOUBLE),

        /**
         * for double
         */
        TYPE_DOUBLE("DOUBLE", Types.DOUBLE),

        /**
         * for float
         */
        TYPE_FLOAT("FLOAT", Types.FLOAT),

        /**
         * for numbers
         */
        TYPE_NUMBER("NUMBER", Types.NUMERIC),

        /**
         * for numbers
         */
        TYPE_NUMERIC("NUMERIC", Types.NUMERIC),

        /**
         * for short int
         */
        TYPE_SMALLINT("SMALLINT", Types.SMALLINT),

        /**
         * for tinyint
         */
        TYPE_TINYINT("TINYINT", Types.TINYINT),

        /**
         * for char
         */
        TYPE_CHAR("CHAR", Types.CHAR),

        /**
         * for varchar
         */
        TYPE_VARCHAR("VARCHAR", Types.VARCHAR),

        /**
         * varchar2
         */
        TYPE_VARCHAR2("VARCHAR2", Types.VARCHAR),

        /**
         * for datetime
         */
        TYPE_DATETIME("DATETIME", Types.DATE),

        /**
         * For date
         */
        TYPE_DATE("DATE", Types.DATE),

        /**
         * For timestamp.
         */
        TYPE_TIMESTAMP("TIMESTAMP", Types.TIMESTAMP),

        TYPE_BOOL("BOOL", Types.BOOLEAN),

        TYPE_NCHAR("NCHAR", Types.NCHAR),

        TYPE_NVARCHAR("NVARCHAR", Types.NVARCHAR),

        TYPE_NVARCHAR2("NVARCHAR2", Types.NVARCHAR),

        TYPE_TIMESTAMP_WITH_TIMEZONE("TIMESTAMP WITH TIME ZONE", Types.TIMESTAMP_WITH_TIMEZONE),

        TYPE_CURSOR("CURSOR", Types.REF_CURSOR);

        private String outParamType;
        private int sqlType;

        /**
         * 
         * Out parameter type
         * 
         * @return the data type name
         */
        public String getOutParamType() {
            return outParamType;
        }

        /**
         * @return the java.sql.Types value
         */
        public int getSqlType() {
            return this.sqlType;
        }

        /**
         * Constructor
         * 
         * @param dataType
         *            String
         * @param type
         *            int
         */
        OutParamDataType(String dataType, int type) {
            this.outParamType = dataType;
            this.sqlType = type;
        }

        /**
         * For registering out appropriate out parameter
         * 
         * @param dataType String
         * @return int
         */
        private static int getOutParamType(String dataType) {
            // Exact, case-sensitive match in declaration order, where the first matching constant
            // wins. An unknown or null name falls back to Types.VARCHAR.
            for (OutParamDataType type : OutParamDataType.values()) {
                if (type.getOutParamType().equals(dataType)) {
                    return type.getSqlType();
                }
            }
            return Types.VARCHAR;
        }
    }

    /**
     * This is for registering out parameter
     * 
     * @param calStmt CallableStatement
     */
    public void handle(CallableStatement calStmt) {
        List<ObjectParameter> allParametersList = ZDebugObjectsUtils.getAllParams();
        ObjectParameter param = null;
        // Counts only OUT and INOUT parameters. The registered index is the position among output
        // parameters, not in the full list. E.g. IN, OUT, INOUT register at indices 1 and 2.
        int outRecord = 0;
        for (int i = 0; i < allParametersList.size(); i++) {
            param = allParametersList.get(i);
            if (ObjectParameter.PARAMETERTYPE.OUT.equals(param.getType())
                    || ObjectParameter.PARAMETERTYPE.INOUT.equals(param.getType())) {
                try {
                    // The index is bumped before the call, so a failed registration still uses its
                    // slot and later parameters keep their positions.
                    outRecord++;
                    calStmt.registerOutParameter(outRecord, OutParamDataType.getOutParamType(param.getDataType()));
                } catch (SQLException exception) {
                    // Failures are only logged. The loop goes on and the caller gets no exception.
                    MPPDBIDELoggerUtility.error("Setting out parameter failed");
                }
            }
        }
    }

}
