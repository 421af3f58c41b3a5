package com.elsanex.designer;

import java.util.StringTokenizer;

/**
 * Wraps a version string which is expected to be in the format of
 * major.minor.micro, where each part is represented by a decimal
 * value.
 * 
 */
public final class Version implements Comparable {
    private int major;
    private int minor;
    private int micro;
    
    private Version(int major, int minor, int micro) {
        this.major = major;
        this.minor = minor;
        this.micro = micro;
    }
    
    private int getMajor() {
        return major;
    }
    
    private int getMinor() {
        return minor;
    }
    
    private int getMicro() {
        return micro;
    }
    
    /**
     * Mixes the three parts with multiplier 37; for example, 1.2.3 hashes to (37 + 2) * 37 + 3 =
     * 1446.
     */
    public final int hashCode() {
        return (major * 37 + minor) * 37 + micro;
    }
    
    public final boolean equals(Object o) {
        if (!(o instanceof Version)) {
            return false;
        }
        Version other = (Version) o;
        if (major == other.major && minor == other.minor && micro == other.micro) { 
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Orders versions by major, then minor, then micro. A negative result means this version is
     * lower.
     */
    public final int compareTo(Object o) {
        Version other = (Version) o;
        int result = major - other.major;
        if (result == 0) {
            if ((result = minor - other.minor) == 0) {
                result = micro - other.micro;
            }
        }
        return result;
    }
    
    public final String toString() {
        return new StringBuffer().append(Integer.toString(major)).append('.')
        .append(Integer.toString(minor)).append('.').append(Integer.toString(micro)).toString();
    }
    
    /**
     * The numeric components major, minor and micro default to 0.
     * 
     * @param s String representing a version, if <tt>null</tt> then
     * <tt>null</tt> is returned
     * @return version, or <tt>null</tt> if <tt>s</tt> is <tt>null</tt>
     * @throws DesignerException if the String is not a valid version
     */
    public static Version parse(String s) throws DesignerException {
        if (s == null) {
            return null;
        }
        
        // Empty tokens are skipped by StringTokenizer, so "1..2" parses as 1.2.0. Missing parts
        // stay 0, so "2" is 2.0.0.
        StringTokenizer st = new StringTokenizer(s, ".");
        int major = 0;
        int minor = 0;
        int micro = 0;
        try {
            int idx = 0;
            while (st.hasMoreTokens()) {
                String token = st.nextToken();
                int numeric = Integer.parseInt(token);
                switch (idx) {
                case 0:
                    major = numeric;
                    break;
                case 1:
                    minor = numeric;
                    break;
                case 2:
                    micro = numeric;
                    break;
                default:
                    throw new DesignerException("Too many components");
                }
                idx++;
            }
        } catch (NumberFormatException e) {
            // A non-numeric part is rethrown as a DesignerException.
            throw new DesignerException(e.getMessage());
        }
        
        return new Version(major, minor, micro);
    }
}
