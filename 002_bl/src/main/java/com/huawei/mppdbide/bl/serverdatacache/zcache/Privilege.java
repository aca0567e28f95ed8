/*
 * Holds one privilege name with two flags, whether it can be granted on and whether it is a
 * default. Equality and hashing use all three fields, so instances can be compared or kept in
 * hash-based collections.
 */
package com.huawei.mppdbide.bl.serverdatacache.zcache;

public class Privilege {

    private String privilegeName;
    private boolean grantable;
    private boolean defaulted;

    /**
     * The two-argument form leaves defaulted at false, so it equals a three-argument instance only
     * when that one was built with isDefault false.
     */
    public Privilege(String privilegeString, boolean grant) {
        this.privilegeName = privilegeString;
        this.grantable = grant;
    }

    public Privilege(String privilegeString, boolean grant, boolean isDefault) {
        this.privilegeName = privilegeString;
        this.grantable = grant;
        this.defaulted = isDefault;
    }

    public String getPrivilegeName() {
        return privilegeName;
    }

    public void setPrivilegeName(String privilegeName) {
        this.privilegeName = privilegeName;
    }

    public boolean getGrantable() {
        return grantable;
    }

    public void setGrantable(boolean grantable) {
        this.grantable = grantable;
    }

    public boolean getDefaulted() {
        return defaulted;
    }

    public void setDefaulted(boolean defaulted) {
        this.defaulted = defaulted;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        result = prime * result + (defaulted ? 1231 : 1237);
        result = prime * result + (grantable ? 1231 : 1237);
        // A null name hashes to 0, matching equals, which treats two null names as equal.
        result = prime * result + ((privilegeName == null) ? 0 : privilegeName.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }
        // Comparing classes instead of using instanceof means a subclass instance never equals a
        // plain Privilege, even with the same fields.
        if (getClass() != obj.getClass()) {
            return false;
        }
        Privilege other = (Privilege) obj;
        if (defaulted != other.defaulted) {
            return false;
        }
        if (grantable != other.grantable) {
            return false;
        }
        if (privilegeName == null) {
            if (other.privilegeName != null) {
                return false;
            }
        } else if (!privilegeName.equals(other.privilegeName)) {
            return false;
        }
        return true;
    }
}
