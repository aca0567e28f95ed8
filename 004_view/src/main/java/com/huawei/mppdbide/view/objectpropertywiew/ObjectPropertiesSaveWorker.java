package com.huawei.mppdbide.view.objectpropertywiew;

import com.huawei.mppdbide.adapter.gauss.DBConnection;
import com.huawei.mppdbide.bl.serverdatacache.Database;
import com.huawei.mppdbide.bl.serverdatacache.OBJECTTYPE;
import com.huawei.mppdbide.bl.serverdatacache.savepsswordoption.SavePrdOptions;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZNamespace;
import com.huawei.mppdbide.bl.ztable.ZPropertiesTableMetadata;
import com.huawei.mppdbide.presentation.edittabledata.EditTableRecordExecutionStatus;
import com.huawei.mppdbide.presentation.edittabledata.EditTableRecordStates;
import com.huawei.mppdbide.presentation.edittabledata.IDSGridEditDataRow;
import com.huawei.mppdbide.presentation.objectproperties.IObjectPropertyData;
import com.huawei.mppdbide.presentation.objectproperties.IServerObjectProperties;
import com.huawei.mppdbide.presentation.objectproperties.oltp.AbstractDSZPropertiesGridDataProvider;
import com.huawei.mppdbide.presentation.objectproperties.oltp.ZCreateTableObjectImpl;
import com.huawei.mppdbide.presentation.objectproperties.oltp.ZPropertiesTableImpl;
import com.huawei.mppdbide.presentation.objectproperties.querygenerator.IAlterProperties;
import com.huawei.mppdbide.presentation.objectproperties.querygenerator.ICreateProperties;
import com.huawei.mppdbide.presentation.objectproperties.querygenerator.QueryGeneratorPropertiesFactory;
import com.huawei.mppdbide.utils.exceptions.DatabaseCriticalException;
import com.huawei.mppdbide.utils.exceptions.DatabaseOperationException;
import com.huawei.mppdbide.utils.exceptions.MPPDBIDEException;
import com.huawei.mppdbide.utils.loader.MessageConfigLoader;
import com.huawei.mppdbide.view.handler.connection.PromptPasswordUIWorkerJob;
import com.huawei.mppdbide.view.utils.UIElement;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Title: class
 * 
 * Description: The Class ObjectPropertiesSaveWorker. Saves an edited or new
 * table: each tab's rows become DDL, the General tab's last so that the
 * others name the table as the server knows it; a new table is created
 * first. Then the table and its window are shown again; a refused statement
 * leaves the window with the edits not yet saved, and no new table; the
 * statements of a row that ran before the refusal aren't sent again.
 */
public class ObjectPropertiesSaveWorker extends PromptPasswordUIWorkerJob {
    private final IServerObjectProperties properties;
    private final List<AbstractDSZPropertiesGridDataProvider> tabs;
    private final PropertiesWindow window;
    private final boolean isCreate;
    private DBConnection conn;
    /**
     * The DROP statement of a new table; set only when creating.
     */
    private String dropTable;
    /**
     * Rows of an edit whose statements all ran, marked saved if a later row fails.
     */
    private final List<IDSGridEditDataRow> savedRows = new ArrayList<IDSGridEditDataRow>();
    /**
     * The row whose statements are running, null for a new table's CREATE entry, with the
     * statements of it that already succeeded.
     */
    private IDSGridEditDataRow runningRow;
    private final List<String> runningRowDDL = new ArrayList<String>();

    /**
     * Instantiates a new save worker.
     *
     * @param properties the table's properties
     * @param tabs the tabs
     * @param window the window
     */
    public ObjectPropertiesSaveWorker(IServerObjectProperties properties, List<IObjectPropertyData> tabs,
            PropertiesWindow window) {
        // Shares its family with ObjectPropertiesWorker, so belongsTo matches both.
        super(MessageConfigLoader.getProperty("PROPERTIES_SAVING", properties.getHeader()),
                "DataSdutioCancelable Job", "PROPERTIES_SAVE_ERROR");
        this.properties = properties;
        // Every tab must be an AbstractDSZPropertiesGridDataProvider, or the cast throws. false
        // sorts before true and the sort is stable, so General moves last and the rest keep their
        // order: General, Columns, Constraints becomes Columns, Constraints, General.
        this.tabs = tabs.stream().map(tab -> (AbstractDSZPropertiesGridDataProvider) tab)
                .sorted((tab, other) -> Boolean.compare("General".equals(tab.getObjectPropertyName()),
                        "General".equals(other.getObjectPropertyName())))
                .collect(Collectors.toList());
        this.isCreate = properties instanceof ZCreateTableObjectImpl;
        this.window = window;
    }

