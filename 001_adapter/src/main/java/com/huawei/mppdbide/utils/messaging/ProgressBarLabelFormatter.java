package com.huawei.mppdbide.utils.messaging;

import com.huawei.mppdbide.utils.loader.MessageConfigLoader;

/**
 * Title: class
 * 
 * Description: The Class ProgressBarLabelFormatter. The names of the
 * background jobs, as the progress shows them.
 */
public final class ProgressBarLabelFormatter {
    private ProgressBarLabelFormatter() {
    }

    /**
     * Gets the progress label of an operation on a trigger.
     *
     * @param key the message key of the operation
     * @param triggerName the trigger's display name
     * @param serverName the server's name
     * @return the progress label
     */
    public static String getProgressLabelForZTriggerOperation(String key, String triggerName, String serverName) {
        // The key's text puts the trigger name in {0} and the server name in {1}; a key with no
        // text comes back as the key.
        return MessageConfigLoader.getProperty(key, triggerName, serverName);
    }

    /**
     * Gets the progress label of a job on a user or role.
     *
     * @param name the user's or role's name
     * @param serverName the server's name
     * @return the progress label
     */
    public static String getProgressLabelForUserRole(String name, String serverName) {
        // Placeholders: {0} is the user or role name, {1} the server name.
        return MessageConfigLoader.getProperty("USER_ROLE_PROGRESS_LABEL", name, serverName);
    }

    /**
     * Gets the progress label of a job on an object of a schema.
     *
     * @param objName the object's name
     * @param nsName the schema's name
     * @param dbName the database's name
     * @param key the message key of the job
     * @return the progress label
     */
    public static String getProgressLabelForOLTPOBjectsWithMsg(String objName, String nsName, String dbName,
            String key) {
        // Placeholders: {0} object, {1} schema, {2} database; the key comes last in the arguments
        // but is the pattern.
        return MessageConfigLoader.getProperty(key, objName, nsName, dbName);
    }
}
