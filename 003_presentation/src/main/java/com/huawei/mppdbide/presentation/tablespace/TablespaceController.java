package com.huawei.mppdbide.presentation.tablespace;

import com.huawei.mppdbide.bl.serverdatacache.zcache.ZTablespace;

/**
 * Title: class
 * 
 * Description: The Class TablespaceController. The tablespace whose
 * properties are shown, and where they come from.
 */
public class TablespaceController {
    private final ZTablespace tablespace;
    private final ITablespaceInfo tablespaceDetail;

    /**
     * Instantiates a new tablespace controller.
     *
     * @param tablespace the tablespace
     */
    public TablespaceController(ZTablespace tablespace) {
        this.tablespace = tablespace;
        // The detail is built once, from the same tablespace, so getTablespaceDetail always
        // describes the tablespace this controller holds.
        this.tablespaceDetail = new ZTablespacePropertiesImpl(tablespace);
    }

    /**
     * Gets the tablespace.
     *
     * @return the tablespace
     */
    public ZTablespace getTablespace() {
        return tablespace;
    }

    /**
     * Gets the tablespace's properties.
     *
     * @return the tablespace detail
     */
    public ITablespaceInfo getTablespaceDetail() {
        return tablespaceDetail;
    }
}
