package com.huawei.mppdbide.bl.serverdatacache;

import com.huawei.mppdbide.bl.serverdatacache.ObjectParameter.PARAMETERTYPE;
import com.huawei.mppdbide.utils.MPPDBIDEConstants;

import java.util.List;

/**
 * Title: class
 * 
 * Description: The Class DebugObjects.
 */
public final class DebugObjects {
    private DebugObjects() {
    }

    /**
     * Title: class
     * 
     * Description: The Class DebugObjectsUtils.
     */
    public static final class DebugObjectsUtils {
        private DebugObjectsUtils() {
        }

        /**
         * Appends one line a parameter to the template, and the closing
         * bracket, and keeps the parameters for the template.
         *
         * @param params the params, may be null
         * @param templateParams the template params
         * @param template the template
         * @return true, if a parameter is OUT or INOUT
         */
        public static boolean createTemplateFromParams(ObjectParameter[] params, List<ObjectParameter> templateParams,
                StringBuilder template) {
            boolean hasOut = false;
            // A null array runs no iterations, but the closing bracket below is still appended.
            for (int index = 0; params != null && index < params.length; index++) {
                // The separator goes before every parameter but the first. For (a IN int, b OUT
                // text) the template gains "a int,", a line break, "b text", a line break and ")",
                // and the method returns true.
                if (index > 0) {
                    template.append(',').append(MPPDBIDEConstants.LINE_SEPARATOR);
                }
                template.append(params[index].getDisplayName(true));
                templateParams.add(params[index]);
                // Any non-IN parameter sets the flag, and it never resets.
                hasOut |= params[index].getType() != PARAMETERTYPE.IN;
            }
            template.append(MPPDBIDEConstants.LINE_SEPARATOR).append(')');
            return hasOut;
        }
    }
}
