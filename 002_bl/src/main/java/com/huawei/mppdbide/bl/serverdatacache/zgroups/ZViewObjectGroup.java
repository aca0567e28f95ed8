package com.huawei.mppdbide.bl.serverdatacache.zgroups;

import com.huawei.mppdbide.bl.serverdatacache.OBJECTTYPE;
import com.huawei.mppdbide.bl.serverdatacache.groups.ViewObjectGroup;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZViewMetaData;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZNamespace;

/**
 * Title: class
 * 
 * Description: The Class ZViewObjectGroup. The views of a schema.
 */
public class ZViewObjectGroup extends OLTPObjectGroup<ZViewMetaData> implements ViewObjectGroup {

    /**
     * Instantiates a new group.
     *
     * @param type the type
     * @param parent the parent
     */
    public ZViewObjectGroup(OBJECTTYPE type, ZNamespace parent) {
        // Only a schema can be the parent. The caller's type is kept as given and is not checked
        // against the view element type.
        super(type, parent);
    }
}
