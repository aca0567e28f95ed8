/*
 * Models one server-side function or procedure inside a namespace cache: it holds its name, type,
 * parameters and return type, and takes its database, connection manager and server version from
 * the owning namespace. Source text is read by object id from a version-specific system table over
 * the object-browser connection and cached, with a flag that lets later reads skip the query.
 * Display names, tooltips and editor ids are assembled from the namespace, database and parameter
 * list, and an execution template is built through the shared template helper. Parameters must be
 * set before templates or parameter display names are built, and a return type before the browser
 * label is requested.
 */
package com.huawei.mppdbide.bl.serverdatacache.zcache;

import com.huawei.mppdbide.adapter.gauss.DBConnection;
import com.huawei.mppdbide.bl.oltputil.DatatypeConvertionUtil;
import com.huawei.mppdbide.bl.serverdatacache.Database;
import com.huawei.mppdbide.bl.serverdatacache.DebugObjects;
import com.huawei.mppdbide.bl.serverdatacache.IDebugObject;
import com.huawei.mppdbide.bl.serverdatacache.INamespace;
import com.huawei.mppdbide.bl.serverdatacache.ISourceCode;
import com.huawei.mppdbide.bl.serverdatacache.OBJECTTYPE;
import com.huawei.mppdbide.bl.serverdatacache.ObjectChange;
import com.huawei.mppdbide.bl.serverdatacache.ObjectParameter;
import com.huawei.mppdbide.bl.serverdatacache.Server;
import com.huawei.mppdbide.utils.MPPDBIDEConstants;
import com.huawei.mppdbide.utils.OLTPVersionFactory;
import com.huawei.mppdbide.utils.exceptions.DatabaseCriticalException;
import com.huawei.mppdbide.utils.exceptions.DatabaseOperationException;
import com.huawei.mppdbide.utils.exceptions.MPPDBIDEException;
import com.huawei.mppdbide.utils.loader.MessageConfigLoader;
import com.huawei.mppdbide.utils.logger.MPPDBIDELoggerUtility;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Takes part in batch drops through its base class and acts as a debug object and change listener.
 * Both constructors tie the object's database to the owning namespace's database.
 */
