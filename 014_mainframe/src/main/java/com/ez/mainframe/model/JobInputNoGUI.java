package com.ez.mainframe.model;

/**
 * This class contains the necessary information for a job input, when run workbench off-line.
 * 
 *  
 */
public class JobInputNoGUI extends MultiAppInputNoGUI {

    /**
     * The Copyright
     */
    public static final String COPYRIGHT =
        "\n\nLicensed Materials - Property of Example Corp\n5737-B16\n\ufffd\ufffd"
            + " Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";

    private static final long serialVersionUID = 1L;

    /** Member name of the job. */
    private String memberName;
    /** id of the job */
    private String jobID;
    /** Name of the CA-7 job associated with the current job (or null) */
    private String ca7JobName;
    /** Id of the CA-7 job associated with the current job (or null) */
    private Integer ca7JobId;

    /**
     * Constructor.
     * 
     * @param name
     *            String
     * @param memberName
     *            String
     * @param jobID
     *            String
     */
    public JobInputNoGUI(final String name, final String memberName, final String jobID)
        {
        super(name);
        this.memberName = memberName;
        this.jobID = jobID;
        }

    /**
     * Constructor.
     * 
     * @param name
     *            String
     * @param memberName
     *            String
     * @param jobID
     *            String
     * @param ca7JobName
     *            String
     * @param ca7JobId
     *            Integer
     */
    public JobInputNoGUI(String name, String memberName, String jobID, String ca7JobName, Integer ca7JobId)
        {
        // The plain constructor runs first, then the CA-7 fields are added; both CA-7 fields may
        // be null.
        this(name, memberName, jobID);
        this.ca7JobName = ca7JobName;
        this.ca7JobId = ca7JobId;
        }

    /**
     * @see com.ez.common.model.BaseResourceInput#getTypeCode()
     */
    @Override
    public Integer getTypeCode()
        {
        // Always reports the JCL job type, whatever type the parent holds.
        return MappingConstants.JCL_JOB;
        }

    /**return name of the job with member name
     * @return String
     */
    @Override
    public String getListableName()
        {
        // Shows "NAME(MEMBER)" unless the member name equals the job name, e.g. job "PAYJOB" with
        // member "PAY01" gives "PAYJOB(PAY01)"; a null memberName throws here.
        return memberName.equals(name) ? name : new StringBuilder(String.valueOf(name)).append("(").append(memberName).append(")").toString();
        }

    /**
     * Returns the member name.
     * 
     * @return String
     */
    public String getMemberName()
        {
        return memberName;
        }

    /**
     * Returns the job id.
     * 
     * @return String
     */
    public String getJobID()
        {
        return jobID;
        }

    /**
     * Returns the job name.
     * 
     * @return String
     */
    public String getJobName()
        {
        return name;
        }

    public String getCa7JobName()
        {
        return ca7JobName;
        }

    public Integer getCa7JobId()
        {
        return ca7JobId;
        }

    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode()
        {
        // Hash uses only jobID and memberName, the same fields equals compares, so equal jobs hash
        // alike.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((jobID == null) ? 0 : jobID.hashCode());
        result = prime * result + ((memberName == null) ? 0 : memberName.hashCode());
        return result;
        }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj)
        {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class match, so subclasses never equal a JobInputNoGUI.
        if (getClass() != obj.getClass())
            return false;
        JobInputNoGUI other = (JobInputNoGUI) obj;
        if (jobID == null)
            {
            if (other.jobID != null)
                return false;
            }
        else if (!jobID.equals(other.jobID))
            return false;
        if (memberName == null)
            {
            if (other.memberName != null)
                return false;
            }
        else if (!memberName.equals(other.memberName))
            return false;
        return true;
        }

    /**
     * Returns the string representation.
     * 
     * @return String
     */
    @Override
    public String toString()
        {
        // Returns the job id, which may be null, not the name.
        return jobID;
        }

    /**
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    public int compareTo(Object o)
        {
        int res = 0;
        // Objects that are not jobs compare as equal (0).
        if (o instanceof JobInputNoGUI)
            {
            JobInputNoGUI other = (JobInputNoGUI) o;
            // A null name on either side skips the name step and leaves the result 0.
            if (name != null && other.name != null)
                {
                res = name.compareTo(other.name);
                }
            if ((res == 0) && (memberName != null && other.memberName != null))
                {
                // Same-name jobs are ordered by member name in descending order; nulls leave them
                // equal.
                res = -memberName.compareTo(other.memberName);
                }
            }
        return res;
        }
    }
