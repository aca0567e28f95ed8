package com.huawei.mppdbide.bl.serverdatacache.zgroups;

import com.huawei.mppdbide.bl.serverdatacache.OBJECTTYPE;
import com.huawei.mppdbide.bl.serverdatacache.Server;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZServer;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZUser;

/**
 * 
 * 
 * Title: ZUserObjectGroup
 * 
 * Description: The Class ZUserObjectGroup.
 */

public class ZUserObjectGroup extends OLTPObjectGroup<ZUser>
{

    /**
     * Instantiates a new user object group.
     *
     * @param type the type
     * @param parent the parent
     */
    public ZUserObjectGroup(final OBJECTTYPE type, final Server parent)
    {
        // The parent is kept by the superclass and read back through getParent.
        super(type, parent);
    }

    /**
     * Gets the server.
     *
     * @return the server
     */
    @Override
    public ZServer getServer()
    {
        // The cast holds only when the group was built with a ZServer parent; any other Server
        // subtype makes this throw ClassCastException.
        return (ZServer)getParent();
    }
}
