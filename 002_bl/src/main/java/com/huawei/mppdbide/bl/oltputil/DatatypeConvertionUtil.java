package com.huawei.mppdbide.bl.oltputil;

import java.util.Locale;

/**
 * Title: class
 * 
 * Description: The Class DatatypeConvertionUtil.
 */
public final class DatatypeConvertionUtil {
    private DatatypeConvertionUtil() {
    }

    /**
     * Converts a data type to the form the program shows: upper case, with
     * the long SQL names shortened.
     *
     * @param datatype the datatype, may be null
     * @return the display datatype
     */
    public static String convertToDisplayDatatypeOLTP(String datatype) {
        if (datatype == null) {
            return null;
        }
        // Upper case comes first because replace is case-sensitive; ENGLISH keeps letters like i
        // stable. Example: "character varying(40)" gives "VARCHAR(40)".
        return datatype.toUpperCase(Locale.ENGLISH).replace("CHARACTER VARYING", "VARCHAR")
                .replace("DOUBLE PRECISION", "DOUBLE");
    }
}
