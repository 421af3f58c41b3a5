package com.ez.mainframe.model;

import com.ez.internal.utils.Pair;

import java.util.Set;
import java.util.TreeSet;

/**
 * This class contains the necessary information for a resource that can belong to multiple application when
 * using-off workbench capability.
 * 
 * 
 */
public class MultiAppInputNoGUI extends BaseMainframeResourceInput {

    /**
     * The Copyright
     */
    public static final String COPYRIGHT =
        "\n\nLicensed Materials - Property of Example Corp\n5737-B16\n" + "\ufffd\ufffd Copyright Example Corp. 2003, 2016.\n"
            + "US Government Users Restricted Rights - Use, duplication or disclosure\n"
            + "restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

    /** Application(s) in which the resources are used. */
    protected Set<String> applicationsName;
    /** set of resID and odbRID, where resource belong to an application */
    protected Set<Pair<String, String>> resDbIdInPrj;

    /**
     * Constructor of a Input for a resource reference
     * 
     * @param name
     *            the full path name
     */
    public MultiAppInputNoGUI(final String name)
        {
        // All constructors leave applicationsName and resDbIdInPrj null until set or added.
        super(name);
        }

    /**
     * Constructor of a Input for a resource reference
     * 
     * @param name
     *            the full path name
     * @param type
     *            the (EntityResource) type
     */
    public MultiAppInputNoGUI(final String name, final Integer type)
        {
        super(name, type);
        }

    /**
     * MultiAppInputNoGUI
     * 
     * @param name
     * @param type
     * @param dbID
     */
    public MultiAppInputNoGUI(String name, Integer type, Integer dbID)
        {
        super(name, type, dbID);
        }

    /**
     * MultiAppInputNoGUI
     * 
     * @param name
     * @param type
     * @param dbID
     * @param odbRID
     */
    public MultiAppInputNoGUI(String name, Integer type, Integer dbID, String odbRID)
        {
        super(name, type, dbID, odbRID);
        }

    /**
     * Gets the applicationsName.
     * 
     * @return the applicationsName
     */
    public Set<String> getApplications()
        {
        // May return null when no application was ever added or set.
        return applicationsName;
        }

    /**
     * Sets the application names.
     * 
     * @param applications
     *            the resource application names
     */
    public void setApplicationsName(final Set<String> applications)
        {
        // The given set is stored as is; later changes through either reference are seen by both,
        // and addApplicationName writes into it.
        applicationsName = applications;
        }

    /**
     * Adds the application name to list of applications from which this resource belongs.
     * 
     * @param appName
     *            the application name
     */
    public void addApplicationName(String appName)
        {
        if (applicationsName == null)
            {
            // Created lazily as a TreeSet, so names stay sorted and unique, and a null name
            // throws.
            applicationsName = new TreeSet<String>();
            }
        applicationsName.add(appName);
        }

    /**
     * Gets the resource's set of <ResID, odbRID> pairs.
     * 
     * @return the resource's set of <ResID, odbRID> pairs
     */
    public Set<Pair<String, String>> getResDbIdInPrj()
        {
        // May return null; the pairs are only ever set as a whole set, never one at a time.
        return resDbIdInPrj;
        }

    /**
     * Sets the resource's set of <ResID, odbRID> pairs.
     * 
     * @param resDbIdInPrj
     *            the resource's new set of <ResID, odbRID> pairs
     */
    public void setResDbIdInPrj(Set<Pair<String, String>> resDbIdInPrj)
        {
        // Stored by reference, not copied.
        this.resDbIdInPrj = resDbIdInPrj;
        }
    }
