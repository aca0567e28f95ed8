package com.huawei.mppdbide.view.terminal;

import com.huawei.mppdbide.bl.serverdatacache.zcache.ZDebugObjectsUtils;
import com.huawei.mppdbide.presentation.IExecutionContext;
import com.huawei.mppdbide.presentation.resultset.ConsoleDataWrapper;
import com.huawei.mppdbide.utils.OLTPVersionFactory;
import com.huawei.mppdbide.utils.OltpType;
import com.huawei.mppdbide.utils.exceptions.DatabaseCriticalException;
import com.huawei.mppdbide.utils.exceptions.DatabaseOperationException;
import com.huawei.mppdbide.utils.exceptions.MPPDBIDEException;
import com.huawei.mppdbide.utils.loader.MessageConfigLoader;
import com.huawei.mppdbide.utils.logger.MPPDBIDELoggerUtility;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * Description: Convert special syntax sql to Gauss100 syntax sql.
 */
public class MatcherShowAndDescQueryExecution {
    private IExecutionContext context;
    private String originalQuery;
    private static final String QUERY_SHOW_SQL_OLD = "SELECT NAME,DATATYPE,VALUE,EFFECTIVE FROM %s";

    private static final String QUERY_SHOW_SQL = "SELECT NAME,DATATYPE,VALUE,RUNTIME_VALUE,EFFECTIVE FROM %s";

    private static final String QUERY_DESC_TABLE_SQL = " select COLUMN_NAME,NULLABLE,"
            + "(case when char_used = 'B' then  DATA_TYPE||'('||DATA_LENGTH||' BYTE'||')' "
            + "when char_used = 'C' then  DATA_TYPE||'('||DATA_LENGTH||' CHAR'||')' "
            + "when DATA_TYPE in ('RAW', 'BINARY', 'VARBINARY') then  DATA_TYPE||'('||DATA_LENGTH||')' "
            + "when (DATA_TYPE = 'INTERVAL DAY TO SECOND' and DATA_SCALE > 0)  then  'INTERVAL DAY'||'('||"
            + "DATA_PRECISION||')'||' TO SECOND'||'('||DATA_SCALE||')' "
            + "when (DATA_TYPE = 'INTERVAL DAY TO SECOND' and DATA_SCALE is null)  then  'INTERVAL DAY'||'('||"
            + "DATA_PRECISION||')'||' TO SECOND' when (DATA_TYPE = 'INTERVAL YEAR TO MONTH' and DATA_SCALE > 0)"
            + "  then  'INTERVAL YEAR'||'('||DATA_PRECISION||')'||' TO MONTH'||'('||DATA_SCALE||')' "
            + "when (DATA_TYPE = 'INTERVAL YEAR TO MONTH' and DATA_SCALE is null)  then  'INTERVAL YEAR'||'('||"
            + "DATA_PRECISION||')'||' TO MONTH' WHEN DATA_TYPE = 'BINARY_DOUBLE' then DATA_TYPE "
            + "when (DATA_PRECISION > 0  and DATA_SCALE > 0 )  then "
            + "DATA_TYPE||'('||DATA_PRECISION||', '||DATA_SCALE||')' "
            + "when  DATA_PRECISION >= 0 then DATA_TYPE||'('||DATA_PRECISION||')' "
            + " else DATA_TYPE end) as type from %s where table_name = ";

    /**
     * Instantiates a new matcher desc query exe.
     *
     * @param context the context
     * @param query the original query
     */
    public MatcherShowAndDescQueryExecution(IExecutionContext context, String query) {
        this.context = context;
        this.originalQuery = query;
    }

