package com.huawei.mppdbide.bl.serverdatacache.zgroups;

import com.huawei.mppdbide.bl.serverdatacache.OBJECTTYPE;
import com.huawei.mppdbide.bl.serverdatacache.groups.TableObjectGroup;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZTableMetaData;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZNamespace;

/**
 * Title: class
 * 
 * Description: The Class ZTableObjectGroup. The tables of a schema.
 */
public class ZTableObjectGroup extends OLTPObjectGroup<ZTableMetaData> implements TableObjectGroup {

    /**
     * Instantiates a new group.
     *
     * @param type the type
     * @param parent the parent
     */
    public ZTableObjectGroup(OBJECTTYPE type, ZNamespace parent) {
        // Only a schema can be the parent. The caller's type is kept as given and is not checked
        // against the table element type.
        super(type, parent);
    }
}