public class ZDebugObjects extends ZBatchDropServerObject
        implements GaussOLTPDBMSObject, IDebugObject, ObjectChange {
    /**
     * Each keyword ends in a space so the display name can be appended directly, giving for
     * example "DROP FUNCTION HR.F1".
     */
    private static final String DROP_FUNCTION_QUERY = "DROP FUNCTION ";
    private static final String DROP_PROCEDURE_QUERY = "DROP PROCEDURE ";
    /**
     * Owning namespace; display names, source queries, refresh and drop all dereference it, so
     * most methods need it to be non-null.
     */
    private ZNamespace namespace;
    private String procedureName;
    private int subprogramId;
    private String overload;
    private OBJECTTYPE objectType;
    private String aggregate;
    private String pipelined;
    private String source;
    private ISourceCode sourceCode;
    /**
     * Becomes true only after a successful source query or an explicit setSourceCode; while it is
     * true, getLatestSouceCode returns the cached code without querying the server.
     */
    private boolean isSourceLoaded;
    /**
     * Kept alongside the base class id because the source queries put this value into their WHERE
     * clause.
     */
    private long oid;
    private String usageHint;
    private String executeTemplate;
    /**
     * Stays null until setObjetParameters is called; getDisplayName(boolean) treats null as an
     * empty parameter list.
     */
    private ObjectParameter[] parameters;
    /**
     * Filled by generateExecutionTemplate with the parameters the template refers to; the caller
     * supplies values, which clearTemplateParameterValues later resets.
     */
    private ArrayList<ObjectParameter> templateParameters;
    private String executionQuery;
    private ObjectParameter returnType;
    private boolean isCodeReloaded;
    private String status;

    /**
     * 
     * @return String
     */
    public String getStatus() {
        return status;
    }

    /**
     * 
     * @param status
     *            status
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * 
     * @param oid
     *            oid
     * @param name
     *            name
     * @param type
     *            type
     * @param ns
     *            ns
     */
    public ZDebugObjects(long oid, String name, OBJECTTYPE type, ZNamespace ns) {
        // With a null namespace the base object and the database are both set to null.
        super(oid, name, type, true,
                ((ns == null) ? null : ns.getDatabase()));
        this.oid = oid;
        this.objectType = type;
        this.namespace = ns;
        this.sourceCode = new ZSourceCode();
        // Goes through the override below, which only forwards ZDatabase instances, so a null
        // database leaves the base object's database untouched.
        setDatabase((ns == null) ? null : ns.getDatabase());

    }

    /**
     * 
     * @param oid
     *            oid
     * @param name
     *            name
     * @param type
     *            type
     * @param ns
     *            ns
     * @param status
     *            status
     */
    public ZDebugObjects(long oid, String name, OBJECTTYPE type, ZNamespace ns, String status) {
        super(oid, name, type, true,
                ((ns == null) ? null : ns.getDatabase()));
        this.oid = oid;
        this.objectType = type;
        this.namespace = ns;
        this.sourceCode = new ZSourceCode();
        // The status string is only stored here and read back through its accessors.
        this.status = status;
        setDatabase((ns == null) ? null : ns.getDatabase());

    }

    @Override
    public ZNamespace getParent() {
        return this.namespace;
    }

    @Override
    public ZNamespace getNamespace() {
        return this.namespace;
    }

    @Override
    public void setNamespace(INamespace namespace) {
        // Casts to ZNamespace, so passing any other INamespace implementation throws
        // ClassCastException.
        this.namespace = (ZNamespace) namespace;
    }

    /**
     * 
     * @return String
     */
    public String getProcedureName() {
        return procedureName;
    }

    /**
     * 
     * @param procedureName
     *            procedureNAme
     */
    public void setProcedureName(String procedureName) {
        this.procedureName = procedureName;
    }

    /**
     * 
     * @return int
     */
    public int getSubprogramId() {
        return subprogramId;
    }

    /**
     * 
     * @param subprogramId
     *            subprogramId
     */
    public void setSubprogramId(int subprogramId) {
        this.subprogramId = subprogramId;
    }

    /**
     * 
     * @return String
     */
    public String getOverload() {
        return overload;
    }

    /**
     * 
     * @param overload
     *            overload
     */
    public void setOverload(String overload) {
        this.overload = overload;
    }

    @Override
    public OBJECTTYPE getObjectType() {
        return this.objectType;
    }

    /**
     * 
     * @param objectType
     *            objType
     */
    public void setObjectType(OBJECTTYPE objectType) {
        this.objectType = objectType;
    }

    /**
     * 
     * @return String
     */
    public String getAggregate() {
        return aggregate;
    }

    /**
     * 
     * @param aggregate
     *            aggregate
     */
    public void setAggregate(String aggregate) {
        this.aggregate = aggregate;
    }

    /**
     * 
     * @return String
     */
    public String getPipelined() {
        return pipelined;
    }

    /**
     * 
     * @param pipelined
     *            pipelined
     */
    public void setPipelined(String pipelined) {
        this.pipelined = pipelined;
    }

    /**
     * 
     * @return String
     */
    public String getSource() {
        return source;
    }

    /**
     * 
     * @param source
     *            source
     */
    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public void refresh(DBConnection conn) throws DatabaseOperationException {
        try {
            // Reloads every procedure of the owning namespace rather than only this object; any
            // failure is rethrown as a DatabaseOperationException under a single message key.
            ZDebugObjectsUtils.fetchAllProcedures(this.namespace, conn);
        } catch (MPPDBIDEException e) {
            throw new DatabaseOperationException("ERR_WHILE_FUNCTION_REFRESH");
        }

    }

    @Override
    public ZServer getServer() {
        return null;
    }

    @Override
    public String getDisplayName() {
        /*
         * Prefix the namespace name unless it is the user's own schema.
         */
        String userName = getDatabase().getUserName();
        String tableDisplayName = super.getDisplayName();
        // Example: user "SCOTT", namespace "HR", base display name "F1" gives "HR.F1"; if the
        // namespace were named "SCOTT" the result would be just "F1".
        if (this.namespace.getName().equals(userName)) {
            return tableDisplayName;
        } else {
            tableDisplayName = new StringBuilder(String.valueOf(this.namespace.getDisplayName()))
                    .append('.').append(tableDisplayName).toString();

            return tableDisplayName;

        }

    }

    @Override
    public String getSearchName() {
        // Joins the auto-suggest name (no return type), the namespace name and the type label,
        // e.g. "F1(...) - HR - " followed by the label.
        StringBuilder namesb = new StringBuilder();
        namesb.append(getDisplayName(true));
        namesb.append(" - ");
        namesb.append(getNamespace().getName());
        namesb.append(" - ");
        namesb.append(getTypeLabel());

        return namesb.toString();
    }

    @Override
    public String getPLSourceEditorElmId() {

        // The oid is concatenated with no separator before the database name, e.g. oid 42,
        // database "db1", server "srv" gives "42db1@srv" followed by the object type's string
        // form.
        String sourceEditorElmId = String.valueOf(getOid())
                .concat(new StringBuilder(String.valueOf(getDatabase().getName())).append('@')
                        .append(getDatabase().getServerName())
                        .append(objectType).toString());

        return sourceEditorElmId;
    }

    @Override
    public String getPLSourceEditorElmTooltip() {
        // Produces "server : database : namespace : name()", using the raw name rather than the
        // schema-qualified display name.
        String sourceEditorElmTooltip = new StringBuilder(
                String.valueOf(getDatabase().getServerName())).append(" : ")
                        .append(getDatabase().getName()).append(" : ")
                        .append(getNamespace().getName()).append(" : ")
                        .append(getNameWithArgName()).toString();

        return sourceEditorElmTooltip;
    }

    private String getNameWithArgName() {

        StringBuilder displayNameWithArg = new StringBuilder(super.getName());
        fillParametersForName(displayNameWithArg);
        return displayNameWithArg.toString();
    }

    @Override
    public String getDisplayNameWithArgName() {

        StringBuilder displayNameWithArg = new StringBuilder(
                super.getDisplayName());
        fillParametersForName(displayNameWithArg);
        return displayNameWithArg.toString();
    }

    /**
     * Always appends just "()", whatever the parameters are; callers ignore the returned string
     * and keep using the builder they passed in.
     */
    private String fillParametersForName(StringBuilder displayNameWithArg) {
        displayNameWithArg.append("(");
        displayNameWithArg.append(")");
        return displayNameWithArg.toString();
    }

    @Override
    public String getWindowTitleName() {

        /*
         * Append the namespace name unless it is the user's own schema,
         * then the function name and empty parentheses.
         */
        StringBuilder displayNameWithArg = new StringBuilder(128);
        String userName = getDatabase().getUserName();
        // Example: namespace "HR", user "SCOTT", name "F1" gives the title "HR.F1()".
        if (!this.namespace.getName().equals(userName)) {
            displayNameWithArg.append(getNamespace().getName()).append('.');
        }

        displayNameWithArg.append(getName());

        fillParametersForName(displayNameWithArg);

        return displayNameWithArg.toString();
    }

    @Override
    public ISourceCode getLatestSouceCode()
            throws DatabaseOperationException, DatabaseCriticalException {
        // Queries the server only on the first call or until a load succeeds; the performance end
        // marker sits in finally so it is logged even when loading throws.
        if (!isSourceLoaded) {
            MPPDBIDELoggerUtility.perf("GUI", "FETCH_SRC_CODE", true);
            try {
                refreshSourceCode();
            } finally {
                MPPDBIDELoggerUtility.perf("GUI", "FETCH_SRC_CODE", false);
            }
        }
        return getSourceCode();
    }

    @Override
    public ISourceCode getSourceCode() {
        return this.sourceCode;
    }

    @Override
    public void refreshSourceCode()
            throws DatabaseOperationException, DatabaseCriticalException {

        // The table name comes from the version object for the namespace's server version, and the
        // numeric oid is appended straight into the WHERE clause.
        DBConnection conn = this.namespace.getConnectionManager()
                .getObjBrowserConn();
        String qry = new StringBuilder("SELECT OBJECT_NAME,OBJECT_ID,OBJECT_TYPE,SOURCE FROM ")
                .append(OLTPVersionFactory
                        .getOLTPVersion(this.namespace.getServerVersion())
                        .getSysTable(8))
                .append(" WHERE OBJECT_ID=").append(this.oid).toString();

        ResultSet rs = conn.execSelectAndReturnRs(qry);
        try {
            // No matching row means the object has no source on the server, which is reported with
            // its own message key instead of leaving an empty cache.
            if (!rs.next()) {
                throw new DatabaseOperationException(
                        "ERR_GUI_SOURCE_NOT_AVAILABLE");
            }

            ((ZSourceCode) sourceCode).setObjectName(getDisplayName());
            ((ZSourceCode) sourceCode).updateCode(rs);

            // Set only after updateCode succeeds, so a failed load leaves the flag false and the
            // next request queries again; the casts above need sourceCode to be a ZSourceCode.
            isSourceLoaded = true;
        } catch (SQLException e) {
            throw new DatabaseOperationException("ERR_GUI_RESULT_SET_INVALID");
        } finally {
            // The result set is closed on every path, including the early throw for a missing row
            // and the SQLException path.
            conn.closeResultSet(rs);
        }

    }

    /**
     * 
     * @param isAutoSuggest
     *            bool
     * @return String
     */
    @Override
    public String getDisplayName(boolean isAutoSuggest) {
        // The auto-suggest form starts from the base display name and never shows the return type;
        // the browser form starts from the raw name and appends " - " with the converted return
        // type.
        String name = isAutoSuggest ? super.getDisplayName() : getName();
        StringBuilder displayNameWithArg = new StringBuilder(name);
        displayNameWithArg.append("(");
        // A null parameter array gives just "name()" with no separators.
        if (parameters == null) {
            displayNameWithArg.append(")");
        } else {
            boolean isFirstParam = true;
            int paramLen = parameters.length;
            for (int i = 0; i < paramLen; i++) {
                if (!isFirstParam) {
                    displayNameWithArg.append(", ");
                }
                // Each parameter's data type is swapped for its display form only while its label
                // is built, then the raw type is put back, so the stored parameters
                // stay unchanged after display.
                String displayDataType;
                String dataType = parameters[i].getDataType();
                displayDataType = DatatypeConvertionUtil
                        .convertToDisplayDatatypeOLTP(dataType);
                parameters[i].setDataType(displayDataType);
                String displayName = parameters[i]
                        .getDisplayName(isAutoSuggest);
                displayNameWithArg.append(
                        DatatypeConvertionUtil.convertToDisplayDatatypeOLTP(displayName));
                parameters[i].setDataType(dataType);
                isFirstParam = false;
            }
            displayNameWithArg.append(")");
        }
        if (!isAutoSuggest) {
            // Needs a return type to have been set through setObjectReturns; a return type whose
            // data type is null simply omits the suffix.
            String datatype = getReturnType().getDataType();
            if (datatype != null) {
                displayNameWithArg.append(" - ").append(DatatypeConvertionUtil.convertToDisplayDatatypeOLTP(datatype));
            }
        }
        return displayNameWithArg.toString();
    }

    @Override
    public long getNameSpaceId() {
        // Takes the id from the namespace, so it needs a non-null namespace.
        return this.namespace.getOid();
    }

    @Override
    public String getLatestInfo()
            throws DatabaseCriticalException, DatabaseOperationException {
        // Reads into a fresh ZSourceCode, so neither the cached source nor the loaded flag
        // changes; the result is meant to be compared through isChanged.
        ZSourceCode latestSourceCode = new ZSourceCode();
        String qry = new StringBuilder("select object_name,object_id,object_type,source from ")
                .append(OLTPVersionFactory
                        .getOLTPVersion(this.namespace.getServerVersion())
                        .getSysTable(8))
                .append("  WHERE OBJECT_ID=").append(this.oid).toString();

        ResultSet rs = this.namespace.getConnectionManager()
                .execSelectAndReturnRsOnObjBrowserConn(qry);
        try {
            if (!rs.next()) {
                throw new DatabaseOperationException(
                        "ERR_GUI_SOURCE_NOT_AVAILABLE");
            }
            latestSourceCode.setObjectName(getDisplayName());
            latestSourceCode.updateCode(rs);
        } catch (SQLException e) {
            throw new DatabaseOperationException("ERR_GUI_RESULT_SET_INVALID");
        } finally {
            // Closed through the connection manager on every path, matching how the result set was
            // opened.
            this.namespace.getConnectionManager().closeRSOnObjBrowserConn(rs);
        }
        return latestSourceCode.getCode();
    }

    @Override
    public boolean isChanged(String latestCode)
            throws DatabaseCriticalException, DatabaseOperationException {
        // Example: cached "A" and latest "B" gives true; a null cached code always gives false
        // because nothing was loaded to compare against.
        String code = this.sourceCode.getCode();
        if (code == null) {
            return false;
        } else if (code.equals(latestCode)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public boolean belongsTo(Database database, Server server) {
        // The server argument is not consulted; membership is decided by the namespace's database
        // alone.
        if (getNamespace() == null) {
            return false;
        }
        return getNamespace().belongsTo(database);

    }

    @Override
    public void handleChange(String obj) {
        // Replaces the cached code text but leaves the loaded flag as it is.
        this.sourceCode.setCode(obj);
    }

    @Override
    public Object getLang() {
        return null;
    }

    /**
     * Debug support is reported as absent: this method and isDebuggable return false, and the line
     * mapping below always returns 0.
     */
    @Override
    public boolean canSupportDebug() {
        return false;
    }

    @Override
    public int getSourceLineNumFromServerEquivalent(
            int serverLineNumberEquivalent) {
        return 0;
    }

    @Override
    public boolean isDebuggable() {
        return false;
    }

    /**
     * 
     * @param retType
     *            returnType of the function
     */
    public void setObjectReturns(ObjectParameter retType) {
        this.returnType = retType;
    }

    /**
     * 
     * @return the return type
     */
    public ObjectParameter getReturnType() {
        return returnType;
    }

    @Override
    public void generateExecutionTemplate() throws DatabaseOperationException {

        // Procedures start with "EXEC" and all other types with "SELECT"; the schema and object
        // names are each passed through the qualifying helper before being joined with a dot.
        boolean hasout = false;
        StringBuilder template;
        if (OBJECTTYPE.ZENITH_PROCEDURE.equals(getType())) {
            template = new StringBuilder("EXEC");
        } else {
            template = new StringBuilder("SELECT");
        }
        StringBuilder usagehint = new StringBuilder("");
        ObjectParameter[] params = null;
        // Filled by the helper below with the parameters the template uses; it becomes the
        // templateParameters list once generation finishes.
        ArrayList<ObjectParameter> templateParams = new ArrayList<ObjectParameter>(10);
        template.append(" ");
        if (this.namespace != null) {
            template.append(ZOLTPServerObject.getOLTPObjectQualifiedObjectName(this.namespace.getName())).append(".");
        }
        template.append(ZOLTPServerObject.getOLTPObjectQualifiedObjectName(getName()));
        template.append(MPPDBIDEConstants.LINE_SEPARATOR);
        template.append("(");
        template.append(MPPDBIDEConstants.LINE_SEPARATOR);

        // Needs parameters to have been set; the helper gets a cloned array whose elements are the
        // same parameter objects.
        params = getObjectParameters();

        // The helper appends the parameter section to the template and reports whether the usage
        // hint about OUT parameters should be added.
        hasout = DebugObjects.DebugObjectsUtils
                .createTemplateFromParams(params, templateParams, template);
        // Only functions get " FROM DUAL", e.g. "SELECT <schema>.<name>", newline, "(", newline,
        // the parameters, then " FROM DUAL".
        if (OBJECTTYPE.ZENITH_FUNCTION.equals(getType()))

        {
            template.append(" FROM DUAL");
        }

        // Without that flag the usage hint stays an empty string rather than null.
        if (hasout) {
            usagehint.append(MessageConfigLoader
                    .getProperty("EXEC_DEBUG_DIALOG_OUT_PARA_MSG")
                    + MPPDBIDEConstants.LINE_SEPARATOR);

        }
        // Template, template parameters and hint are stored together at the end, so a failure
        // earlier leaves all three as they were.
        setExecuteTemplate(template.toString());
        setTemplateParameters(templateParams);
        setUsagehint(usagehint.toString());

    }

    @Override
    public String getUsagehint() {
        return usageHint;
    }

    /**
     * For usage hint
     * 
     * @param usagehint
     *            usagehint
     */
    public void setUsagehint(String usagehint) {
        this.usageHint = usagehint;
    }

    @Override
    public String getExecuteTemplate() {
        return executeTemplate;
    }

    /**
     * Template executable string
     * 
     * @param executeTemplate
     *            executeString
     */
    public void setExecuteTemplate(String executeTemplate) {
        this.executeTemplate = executeTemplate;
    }

    /**
     * Set parameter string
     * 
     * @param parmeters
     *            of function/procedure
     */
    void setObjetParameters(ObjectParameter[] parmeters) {
        this.parameters = parmeters;
    }

    /**
     * Get parameter String
     * 
     * @return parameter String
     * 
     */
    public ObjectParameter[] getObjectParameters() {
        // The clone is shallow: callers get a new array, but changes to the parameter objects
        // themselves show up in this object.
        return this.parameters.clone();
    }

    /**
     * Returns the ArrayList of Template parameters
     * 
     * @return ArrayList<ObjectParameter>
     */
    @Override
    public ArrayList<ObjectParameter> getTemplateParameters() {
        return templateParameters;
    }

    @Override
    public void clearTemplateParameterValues() {

        // Before the first template generation the list is null and nothing happens; otherwise
        // every parameter object's value is cleared in place.
        if (templateParameters != null) {
            int size = templateParameters.size();
            for (int count = 0; count < size; count++) {
                templateParameters.get(count).clearValue();
            }
        }

    }

    /**
     * Sets Template parameters
     * 
     * @param templateParameters
     *            templateParameters
     * 
     */
    @Override
    public void setTemplateParameters(
            ArrayList<ObjectParameter> templateParameters) {

        this.templateParameters = templateParameters;
    }

    @Override
    public void setExecutionQuery(String executionQuery) {
        this.executionQuery = executionQuery;

    }

    @Override
    public String getExecutionQuery() {
        return this.executionQuery;
    }

    @Override
    public String prepareExecutionQueryString()
            throws DatabaseOperationException {
        // Returns the stored template as it is; no parameter values are substituted here.
        return getExecuteTemplate();
    }

    @Override
    public void setSourceCode(ISourceCode srcCode) {
        this.sourceCode = srcCode;
        // Marking the source as loaded stops getLatestSouceCode from querying the server and
        // overwriting the supplied code.
        this.isSourceLoaded = true;
    }

    /**
     * 
     * @param conn
     *            connection
     * @throws DatabaseOperationException
     *             operation failure
     * @throws DatabaseCriticalException
     *             db critical exeption
     * 
     */
    public void dropDebugObject(DBConnection conn)
            throws DatabaseOperationException, DatabaseCriticalException {
        String query = getDropQuery(false);
        // A null connection skips the SQL but still removes the object from the namespace cache;
        // if the SQL throws, the cache removal is not reached.
        if (conn != null) {
            conn.execNonSelect(query);
        }

        getNamespace().removeFunctions(this);
    }

    @Override
    public String getDropQuery(boolean isCascade) {

        String query = null;

        // The cascade flag is not used; the schema prefix comes from getDisplayName, so objects in
        // the user's own schema are dropped by bare name, and types other than the two handled
        // ones yield null.
        switch (getType()) {

            case ZENITH_FUNCTION:
                query = new StringBuilder(DROP_FUNCTION_QUERY).append(getDisplayName()).toString();
                break;

            case ZENITH_PROCEDURE:
                query = new StringBuilder(DROP_PROCEDURE_QUERY).append(getDisplayName()).toString();
                break;
            
            default:
            	break;
        }
        return query;
    }

    @Override
    public String getObjectBrowserLabel() {
        // Uses the non-auto-suggest form, so browser labels show the raw name, the parameters and
        // the return type.
        return getDisplayName(false);
    }

    @Override
    public IDebugObject refreshSelf() throws MPPDBIDEException {
        // Delegates to the parent namespace, which decides what object is returned for this one.
        return getParent().refreshDbObject(this);
    }

    @Override
    public boolean validateObjectType() {
        // True only for the two types that the template and drop logic handle.
        return (getObjectType() == OBJECTTYPE.ZENITH_FUNCTION
                || getObjectType() == OBJECTTYPE.ZENITH_PROCEDURE);
    }

    @Override
    public void setDatabase(Database db) {
        // Databases that are not ZDatabase instances, null included, are ignored, so the previous
        // database stays in place.
        if (db instanceof ZDatabase) {
            super.setDatabase((ZDatabase) db);
        }
    }

    @Override
    public boolean isCodeReloaded() {
        return isCodeReloaded;
    }

    /**
     * Plain flag; nothing else in this class reads or sets it.
     */
    @Override
    public void setCodeReloaded(boolean codeReloaded) {
        this.isCodeReloaded = codeReloaded;
    }
}
