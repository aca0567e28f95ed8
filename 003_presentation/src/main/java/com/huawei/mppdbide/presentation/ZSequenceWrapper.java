package com.huawei.mppdbide.presentation;

import com.huawei.mppdbide.adapter.gauss.DBConnection;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZDatabase;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZNamespace;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZSequenceMetaData;
import com.huawei.mppdbide.bl.serverdatacache.zgroups.ZSequenceObjectGroup;
import com.huawei.mppdbide.utils.exceptions.MPPDBIDEException;

/**
 *
 * Z sequence wrapper. To get z sequence details.
 *
 */
public class ZSequenceWrapper {
    /**
     * Pairs the sequence details with their group so the CREATE statement can be run and the
     * namespace's sequences reloaded.
     */
    ZSequenceInfo info;
    ZDatabase zdB;
    ZNamespace zNamespace;
    private ZSequenceObjectGroup zsequenceGroup;
    private ZSequenceMetaData metadata;

    /**
     * Z sequence wrapper. To get z sequence details.
     *
     * @param zsequenceGroup the zsequence group
     * @param info the info
     */
    public ZSequenceWrapper(ZSequenceObjectGroup zsequenceGroup, ZSequenceInfo info) {
        this.info = info;
        this.zsequenceGroup = zsequenceGroup;
        this.zNamespace = (ZNamespace) zsequenceGroup.getParent();
        this.zdB = zsequenceGroup.getDatabase();
        // The name is read once here, so a later setSequenceName on info does not update this
        // metadata.
        metadata = new ZSequenceMetaData(info.getSequenceName(), zNamespace);
    }

    /**
     *
     * @return ZSequenceMetaData
     */
    public ZSequenceMetaData getMetadata() {
        return metadata;
    }

    /**
     *
     * @return ZDatabase
     */
    public ZDatabase getZdB() {
        return zdB;
    }

    /**
     *
     * @return ZNamespace
     */
    public ZNamespace getParent() {
        return zNamespace;
    }

    /**
     *
     * @return ZSequenceObjectGroup
     */
    public ZSequenceObjectGroup getZsequenceGroup() {
        return zsequenceGroup;
    }

    /**
     * Execute compose query.
     *
     * @param connection the connection
     * @throws MPPDBIDEException the MPPDBIDE exception
     */
    public void executeComposeQuery(DBConnection connection) throws MPPDBIDEException {
        // The statement is built at call time, so it reflects info's current fields, not those at
        // construction.
        String queryForSequence = info.formQueries();
        connection.execNonSelect(queryForSequence);

    }

    /**
     * Refresh the zsequence data using fetchZsequence() API.
     *
     * @param connection the connection
     * @throws MPPDBIDEException the MPPDBIDE exception
     */
    public void refresh(DBConnection connection) throws MPPDBIDEException {

        // Reloads every sequence of the parent namespace, not only the one created here.
        ZSequenceMetaData.fetchZsequence(this.getParent(), connection);

    }

}
