package com.huawei.mppdbide.view.zuserrole;

import com.huawei.mppdbide.bl.serverdatacache.zcache.Privilege;
import com.huawei.mppdbide.utils.loader.MessageConfigLoader;

import java.util.List;

import org.eclipse.nebula.widgets.nattable.data.ListDataProvider;
import org.eclipse.nebula.widgets.nattable.data.ReflectiveColumnPropertyAccessor;
import org.eclipse.nebula.widgets.nattable.grid.data.DefaultColumnHeaderDataProvider;
import org.eclipse.nebula.widgets.nattable.grid.layer.DefaultGridLayer;
import org.eclipse.nebula.widgets.nattable.layer.DataLayer;
import org.eclipse.nebula.widgets.nattable.layer.cell.ColumnOverrideLabelAccumulator;

/**
 * Title: class
 * 
 * Description: The Class SystemPrivilegeLayer. The grid of a user's or
 * role's system privileges: the privilege, and whether it is granted with
 * admin option.
 */
public class SystemPrivilegeLayer {
    /**
     * Bean properties read by reflection from each Privilege, in column order: privilegeName is
     * column 0 and grantable is column 1. The header titles and the column labels below must keep
     * this same order.
     */
    private static final String[] PROPERTIES = {"privilegeName", "grantable"};

    private final String privilegeLabel;
    private final String headerKey;

    /**
     * Instantiates a new system privilege layer.
     */
    public SystemPrivilegeLayer() {
        // The defaults for the system privilege grid. RolePrivilegeLayer passes its own pair
        // instead.
        this("systemPrivilege", "ZUSER_SYSTEM_PRIVILEGE");
    }

    /**
     * Instantiates a new privilege layer.
     *
     * @param privilegeLabel the label of the privilege column's cells
     * @param headerKey the message key of its header
     */
    protected SystemPrivilegeLayer(String privilegeLabel, String headerKey) {
        this.privilegeLabel = privilegeLabel;
        this.headerKey = headerKey;
    }

    /**
     * Gets the grid layer over a list of privileges; edits change the list's
     * objects.
     *
     * @param privileges the privileges
     * @return the grid layer
     */
    public DefaultGridLayer getGridLayer(List<Privilege> privileges) {
        // The provider reads and writes the given list's objects in place, so grid edits change
        // the caller's Privilege objects.
        ListDataProvider<Privilege> bodyDataProvider = new ListDataProvider<Privilege>(privileges,
                new ReflectiveColumnPropertyAccessor<Privilege>(PROPERTIES));
        // The header key is looked up when each grid is built, not when the layer is constructed.
        String[] headers = {MessageConfigLoader.getProperty(headerKey),
            MessageConfigLoader.getProperty("ZUSER_PRIVILEGE_GRANTABLE")};
        DefaultGridLayer gridLayer = new DefaultGridLayer(bodyDataProvider,
                new DefaultColumnHeaderDataProvider(headers));
        DataLayer bodyDataLayer = (DataLayer) gridLayer.getBodyDataLayer();
        ColumnOverrideLabelAccumulator labels = new ColumnOverrideLabelAccumulator(bodyDataLayer);
        // Labels by column index tie each column to any configuration registered under the same
        // name. Only column 0's label differs between the system grid and the role grid.
        labels.registerColumnOverrides(0, privilegeLabel);
        labels.registerColumnOverrides(1, "grantable");
        bodyDataLayer.setConfigLabelAccumulator(labels);
        return gridLayer;
    }
}
