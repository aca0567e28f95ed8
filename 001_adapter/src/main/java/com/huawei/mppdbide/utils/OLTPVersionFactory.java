package com.huawei.mppdbide.utils;

/**
 * Title: class
 * 
 * Description: The Class OLTPVersionFactory. Chooses the catalog of a server
 * by the version it reports.
 */
public final class OLTPVersionFactory {
    private static final String OLD_VERSION = "V100R006";

    private OLTPVersionFactory() {
    }

    /**
     * Gets the OLTP version.
     *
     * @param serverVersion the version the server reports
     * @return the catalog type
     */
    public static OltpType getOLTPVersion(String serverVersion) {
        // Any version text containing V100R006 picks the ALL_ views; every other text, null
        // included, picks DB_.
        if (serverVersion != null && serverVersion.contains(OLD_VERSION)) {
            return OltpType.OLD_OLTP_SYS_TABS;
        }
        return OltpType.NEW_OLTP_SYS_TABS;
    }
}
