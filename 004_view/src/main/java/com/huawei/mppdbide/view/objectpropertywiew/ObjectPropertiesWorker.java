/*
 * Loads an object's properties in the background, then opens a properties window on the UI thread.
 * doJob first asks for the password when the server doesn't keep it, then takes a free connection,
 * which finalCleanup hands back after the UI action, whatever the outcome. A parent grid provider
 * opens a window of its child providers, editable unless its operation type is view. Any other
 * object's properties open as a read-only list of tabs. Failures of every database kind end in the
 * same error dialog.
 */
package com.huawei.mppdbide.view.objectpropertywiew;

import com.huawei.mppdbide.adapter.gauss.DBConnection;
import com.huawei.mppdbide.bl.serverdatacache.Database;
import com.huawei.mppdbide.bl.serverdatacache.savepsswordoption.SavePrdOptions;
import com.huawei.mppdbide.presentation.PropertyOperationType;
import com.huawei.mppdbide.presentation.objectproperties.IObjectPropertyData;
import com.huawei.mppdbide.presentation.objectproperties.IServerObjectProperties;
import com.huawei.mppdbide.presentation.objectproperties.oltp.DSZObjectPropertiesGridDataProvider;
import com.huawei.mppdbide.utils.exceptions.DatabaseCriticalException;
import com.huawei.mppdbide.utils.exceptions.DatabaseOperationException;
import com.huawei.mppdbide.utils.exceptions.MPPDBIDEException;
import com.huawei.mppdbide.utils.loader.MessageConfigLoader;
import com.huawei.mppdbide.view.handler.connection.PromptPasswordUIWorkerJob;

import java.util.List;

/**
 * Title: class
 * 
 * Description: The Class ObjectPropertiesWorker. Loads an object's
 * properties on a free connection, then shows them: a table's through its
 * parent provider, other objects' as their tabs.
 */
public class ObjectPropertiesWorker extends PromptPasswordUIWorkerJob {
    private final IServerObjectProperties properties;
    /**
     * Kept as a field so that finalCleanup, which runs after doJob and the UI action, releases the
     * same connection doJob took.
     */
    private DBConnection conn;

    /**
     * Instantiates a new object properties worker.
     *
     * @param properties the object's properties
     */
    public ObjectPropertiesWorker(IServerObjectProperties properties) {
        // Shares its family string with the save worker, so a belongsTo check on that family
        // matches both jobs.
        super(MessageConfigLoader.getProperty("PROPERTIES_LOADING", properties.getHeader()),
                "DataSdutioCancelable Job", "PROP_HANDLER_PROPERTIES_ERROR");
        this.properties = properties;
    }

    @Override
    protected Database getDatabase() {
        return properties.getDatabase();
    }

    @Override
    public Object doJob() throws MPPDBIDEException {
        setServerPwd(getDatabase().getServer().getSavePrdOption().equals(SavePrdOptions.DO_NOT_SAVE));
        conn = getDatabase().getConnectionManager().getFreeConnection();
        IObjectPropertyData parent = properties.getParentProperties(conn);
        // A DSZObjectPropertiesGridDataProvider parent is returned as it is. Otherwise all the
        // object's properties are loaded on the same connection, as the list that
        // onSuccessUIAction casts.
        return parent instanceof DSZObjectPropertiesGridDataProvider ? parent : properties.getAllProperties(conn);
    }

    /**
     * Shows the properties; a table's are edited unless only viewed.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onSuccessUIAction(Object obj) {
        if (obj instanceof DSZObjectPropertiesGridDataProvider) {
            DSZObjectPropertiesGridDataProvider parent = (DSZObjectPropertiesGridDataProvider) obj;
            // Any operation type but view makes the window editable and gives it save buttons that
            // save through properties.
            boolean isEdit = parent.getPropertyOperationType() != PropertyOperationType.PROPERTY_OPERATION_VIEW;
            PropertiesWindow window = new PropertiesWindow(properties.getHeader(), parent.getChildDataProviders(),
                () -> isEdit);
            if (isEdit) {
                window.addSaveButtons(properties);
            }
        } else {
            new PropertiesWindow(properties.getHeader(), (List<IObjectPropertyData>) obj, () -> false);
        }
    }

    @Override
    public void onCriticalExceptionUIAction(DatabaseCriticalException exception) {
        // Sent to the inherited handler, so critical and operational failures both show the dialog
        // titled by PROP_HANDLER_PROPERTIES_ERROR.
        onMPPDBIDEExceptionUIAction(exception);
    }

    @Override
    public void onOperationalExceptionUIAction(DatabaseOperationException exception) {
        onMPPDBIDEExceptionUIAction(exception);
    }

    @Override
    public void finalCleanup() {
        getDatabase().getConnectionManager().releaseConnection(conn);
    }
}