    /**
     * @brief 1, match show parameter/parameters regex, get parameter name, 2,
     * match desc/describe regex, get table/view name.
     * 
     * @return
     * @throws MPPDBIDEException
     */
    public String convertToGauss100SqlGrammar() throws MPPDBIDEException {
        String finalQuerySql = null;

        // Group 2 holds everything after "show parameter(s)" and the optional spaces, or null when
        // nothing follows; group 3 is the same text without a single trailing ';'.
        Pattern patternShow = Pattern.compile("^(?i)show\\s+paramete(?:rs|r)(\\s+)?((.*[^;])(;?))?");

        /**
         * \\s defines the 'space';
         * 
         * ?i means ignore case to match;
         * 
         * /"/(\/")(.*?)(\/") defines the double quotes characters, special characters
         * and space can be matched;
         */
        Pattern patternDesc = Pattern
                .compile("^(?i)(des(?:c|cribe))(\\s+)(\\w+(\\s+)?)?(\\.(\\s+)?)?((\\\")(.*?)(\\\")|.*[^;])?((?:.*[^;])?)(;?)");

        // Both matchers work on the trimmed query, so leading and trailing whitespace never
        // changes which branch is taken.
        Matcher matcherOfShowQuery = patternShow.matcher(originalQuery.trim());
        Matcher matcherOfDescQuery = patternDesc.matcher(originalQuery.trim());

        // Show is tried before desc, and a bare "desc" or "describe" falls past both patterns
        // (each needs at least one space after the keyword) to the usage message, which returns
        // null.
        if (matcherOfShowQuery.find()) {
            /**
             * handle "show parameter", "show parameters", "show parameter "+parameter name,
             * "show parameters "+parameter name;
             */
            finalQuerySql = convertShowSqlGrammar(matcherOfShowQuery);

        } else if (matcherOfDescQuery.find()) {

            /**
             * handle "desc "+table/view name,"describe "+table/view name, "desc
             * "+user(schema).+table/view name"; <br>
             * If the table/view name contain "$" or other special character, table/view name
             * should be quoted. Ex:"table$ABC"
             */
            finalQuerySql = handleDescConvertRelation(matcherOfDescQuery);
        } else if ("desc".equalsIgnoreCase(originalQuery.trim())
                || "describe".equalsIgnoreCase(originalQuery.trim())) {
            ConsoleDataWrapper consoleWrapper = new ConsoleDataWrapper();
            consoleWrapper.add(
                    MessageConfigLoader.getProperty("DESC_USAGE", new Object[] { "DESCRIBE [schema.]object" }));
            this.context.getResultDisplayUIManager().handleConsoleDisplay(consoleWrapper);
        } else {
            // Anything that is neither show nor desc is passed on unchanged.
            finalQuerySql = this.originalQuery;
        }

        return finalQuerySql;
    }

    /**
     * do the desc query conversion in order to execute in the backend server.
     * 
     * @param matcherOfDescQuery
     * @return
     * @throws MPPDBIDEException
     */
    private String handleDescConvertRelation(Matcher matcherOfDescQuery) throws MPPDBIDEException {
        /* The original query of Desc/describe table will append the table name */
        StringBuilder convertDescQuery = new StringBuilder(128);
        String tableOrViewName = null;
        String finalQuerySql = null;
        /**
         * If the group(5) is not null,username.tablename will be displayed.
         */
        if (matcherOfDescQuery.group(5) != null) {

            /**
             * If the tablename is contain '$' or other special character( must be
             * quotation), the group(8), group(10) will not be null.
             */
            if (matcherOfDescQuery.group(8) != null && matcherOfDescQuery.group(10) != null
                    && "".equals(matcherOfDescQuery.group(11))) {
                tableOrViewName = matcherOfDescQuery.group(9);
            }

            /**
             * Deal with the input characters like "desc username. " or "desc username.table".
             * group(7) is not null.
             */
            else {
                // Text left over in group 11 means extra input after the name, and no name after
                // the dot means none was given; either is reported as a format error together
                // with the usage text.
                if (!"".equals(matcherOfDescQuery.group(11)) || matcherOfDescQuery.group(7) == null) {
                    throw new DatabaseOperationException("ERR_DESC_TABLE_OR_VIEW_QUERY_FORMATTER", new Object[] {
                            matcherOfDescQuery.group(11) + "\r\n" + MessageConfigLoader.getProperty("DESC_USAGE",
                                    new Object[] { "DESCRIBE [schema.]object" }) + " " });
                }
                // Unquoted names are upper-cased with Locale.ENGLISH so the result does not depend
                // on the default locale.
                tableOrViewName = matcherOfDescQuery.group(7).toUpperCase(Locale.ENGLISH);
            }

            /* convert 'desc username.table/view' */
            finalQuerySql = convertDescSqlGrammar(matcherOfDescQuery.group(3).toUpperCase(Locale.ENGLISH),
                    tableOrViewName, convertDescQuery);

        } else if (matcherOfDescQuery.group(3) != null && matcherOfDescQuery.group(7) != null) {
            /* show usage of desc table/view */
            ConsoleDataWrapper consoleWrapper = new ConsoleDataWrapper();
            consoleWrapper.add(MessageConfigLoader.getProperty("DESC_USAGE", new Object[] { "DESCRIBE [schema.]object" }));
            this.context.getResultDisplayUIManager().handleConsoleDisplay(consoleWrapper);
        } else {
            /**
             * do not include username.table/view, the desc executed runs here.
             */
            finalQuerySql = descNotIncludedUsername(matcherOfDescQuery, convertDescQuery);
            /* convert 'desc table/view' */

        }
        return finalQuerySql;
    }

