package com.huawei.mppdbide.view.zuserrole;

/**
 * Title: class
 * 
 * Description: The Class RolePrivilegeLayer. The grid of the roles granted to
 * a user or role, and whether each is granted with admin option.
 */
public class RolePrivilegeLayer extends SystemPrivilegeLayer {

    /**
     * Instantiates a new role privilege layer.
     */
    public RolePrivilegeLayer() {
        // Reuses the system privilege grid, giving the first column its own cell label and header
        // key.
        super("rolePrivilege", "ZUSER_ROLE_PRIVILEGE_NAME");
    }
}