    @Override
    protected Database getDatabase() {
        return properties.getDatabase();
    }

    /**
     * Gets the DDL of the tabs' rows, in the order they run, by row, less
     * the statements that ran on an earlier save; a new table's CREATE TABLE
     * and comments come first, under no row.
     *
     * @return the DDL
     * @throws MPPDBIDEException when a row lacks what its DDL needs
     */
    private Map<IDSGridEditDataRow, List<String>> getDDL() throws MPPDBIDEException {
        Map<IDSGridEditDataRow, List<String>> ddls = new LinkedHashMap<IDSGridEditDataRow, List<String>>();
        // Resets every changed row first, so a row can be CONSUMED below only if something during
        // this call marks it so.
        tabs.forEach(tab -> tab.getChangesInOrder()
                .forEach(row -> row.setExecutionStatus(EditTableRecordExecutionStatus.NOT_EXECUTED)));
        // properties must be a ZPropertiesTableImpl, for a new table too.
        ZPropertiesTableMetadata table = ((ZPropertiesTableImpl) properties).getOriginalPropertiesTableMetadata();
        if (isCreate) {
            // A new table is read from the first tab, which after sorting is the first tab that
            // isn't General.
            table = (ZPropertiesTableMetadata) tabs.get(0).getTable();
            Map<String, List<IDSGridEditDataRow>> addedRows = new HashMap<String, List<IDSGridEditDataRow>>();
            for (AbstractDSZPropertiesGridDataProvider tab : tabs) {
                // Only inserted rows, keyed by tab name.
                addedRows.put(tab.getObjectPropertyName(), getRows(tab));
            }
            ICreateProperties create = QueryGeneratorPropertiesFactory.getCreateProperty(table);
            create.setAddedRows(addedRows);
            // The null key is put first and the LinkedHashMap keeps insertion order, so the CREATE
            // statements run before every row's.
            ddls.put(null, create.getDDL(false));
            dropTable = create.dropTable();
        }
        String tableName = MessageConfigLoader.getProperty("OLTP_PROP_TABLE_NAME");
        for (AbstractDSZPropertiesGridDataProvider tab : tabs) {
            IAlterProperties alter = QueryGeneratorPropertiesFactory.getAlterProperty(tab, table);
            // List.sort is stable, so the sort below moves only the table-name row and the others
            // keep their change order.
            List<IDSGridEditDataRow> rows = getRows(tab);
            // The table is renamed last, as the other statements name it as the server knows it.
            rows.sort(Comparator.comparing(row -> tableName.equals(row.getValue(0))));
            for (IDSGridEditDataRow row : rows) {
                // A row gets no entry when its tab has no alter generator or it is CONSUMED.
                if (alter != null && row.getExecutionStatus() != EditTableRecordExecutionStatus.CONSUMED) {
                    // Drops null statements and those that already ran in an earlier refused save.
                    ddls.put(row, alter.getDDL(row, false).stream()
                            .filter(ddl -> ddl != null && !tab.getRunDDL(row).contains(ddl))
                            .collect(Collectors.toList()));
                }
            }
        }
        return ddls;
    }

    private List<IDSGridEditDataRow> getRows(AbstractDSZPropertiesGridDataProvider tab) {
        List<IDSGridEditDataRow> rows = new ArrayList<IDSGridEditDataRow>();
        for (IDSGridEditDataRow row : tab.getChangesInOrder()) {
            // A new table takes only inserted rows; an edit takes every changed row.
            if (!isCreate || row.getUpdatedState() == EditTableRecordStates.INSERT) {
                rows.add(row);
            }
        }
        return rows;
    }