    /**
     * Processing query of desc table without username(schema), using the
     * connected user as owner.
     * 
     * @param matcherOfDescQuery
     * @param convertDescQuery
     * @return
     * @throws MPPDBIDEException
     */
    private String descNotIncludedUsername(Matcher matcherOfDescQuery, StringBuilder convertDescQuery)
            throws MPPDBIDEException {
        String descQuerySqlNotUserName = null;
        // No name at all, or leftover text in group 11, leads here: leftover text throws,
        // otherwise the usage text is shown and null is returned.
        if ((matcherOfDescQuery.group(3) == null && matcherOfDescQuery.group(9) == null
                && matcherOfDescQuery.group(7) == null) || !"".equals(matcherOfDescQuery.group(11))) {
            if (!"".equals(matcherOfDescQuery.group(11))) {
                throw new DatabaseOperationException("ERR_DESC_TABLE_OR_VIEW_QUERY_FORMATTER", new Object[] {
                        matcherOfDescQuery.group(11) + "\r\n" + MessageConfigLoader.getProperty("DESC_USAGE",
                                new Object[] { "DESCRIBE [schema.]object" }) + " " });
            }
            ConsoleDataWrapper consoleWrapper = new ConsoleDataWrapper();
            consoleWrapper.add(MessageConfigLoader.getProperty("DESC_USAGE", new Object[] { "DESCRIBE [schema.]object" }));
            this.context.getResultDisplayUIManager().handleConsoleDisplay(consoleWrapper);
        } else {
            String tableOrViewName;
            /**
             * Table/view can contain "$" or other special characters.
             */
            if (matcherOfDescQuery.group(8) != null && matcherOfDescQuery.group(10) != null) {
                tableOrViewName = matcherOfDescQuery.group(9);
            } else if (matcherOfDescQuery.group(3) == null && matcherOfDescQuery.group(7) != null) {
                tableOrViewName = matcherOfDescQuery.group(7);
            } else {
                // With group 3 set here, the single word after desc is the object name; it is
                // upper-cased like other unquoted names.
                tableOrViewName = matcherOfDescQuery.group(3).toUpperCase(Locale.ENGLISH);
            }
            // With no schema given, the connected user's name, upper-cased, is used as the owner.
            descQuerySqlNotUserName = convertDescSqlGrammar(
                    this.context.getTermConnection().getDatabase().getServer().getUserName().toUpperCase(Locale.ENGLISH),
                    tableOrViewName, convertDescQuery);
        }
        return descQuerySqlNotUserName;
    }

