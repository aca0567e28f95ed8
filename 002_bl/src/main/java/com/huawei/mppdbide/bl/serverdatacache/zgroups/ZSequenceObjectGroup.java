package com.huawei.mppdbide.bl.serverdatacache.zgroups;

import com.huawei.mppdbide.bl.serverdatacache.OBJECTTYPE;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZSequenceMetaData;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZNamespace;

/**
 * Title: class
 * 
 * Description: The Class ZSequenceObjectGroup. The sequences of a schema.
 */
public class ZSequenceObjectGroup extends OLTPObjectGroup<ZSequenceMetaData> {

    /**
     * Instantiates a new group.
     *
     * @param type the type
     * @param parent the parent
     */
    public ZSequenceObjectGroup(OBJECTTYPE type, ZNamespace parent) {
        // Only a schema can be the parent. The caller's type is kept as given and is not checked
        // against the element type.
        super(type, parent);
    }
}