    @Override
    public Object doJob() throws MPPDBIDEException {
        // The password is asked before a connection is taken.
        setServerPwd(getDatabase().getServer().getSavePrdOption().equals(SavePrdOptions.DO_NOT_SAVE));
        Map<IDSGridEditDataRow, List<String>> ddls = getDDL();
        // Kept in a field so that finalCleanup releases it, whatever the outcome.
        conn = getDatabase().getConnectionManager().getFreeConnection();
        boolean isTableCreated = false;
        for (Map.Entry<IDSGridEditDataRow, List<String>> rowDDL : ddls.entrySet()) {
            runningRow = rowDDL.getKey();
            // Holds only the current row's statements, the ones kept if this row is refused.
            runningRowDDL.clear();
            for (String ddl : rowDDL.getValue()) {
                try {
                    conn.execNonSelect(ddl);
                } catch (MPPDBIDEException exception) {
                    // A new table that a later statement refuses is dropped, so that it can be saved again.
                    if (isTableCreated) {
                        conn.execNonSelect(dropTable);
                    }
                    throw exception;
                }
                // True from the first statement of a create that succeeds, so a refusal of that
                // first statement drops nothing.
                isTableCreated = isCreate;
                runningRowDDL.add(ddl);
            }
            // On a create no row counts as saved, since a refusal drops the table.
            if (!isCreate) {
                savedRows.add(rowDDL.getKey());
            }
        }
        // Only an edit refreshes the object; a new table shows through the namespace refresh
        // below.
        if (!isCreate) {
            properties.refreshObject(conn);
        }
        ZNamespace namespace = ((ZPropertiesTableMetadata) tabs.get(0).getTable()).getNamespace();
        // The table group is reloaded for a new table, or when the edited object isn't found after
        // the refresh.
        if (isCreate || !properties.isObjectExists()) {
            namespace.refreshType(OBJECTTYPE.ZENITH_TABLE_GROUP, conn);
        }
        // Handed to onSuccessUIAction, which refreshes it in the object browser.
        return namespace;
    }

    /**
     * Shows the table in the object browser, and its saved properties.
     */
    @Override
    public void onSuccessUIAction(Object namespace) {
        // The window closes only on success; a refusal leaves it open with the edits.
        window.close();
        UIElement.getInstance().getObjectBrowserModel().refreshObject(namespace);
        // An edited table still on the server is reopened with its saved properties; a new table
        // isn't opened.
        if (!isCreate && properties.isObjectExists()) {
            new ObjectPropertiesWorker(properties).schedule();
        }
    }

    /**
     * Shows the rows whose DDL ran as saved, and keeps what ran of the
     * refused row, so that they aren't sent again, then the refusal.
     */
    @Override
    public void onMPPDBIDEExceptionUIAction(MPPDBIDEException exception) {
        for (AbstractDSZPropertiesGridDataProvider tab : tabs) {
            // Marks each saved row in the tab that holds it.
            savedRows.stream().filter(tab.getChangesInOrder()::contains).forEach(tab::setRowSaved);
            // runningRow is null for the CREATE entry. A refused create keeps no statements, as
            // its table is dropped.
            if (!isCreate && tab.getChangesInOrder().contains(runningRow)) {
                tab.addRunDDL(runningRow, runningRowDDL);
            }
        }
        super.onMPPDBIDEExceptionUIAction(exception);
    }

    @Override
    public void onCriticalExceptionUIAction(DatabaseCriticalException exception) {
        // All three failure kinds are handled alike.
        onMPPDBIDEExceptionUIAction(exception);
    }

    @Override
    public void onOperationalExceptionUIAction(DatabaseOperationException exception) {
        onMPPDBIDEExceptionUIAction(exception);
    }

    @Override
    public void finalCleanup() {
        // conn is null when the failure came before a connection was taken, such as a refused
        // password or a row whose DDL couldn't be built.
        if (conn != null) {
            getDatabase().getConnectionManager().releaseConnection(conn);
        }
    }
}
