package com.huawei.mppdbide.bl.serverdatacache;

import com.huawei.mppdbide.utils.exceptions.DatabaseCriticalException;
import com.huawei.mppdbide.utils.exceptions.DatabaseOperationException;
import com.huawei.mppdbide.utils.exceptions.MPPDBIDEException;

import java.util.ArrayList;

/**
 * Title: interface
 * 
 * Description: The Interface IDebugObject. A procedure or function.
 */
public interface IDebugObject {

    /**
     * Gets the parent.
     */
    Object getParent();

    /**
     * Gets the namespace.
     */
    INamespace getNamespace();

    /**
     * Sets the namespace.
     */
    void setNamespace(INamespace namespace);

    /**
     * Gets the object type.
     */
    OBJECTTYPE getObjectType();

    /**
     * Gets the oid.
     */
    long getOid();

    /**
     * Gets the name space id.
     */
    long getNameSpaceId();

    /**
     * Gets the display name, with its parameters.
     */
    String getDisplayName(boolean isAutoSuggest);

    /**
     * Gets the display name with its argument names.
     */
    String getDisplayNameWithArgName();

    /**
     * Gets the id of its source editor.
     */
    String getPLSourceEditorElmId();

    /**
     * Gets the tooltip of its source editor.
     */
    String getPLSourceEditorElmTooltip();

    /**
     * Gets the source, loading it once.
     */
    ISourceCode getLatestSouceCode() throws DatabaseOperationException, DatabaseCriticalException;

    /**
     * Gets the source code.
     */
    ISourceCode getSourceCode();

    /**
     * Sets the source code.
     */
    void setSourceCode(ISourceCode srcCode);

    /**
     * Reloads the source code.
     */
    void refreshSourceCode() throws DatabaseOperationException, DatabaseCriticalException;

    /**
     * Checks if the code was reloaded.
     */
    boolean isCodeReloaded();

    /**
     * Sets the code reloaded.
     */
    void setCodeReloaded(boolean codeReloaded);

    /**
     * Checks if it belongs to the database.
     */
    boolean belongsTo(Database database, Server server);

    /**
     * Gets the language.
     */
    Object getLang();

    /**
     * Checks if it can be debugged.
     */
    boolean canSupportDebug();

    /**
     * Checks if it is debuggable.
     */
    boolean isDebuggable();

    /**
     * Gets the source line of a server line.
     */
    int getSourceLineNumFromServerEquivalent(int serverLineNumberEquivalent);

    /**
     * Reloads this object.
     */
    IDebugObject refreshSelf() throws MPPDBIDEException;

    /**
     * Checks the object type.
     */
    boolean validateObjectType();

    /**
     * Builds the execution template.
     */
    void generateExecutionTemplate() throws DatabaseOperationException;

    /**
     * Gets the usage hint.
     */
    String getUsagehint();

    /**
     * Gets the execute template.
     */
    String getExecuteTemplate();

    /**
     * Gets the template parameters.
     */
    ArrayList<ObjectParameter> getTemplateParameters();

    /**
     * Sets the template parameters.
     */
    void setTemplateParameters(ArrayList<ObjectParameter> templateParameters);

    /**
     * Clears the template parameter values.
     */
    void clearTemplateParameterValues();

    /**
     * Sets the execution query.
     */
    void setExecutionQuery(String executionQuery);

    /**
     * Gets the execution query.
     */
    String getExecutionQuery();

    /**
     * Prepares the execution query.
     */
    String prepareExecutionQueryString() throws DatabaseOperationException;
}
