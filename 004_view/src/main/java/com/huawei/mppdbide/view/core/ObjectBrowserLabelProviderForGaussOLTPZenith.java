/*
 * Supplies the object browser tree's labels, tool tips and icons for elements of the Zenith OLTP
 * server model, choosing each by the element's runtime type. getText and getToolTipText return
 * from the first instanceof branch that matches. getImage checks the most specific node types
 * itself and hands every remaining element to getImageForOtherObjects, which ends in a default
 * icon, so every element reaches some icon lookup. Group nodes go through
 * getImageForOLTPObjectGroup, which switches on the group's type, while tables, servers, users and
 * triggers each have a helper that picks an icon file from the object's type or state.
 */
package com.huawei.mppdbide.view.core;

import com.huawei.mppdbide.bl.serverdatacache.ConstraintMetaData;
import com.huawei.mppdbide.bl.serverdatacache.OBJECTTYPE;
import com.huawei.mppdbide.bl.serverdatacache.Server;
import com.huawei.mppdbide.bl.serverdatacache.ServerObject;
import com.huawei.mppdbide.bl.serverdatacache.Tablespace;
import com.huawei.mppdbide.bl.serverdatacache.groups.TableObjectGroup;
import com.huawei.mppdbide.bl.serverdatacache.groups.ViewObjectGroup;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZColumnMetaData;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZConstraintMetaData;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZDatabase;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZDebugObjects;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZIndex;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZNamespace;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZOLTPServerObject;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZRole;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZSequenceMetaData;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZServer;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZSynonymMetaData;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZTableMetaData;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZTriggerMetaData;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZUser;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZViewColumnMetaData;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZViewMetaData;
import com.huawei.mppdbide.bl.serverdatacache.zgroups.OLTPObjectGroup;
import com.huawei.mppdbide.bl.serverdatacache.zgroups.OLTPObjectList;
import com.huawei.mppdbide.utils.loader.MessageConfigLoader;
import com.huawei.mppdbide.view.utils.icon.IconUtility;

import org.eclipse.swt.graphics.Image;

/**
 * 
 * Title: class
 * 
 * Description: The Class ObjectBrowserLabelProviderForGaussOLTPZenith.
 * 
 */
