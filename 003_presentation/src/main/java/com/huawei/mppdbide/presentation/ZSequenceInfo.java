package com.huawei.mppdbide.presentation;

import com.huawei.mppdbide.bl.serverdatacache.zcache.ZNamespace;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZOLTPServerObject;
import com.huawei.mppdbide.bl.serverdatacache.zgroups.ZSequenceObjectGroup;
import com.huawei.mppdbide.utils.MPPDBIDEConstants;

/**
 * Class having the details of sequence. Helps CREATE SEQUENCE command mainly.
 *
 */
public class ZSequenceInfo
{
    /**
     * cycle and order hold only FLAGON or FLAGOFF; the setters write the literals 1 and 0, which
     * must stay equal to these constants.
     */
    private static final int FLAGON = 1;
    private static final int FLAGOFF = 0;
    private String sequenceName;
    private String minValue;
    private String incValue;
    private String maxValue;
    private String startValue;
    private String cacheValue;
    private int order;
    private int cycle;
    private ZNamespace zns;
    private boolean caseSelection;

    /**
     * Constructor
     * 
     * @param zsequenceGroup of ZsequenceObjectGroup instance
     */
    public ZSequenceInfo(ZSequenceObjectGroup zsequenceGroup)
    {
        // The group's parent is taken as the namespace; a parent of another type fails here with
        // ClassCastException.
        zns = (ZNamespace) zsequenceGroup.getParent();
    }

    /**
     * Get ZNamespace instance
     * 
     * @return ZNamespace instance
     */
    public ZNamespace getNamespace()
    {
        return zns;
    }

    /**
     * Get namespace name
     * 
     * @return String
     */
    public String getZNamespaceName()
    {
        return zns.getDisplayName();
    }

    /**
     * Return cycle flag value
     * 
     * @return int
     */
    public int getCycleFlag()
    {
        return cycle;
    }

    /**
     * Set cycle
     * 
     * @param cycleflag boolean flag value
     */
    public void setCycle(boolean cycleflag)
    {
        if (cycleflag)
        {
            this.cycle = FLAGON;
        }
        else
        {
            this.cycle = FLAGOFF;
        }
    }

    /**
     * Get order
     * 
     * @return int
     */
    public int getOrder()
    {
        return order;
    }

    /**
     * Set order flag
     * 
     * @param orderFlag boolean flag value
     */
    public void setOrder(boolean orderFlag)
    {
        if (orderFlag)
        {
            this.order = FLAGON;
        }
        else
        {
            this.order = FLAGOFF;
        }
    }

    /**
     * Get min value
     * 
     * @return String
     */
    public String getMinValue()
    {
        return minValue;
    }

    /**
     * Set min value
     * 
     * @param minValue String
     */
    public void setMinValue(String minValue)
    {
        this.minValue = minValue;
    }

    /**
     * Get increment value
     * 
     * @return String
     */
    public String getIncValue()
    {
        return incValue;
    }

    /**
     * Set increment value
     * 
     * @param incValue String
     */
    public void setIncValue(String incValue)
    {
        this.incValue = incValue;
    }

    /**
     * Get max value
     * 
     * @return String
     */
    public String getMaxValue()
    {
        return maxValue;
    }

    /**
     * Set max value
     * 
     * @param maxValue String
     */
    public void setMaxValue(String maxValue)
    {
        this.maxValue = maxValue;
    }

    /**
     * Get start value
     * 
     * @return String
     */
    public String getStartValue()
    {
        return startValue;
    }

    /**
     * Set start value
     * 
     * @param startValue String
     */
    public void setStartValue(String startValue)
    {
        this.startValue = startValue;
    }

    /**
     * Get cache value
     * 
     * @return String
     */
    public String getCacheValue()
    {
        return cacheValue;
    }

    /**
     * Set cache size
     * 
     * @param cacheValue String
     */
    public void setCacheValue(String cacheValue)
    {
        this.cacheValue = cacheValue;
    }

