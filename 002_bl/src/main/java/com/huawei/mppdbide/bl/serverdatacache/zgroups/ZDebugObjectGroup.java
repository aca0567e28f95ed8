package com.huawei.mppdbide.bl.serverdatacache.zgroups;

import com.huawei.mppdbide.bl.serverdatacache.OBJECTTYPE;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZDebugObjects;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZNamespace;

/**
 * Title: class
 * 
 * Description: The Class ZDebugObjectGroup. The functions and procedures of a schema.
 */
public class ZDebugObjectGroup extends OLTPObjectGroup<ZDebugObjects> {

    /**
     * Instantiates a new group.
     *
     * @param type the type
     * @param parent the parent
     */
    public ZDebugObjectGroup(OBJECTTYPE type, ZNamespace parent) {
        // Only a schema can be the parent. The caller's type is kept as given and is not checked
        // against the element type.
        super(type, parent);
    }
}