public class ObjectBrowserLabelProviderForGaussOLTPZenith
        extends AbstarctObjectBrowserLabelProvider {

    /**
     * Gets the text.
     *
     * @param element the element
     * @return the text
     */
    @Override
    public String getText(Object element) {
        // Branches run in order, so an element matching several types gets the label of the first
        // one; the cast assumes every ZOLTPServerObject is a ServerObject.
        if (element instanceof ZOLTPServerObject) {
            return ((ServerObject) element).getObjectBrowserLabel();
        }

        // Servers are labelled by their domain display name rather than by getObjectBrowserLabel.
        if (element instanceof ZServer) {
            Server node = (Server) element;
            return node.getDisplayNameForDomain();
        }

        // Groups are labelled through getObjectBrowserLabel.
        if (element instanceof OLTPObjectGroup) {
            return ((OLTPObjectGroup<?>) element).getObjectBrowserLabel();
        }

        // Object lists use their plain name as the label.
        if (element instanceof OLTPObjectList) {
            return ((OLTPObjectList) element).getName();
        }

        if (element instanceof OLTPObjectGroup) {
            OLTPObjectGroup<?> group = (OLTPObjectGroup<?>) element;
            return group.getName();
        }
        // Any element not matched above gets the same localized placeholder text from the message
        // bundle.
        return MessageConfigLoader.getProperty("OBJECT_BROWSER_LABEL_MSG");
    }

    /**
     * Gets the tool tip text.
     *
     * @param element the element
     * @return the tool tip text
     */
    @Override
    public String getToolTipText(Object element) {
        // Only server nodes get a tool tip, built by the inherited helper; every other element
        // gets null.
        if (element instanceof ZServer) {
            ZServer serv = (ZServer) element;
            return getToolTipTextHelper(serv);
        }
        return null;
    }

    /**
     * Gets the image.
     *
     * @param element the element
     * @return the image
     */
    @Override
    public Image getImage(Object element) {
        // Table metadata is tested first so its type-specific icon is chosen before any broader
        // branch below can match.
        if (element instanceof ZTableMetaData) {
            return getTablemetaDataImage(element);
        }
        
        if (element instanceof ZViewMetaData) {
            return IconUtility.getIconImage("View1.png", this.getClass());  //$NON-NLS-1$
        }

        if (element instanceof ZSequenceMetaData) {
            return IconUtility.getIconImage("icon_sequence_object.png", this.getClass()); //$NON-NLS-1$
        }

        if (element instanceof ZServer) {
            return getDatabaseImage(element);
        }

        if (element instanceof ZNamespace) {
            return IconUtility.getIconImage("icon_namespace_S(16x16).PNG", this.getClass()); //$NON-NLS-1$
        } else if (element instanceof ZDebugObjects) {
            // The status must equal "VALID" exactly (case-sensitive; a null status simply fails
            // the test) to use the normal icon for the object type; any other status gets the
            // invalid variant of that type's icon.
            return "VALID".equals(((ZDebugObjects) element).getStatus())
                    ? IconUtility.getIconForDebugObjectType(((ZDebugObjects) element).getObjectType()) : IconUtility
                            .getIconForInvalidDebugObjectType(((ZDebugObjects) element).getObjectType());
        } else if (element instanceof ZSynonymMetaData) {
            return IconUtility.getIconImage("synonym.png", this.getClass()); //$NON-NLS-1$
        } else if (element instanceof OLTPObjectGroup) {
            // Group icons depend on the group's type, not on its class, so they are resolved by
            // the switch helper.
            OLTPObjectGroup<?> objectGroup = (OLTPObjectGroup<?>) element;
            return getImageForOLTPObjectGroup(objectGroup);

        } else if(element instanceof TableObjectGroup) {
    		return  IconUtility.getIconImage("Tables.png", this.getClass()); //$NON-NLS-1$

    	}else if( element instanceof ViewObjectGroup){
    		return  IconUtility.getIconImage("View-group.png", this.getClass()); //$NON-NLS-1$

        } else if (element instanceof Tablespace) {
            return IconUtility.getIconImage("Table_Space1.png", this.getClass()); //$NON-NLS-1$

        }

        // Columns, constraints, indexes, users, roles, triggers, object lists and anything unknown
        // are resolved in the fallback helper.
        return getImageForOtherObjects(element);

    }

    /**
     * Maps each known group type to its folder icon; types not listed, including any new group
     * type, get the cloud_nodes icon.
     */
    private Image getImageForOLTPObjectGroup(OLTPObjectGroup<?> objectGroup) {
        // The group type must not be null, because switching on a null enum value throws
        // NullPointerException.
        switch (objectGroup.getObjectGroupType()) {
            case ZENITH_TABLESPACE_GROUP:
                return (IconUtility.getIconImage("Table_Space-folder.png", this.getClass())); //$NON-NLS-1$
            case ZENITH_TABLE_GROUP:
                return IconUtility.getIconImage("Tables.png", this.getClass()); //$NON-NLS-1$
            case ZENITH_VIEW_GROUP:
                return IconUtility.getIconImage("View-group.png", this.getClass()); //$NON-NLS-1$
            case ZENITH_FUNCTIONS_GROUP:
            	// The functions group reuses the debug-object icon lookup, keyed by the group's
            	// OBJECTTYPE, instead of a fixed file name.
            	return IconUtility.getIconForDebugObjectType(OBJECTTYPE.ZENITH_FUNCTIONS_GROUP);
            case ZSEQUENCES_GROUP:
                return (IconUtility.getIconImage("SequenceGroup.png", this.getClass())); //$NON-NLS-1$
            case ZENITH_USER_GROUP:
                return IconUtility.getIconImage("icon-Users-Group-Access.png", this.getClass());
            case ZENITH_ROLE_GROUP:
                return IconUtility.getIconImage("icon-Roles-Group-Access.png", this.getClass());
            case ZENITH_SYNONYM_GROUP:
                return IconUtility.getIconImage("synonymGroup.png", this.getClass());
            default:
                return (IconUtility.getIconImage("cloud_nodes.png", this.getClass())); //$NON-NLS-1$
        }

    }

    /**
     * Shows whether the server's database is connected; the server must have a database, since
     * isConnected is called on it directly.
     */
    private Image getDatabaseImage(Object element) {

        ZServer server = (ZServer) element;
        ZDatabase db = server.getDatabase();
        // Starts from the not-active icon and switches only when the database reports a
        // connection, so a disconnected or never-connected database keeps the grey icon.
        String icon = "icon-database-not-active.png"; //$NON-NLS-1$
        if (db.isConnected()) {
            icon = "icon-database-active.png"; //$NON-NLS-1$
        }

        return IconUtility.getIconImage(icon, this.getClass());
    }

    /**
     * Picks the table icon from the metadata's OBJECTTYPE: for example PARTITION_TABLE and
     * ZENITH_PARTITION_TABLE both give PartitionTable.png, while ZENITH_TABLE and any unlisted
     * type both give Table.png.
     */
    private Image getTablemetaDataImage(Object element) {
        ZTableMetaData classObj = (ZTableMetaData) element;
        OBJECTTYPE classType = classObj.getType();
        String iconName = null;
        switch (classType) {
            case ZENITH_TABLE:
                iconName = "Table.png"; //$NON-NLS-1$
                break;
            case PARTITION_TABLE:
            case ZENITH_PARTITION_TABLE:
                iconName = "PartitionTable.png"; //$NON-NLS-1$

                break;
            case FOREIGN_TABLE_HDFS:
                iconName = "HDFSTable.png"; //$NON-NLS-1$
                break;
            case FOREIGN_TABLE_GDS:
                iconName = "ForeignTable.png"; //$NON-NLS-1$
                break;
            case FOREIGN_PARTITION_TABLE:
                iconName = "hdfs_foreign_partition_table.png"; //$NON-NLS-1$
                break;
            default:
                iconName = "Table.png"; //$NON-NLS-1$
                break;
        }
        return IconUtility.getIconImage(iconName, this.getClass());
    }

    /**
     * Resolves icons for every element getImage did not match, ending in a generic icon so the
     * result is never left unset.
     */
    private Image getImageForOtherObjects(Object element) {
        // An object list whose type is not one of the listed column, constraint, partition, index
        // or trigger groups breaks out of the switch and reaches the generic icon at the end.
        if (element instanceof OLTPObjectList) {

            OBJECTTYPE type = ((OLTPObjectList) element).getType();
            switch (type) {
                // Table and view column folders share one icon, as do the two constraint folders
                // below.
                case ZENITH_TABLE_COLUMN_GROUP:
                case ZENITH_VIEW_COLUMN_GROUP:
                    return IconUtility.getIconImage("icon-columns.png", this.getClass()); //$NON-NLS-1$
                case ZENITH_VIEW_CONSTRAINT_GROUP:
                case ZENITH_TABLE_CONSTRAINT_GROUP:
                    return IconUtility.getIconImage("icon-constraints.png", this.getClass()); //$NON-NLS-1$
                case ZENITH_PARTITION_GROUP:
                    return IconUtility.getIconImage("accept_database.png", this.getClass()); //$NON-NLS-1$
                case ZENITH_TABLE_INDEX_GROUP:
                    return IconUtility.getIconImage("icon-indexes.png", this.getClass()); //$NON-NLS-1$
                case ZENITH_TABLE_TRIGGER_GROUP:
                    return IconUtility.getIconImage("icon-triggers.png", this.getClass()); // $NON-NLS-1$
                default:
                    break;

            }

        } else if (element instanceof ConstraintMetaData || element instanceof ZConstraintMetaData) {
            // Plain and Zenith constraint metadata both use the single constraint icon.
            return IconUtility.getIconImage("icon-constraints.png", this.getClass()); //$NON-NLS-1$
        } else if (element instanceof ZIndex) {
            return IconUtility.getIconImage("icon-index.png", this.getClass()); //$NON-NLS-1$
        } else if (element instanceof ZColumnMetaData || element instanceof ZViewColumnMetaData) {
            // Table columns and view columns both use the single column icon.
            return IconUtility.getIconImage("icon-column.png", this.getClass()); //$NON-NLS-1$
        } else if (element instanceof OLTPObjectGroup) {
            return (IconUtility.getIconImage("cloud_nodes.png", this.getClass())); //$NON-NLS-1$
        } else if (element instanceof ZUser) {

            // User icons depend on the account's expiry and lock flags, so they are resolved in a
            // helper.
            return getZUserIcon(element);
        } else if(element instanceof ZRole) {
        	
        	return IconUtility.getIconImage("icon-Oltp-Role.png", this.getClass());
        }else if (element instanceof ZTriggerMetaData) {
            return getZTriggerImage((ZTriggerMetaData) element);
        }

        // Generic fallback icon for any element matched by no branch above.
        return (IconUtility.getIconImage("accept_database.png", this.getClass())); //$NON-NLS-1$
    }

    /**
     * Maps the two flags to four icons; the combined case is tested first, otherwise an expired
     * and locked user would stop at the expired-only check. For example expired=true, locked=false
     * gives the expired icon, and both false gives the normal icon.
     */
    private Image getZUserIcon(Object element) {
       
        ZUser zUser = (ZUser) element;

        if (zUser.getIsExpire() && zUser.getIsLock()) {
            return IconUtility.getIconImage("icon-Oltp_User_Expired_And_Locked.png", this.getClass());
        }

        if (zUser.getIsExpire()) {
            return IconUtility.getIconImage("icon-Oltp_User_Expired.png", this.getClass());
        }

        if (zUser.getIsLock()) {
            return IconUtility.getIconImage("icon-Oltp_User_Locked.png", this.getClass());
        }

        return IconUtility.getIconImage("icon-Oltp_User_Normal.png", this.getClass());
    }

    private Image getZTriggerImage(ZTriggerMetaData trigger) {
        // Invalidity takes precedence over the enabled flag, so an invalid but enabled trigger
        // still shows the invalid icon.
        if(trigger.isInvalid()) {
        return IconUtility.getIconImage("icon-Oltp_trigger_invalid.png",this.getClass());
        }
        // A valid trigger shows the enabled or disabled icon according to isEnabled.
        return trigger.isEnabled() ? 
                IconUtility.getIconImage("icon-Oltp-trigger-enabled.png",this.getClass())
                : IconUtility.getIconImage("icon-Oltp-trigger-disabled.png",this.getClass());
    }
}
