package com.ez.mainframe.model;

import com.ez.mainframe.data.utils.Utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class contains the necessary information for a screen input in no GUI mode.
 * 
 *  
 */
public class ScreenInputNoGUI extends BaseMainframeResourceInput {

    /**
     * The Copyright
     */
    public static final String COPYRIGHT =
        "\n\nLicensed Materials - Property of Example Corp\n5737-B16\n\ufffd\ufffd"
            + " Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    private static final Logger L = LoggerFactory.getLogger(ScreenInputNoGUI.class);

    /** Screen name */
    private String screenName = null;

    /** Map System file */
    private String mapSet = null;

    /** Occurrence ID */
    private Integer occurID;

    /**
     * Screen Input Information Constructor
     * 
     * @param name
     *            screen name
     * @param type
     *            screen type
     */
    public ScreenInputNoGUI(String name, Integer type)
        {
        super(name, type);
        }

    /**
     * Screen Input Information Constructor
     * 
     * @param screenID
     *            screen id
     * @param name
     *            screen name
     * @param type
     *            screen type
     */
    public ScreenInputNoGUI(Integer screenID, String name, Integer type)
        {
        // The screen id is passed as the parent's third argument, dbID.
        super(name, type, screenID);
        }

    /**
     * Gets the screen name.
     * 
     * @return <code>String</code> The screen name
     */
    public String getScreenName()
        {
        return this.screenName;
        }

    /**
     * Sets the screen type.
     * 
     * @param type
     *            the type
     */
    public void setType(Integer type)
        {
        this.type = type;
        }

    /**
     * Gets the screen type.
     * 
     * @return int the screen type
     */
    public int getType()
        {
        // Unboxing throws if no type was ever given.
        return type;
        }

    /**
     * Sets the screen name.
     * 
     * @param screenName
     *            the screen name
     */
    public void setScreenName(String screenName)
        {
        this.screenName = screenName;
        }

    /**
     * Sets the Map System file.
     * 
     * @param mapSet
     *            the Map System file
     */
    public void setMapSet(String mapSet)
        {
        this.mapSet = mapSet;
        }

    /**
     * Gets the Map System File Name.
     * 
     * @return the Map System File Name
     */
    public String getMapSet()
        {
        return mapSet;
        }

    /**
     * Returns the screen name to be show on different screens. For example, if the type is BMS_MAP, the MAPSET name will
     * concatenate with the MAP Name separated by -.
     * 
     * @return the screen name
     */
    public String getScreenNameToPrint()
        {
        // May be null when no screen name was set, and then concat throws for BMS maps with a
        // mapset.
        String ret = screenName;

        // Unboxes type, so a null type throws here.
        if (type == MappingConstants.BMS_MAP)
            {
            String mapSetName = getMapSet();

            if (Utils.filterNullValue(mapSetName) != null)
                {
                // BMS maps print as "MAPSET-MAP", for example mapset "MS1" and map "M1" give
                // "MS1-M1"; a blank mapset leaves just the screen name.
                ret = mapSetName.concat("-").concat(screenName); //$NON-NLS-1$
                }
            }

        return ret;
        }

    /**
     * Sets the Occurrence ID.
     * 
     * @param occurID
     *            the new Occurrence ID.
     */
    public void setOccurID(String occurID)
        {
        // A null id is ignored and keeps the old value; text that is not numeric throws
        // NumberFormatException.
        if (occurID != null)
            {
            this.occurID = Integer.valueOf(occurID);
            }
        }

    /**
     * Gets the Occurrence ID.
     * 
     * @return <code>Integer</code> The Occurrence ID
     */
    public Integer getOccurID()
        {
        return this.occurID;
        }

    }
