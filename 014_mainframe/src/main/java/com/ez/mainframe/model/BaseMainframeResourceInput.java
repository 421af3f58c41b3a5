package com.ez.mainframe.model;

import com.ez.common.model.BaseResourceInput;
import com.ez.mainframe.data.utils.Utils;

public class BaseMainframeResourceInput extends BaseResourceInput {

    private static final long serialVersionUID = 7353880716370376080L;

    /**
     * BaseMainframeResourceInput constructor
     * 
     * @param name
     *            String
     */
    public BaseMainframeResourceInput(String name)
        {
        super(name);
        }

    /**
     * BaseMainframeResourceInput constructor
     * 
     * @param name
     *            String
     * @param type
     *            Integer
     */
    public BaseMainframeResourceInput(String name, Integer type)
        {
        super(name, type);
        }

    /**
     * BaseMainframeResourceInput constructor
     * 
     * @param name
     *            String
     * @param type
     *            Integer
     * @param dbID
     *            Integer
     */
    public BaseMainframeResourceInput(String name, Integer type, Integer dbID)
        {
        super(name, type, dbID);
        }

    /**
     * BaseMainframeResourceInput constructor
     * 
     * @param name
     *            String
     * @param type
     *            Integer
     * @param dbID
     *            Integer
     * @param odbRID
     *            String
     */
    public BaseMainframeResourceInput(String name, Integer type, Integer dbID, String odbRID)
        {
        super(name, type, dbID, odbRID);
        }

    /**
     * Gets the resource type string (display text) based on resource type code.
     * 
     * @return the resource type text
     */
    public String getTypeText()
        {
        // Display text comes from Utils.getExternalizedType for the inherited type code, which may
        // be null.
        return Utils.getExternalizedType(this.type);
        }

    @Override
    public String toString()
        {
        if (type != null)
            {
            // Unboxing is safe here because the null check above runs first.
            switch (type)
                {
            case MappingConstants.PROGRAM:
            case MappingConstants.JCL_JOB:
            case MappingConstants.CICS_TRANSACTION:
                // Programs, JCL jobs and CICS transactions print only their bare name; every other
                // type falls back to the parent's text.
                return name;
                }
            }
        return super.toString();
        }
    }