    /**
     * Get sequence name
     * 
     * @return String
     */
    public String getSequenceName()
    {
        return sequenceName;
    }

    /**
     * Set sequence name
     * 
     * @param zsequenceName String
     */
    public void setSequenceName(String zsequenceName)
    {
        this.sequenceName = zsequenceName;
    }

    /**
     * Check string is empty
     * 
     * @param name String
     * @return boolean isEmpty
     */
    public boolean isFieldEmpty(String name)
    {
        // Throws NullPointerException on null, so every optional field read by formQueries must be
        // set, at least to an empty string, before it is called.
        return name.isEmpty();
    }

    /**
     * Set select type
     * 
     * @param selection boolean type
     */
    public void setIsCaseSensitive(boolean selection)
    {
        this.caseSelection = selection;
    }

    /**
     * Is case selected
     * 
     * @return boolean caseSelection
     */
    public boolean isCaseSelection()
    {
        return this.caseSelection;
    }

    /**
     * Generates the create sql query
     * 
     * @return String the query generated
     */
    public String formQueries()
    {

        // Options are added in a fixed order, each on its own line, and only when non-empty or
        // flagged. Example: min "1", increment "2", cycle on gives CREATE SEQUENCE ns.name, then
        // MINVALUE 1, INCREMENT BY 2, CYCLE on separate lines.
        StringBuffer queryBuff = new StringBuffer(512);

        queryBuff.append("CREATE");
        queryBuff.append(" SEQUENCE ");
        // Case selection picks which name-qualifying helper wraps the sequence name; the namespace
        // display name is always appended as it stands.
        if (this.isCaseSelection())
        {
            queryBuff.append(this.getZNamespaceName()).append('.')
                    .append(ZOLTPServerObject.getOLTPObjectQualifiedObjectName(this.getSequenceName()));
        }
        else
        {
            queryBuff.append(this.getZNamespaceName()).append('.')
                    .append(ZOLTPServerObject.getQualifiedSimpleObjectName(this.getSequenceName()));
        }

        // Values are appended as raw text with no numeric check, so whatever the caller stored
        // goes into the SQL.
        if (!this.isFieldEmpty(this.getMinValue()))
        {
            queryBuff.append(MPPDBIDEConstants.LINE_SEPARATOR);
            queryBuff.append(" MINVALUE ");
            queryBuff.append(this.getMinValue());
        }
        if (!this.isFieldEmpty(this.getIncValue()))
        {
            queryBuff.append(MPPDBIDEConstants.LINE_SEPARATOR);
            queryBuff.append(" INCREMENT BY ");
            queryBuff.append(this.getIncValue());
        }
        if (!this.isFieldEmpty(this.getMaxValue()))
        {
            queryBuff.append(MPPDBIDEConstants.LINE_SEPARATOR);
            queryBuff.append(" MAXVALUE ");
            queryBuff.append(this.getMaxValue());
        }
        if (!this.isFieldEmpty(this.getStartValue()))
        {
            queryBuff.append(MPPDBIDEConstants.LINE_SEPARATOR);
            queryBuff.append(" START WITH ");
            queryBuff.append(this.getStartValue());
        }
        if (!this.isFieldEmpty(this.getCacheValue()))
        {
            queryBuff.append(MPPDBIDEConstants.LINE_SEPARATOR);
            queryBuff.append(" CACHE  ");
            queryBuff.append(this.getCacheValue());
        }
        // Only FLAGON adds the keyword; FLAGOFF emits nothing rather than an explicit negative
        // option.
        if (this.getOrder() == FLAGON)
        {
            queryBuff.append(MPPDBIDEConstants.LINE_SEPARATOR);
            queryBuff.append(" ORDER ");
        }
        if (this.getCycleFlag() == FLAGON)
        {
            queryBuff.append(MPPDBIDEConstants.LINE_SEPARATOR);
            queryBuff.append(" CYCLE ");
        }
        return queryBuff.toString();
    }

}