    /**
     * convert sql grammar in order to execute in the backend server.
     * 
     * @param dataBaseName
     * @param queryAimName
     * @param convertDescQuery
     * @throws DatabaseOperationException
     */
    private String convertDescSqlGrammar(String dataBaseName, String queryAimName, StringBuilder convertDescQuery)
            throws DatabaseOperationException {
        // The object kind is looked up first, so a missing or other kind of object raises an error
        // instead of building a query that returns no rows.
        String distinguishViewOrTableType = ZDebugObjectsUtils.distinguishViewOrTable(
                this.context.getTermConnection().getConnection(), this.context.getTermConnection().getDatabase(),
                queryAimName, dataBaseName);
        try {
            /* check whether the table or view is exists or not. */
            if ("TABLE".equals(distinguishViewOrTableType) || "VIEW".equals(distinguishViewOrTableType)) {
                // QUERY_DESC_TABLE_SQL ends with "table_name = ", so the quoted name and owner
                // filter must be appended right after it.
                convertDescQuery.append(String.format(Locale.ENGLISH, QUERY_DESC_TABLE_SQL,
                        OLTPVersionFactory
                                .getOLTPVersion(this.context.getTermConnection().getDatabase().getServerVersion())
                                .getSysTable(39)));
                // Single quotes in the name are doubled before it goes inside the SQL literal; the
                // owner value is appended without that step.
                queryTableOrViewByOwner(dataBaseName, handleQuoteTableName(queryAimName), convertDescQuery);
            } else {
                MPPDBIDELoggerUtility.error(MessageConfigLoader.getProperty("ERR_DESC_TABLE_OR_VIEW_IS_NOT_EXIST",
                        new Object[] { dataBaseName + "." + queryAimName + " " }));
                throw new DatabaseOperationException("ERR_DESC_TABLE_OR_VIEW_IS_NOT_EXIST",
                        new Object[] { dataBaseName + "." + queryAimName + " " });

            }
        } catch (DatabaseCriticalException exception) {
            MPPDBIDELoggerUtility.error(MessageConfigLoader.getProperty("ERR_FETCH_TABLES_FAILED"), exception);
            throw new DatabaseOperationException("ERR_FETCH_TABLES_FAILED", exception);
        }

        return convertDescQuery.toString();
    }

    private void queryTableOrViewByOwner(String dataBaseName, String queryAimName, StringBuilder convertDescQuery) {
        convertDescQuery.append("'").append(queryAimName).append("'").append(" ").append("AND OWNER = ").append("'")
                .append(dataBaseName).append("'");
    }

    /**
     * handle parameter transform to sql.
     * 
     * @param matcherOfShowQuery
     * @return
     */
    private String convertShowSqlGrammar(Matcher matcherOfShowQuery)
            throws DatabaseOperationException, DatabaseCriticalException {
        StringBuilder convertShowQuery = new StringBuilder(128);
        try {
            // The SELECT and system view depend on the server version; on failure the error is
            // logged and raised to the caller.
            buildShowQuerySqlByVersion(convertShowQuery);

            if (matcherOfShowQuery.group(3) != null) {
                // "%" alone lists all parameters ordered by name instead of filtering.
                if ("%".equals(matcherOfShowQuery.group(3).trim())) {
                    convertShowQuery.append(" order by name");
                } else {
                    String parameterName = matcherOfShowQuery.group(3).trim();
                    parameterName = handleQuoteTableName(parameterName);
                    // The name is upper-cased and wrapped in '%' for a substring match, e.g. "buf"
                    // gives "where name like '%BUF%'".
                    convertShowQuery.append(
                            " where name like '%" + parameterName.toUpperCase(Locale.ENGLISH) + "%'");
                }
            }
        } catch (DatabaseOperationException | DatabaseCriticalException exception) {
            MPPDBIDELoggerUtility.error("convert show parameter/parameters sql failed.", exception);
            throw exception;
        }
        return convertShowQuery.toString();
    }

    /**
     * handle special character "'" of table/view name in the sql statement.
     * Ex:abcd'xfcf-> abcd''xfcf
     * 
     * @param parameterName
     * @return
     */
    private String handleQuoteTableName(String parameterName) {
        // Each single quote is doubled so the value stays inside one SQL string literal.
        if (parameterName.indexOf("'") > -1) {
            return parameterName.replace("'", "''");
        }
        return parameterName;
    }

    /**
     * build multi version query by backend database version.
     *
     * @throws DatabaseOperationException DatabaseOperationException
     * @throws DatabaseCriticalException DatabaseCriticalException
     * @param convertShowQuery convertShowQuery
     */
    private void buildShowQuerySqlByVersion(StringBuilder convertShowQuery)
            throws DatabaseOperationException, DatabaseCriticalException {
        OltpType oltpVersion = OLTPVersionFactory.getOLTPVersion(this.context.getTermConnection().getDatabase().getServerVersion());
        String finalShowSql = null;

        // Only NEW_OLTP_SYS_TABS servers get the RUNTIME_VALUE column; every other version uses
        // the older column list.
        if (oltpVersion.equals(OltpType.NEW_OLTP_SYS_TABS))
        {
            finalShowSql = QUERY_SHOW_SQL;

        } else {
            finalShowSql = QUERY_SHOW_SQL_OLD;
        }
        convertShowQuery.append(String.format(Locale.ENGLISH, finalShowSql, oltpVersion.getSysTable(38)));
    }

}
