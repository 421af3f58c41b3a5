package com.elsanex.designer;

import net.sf.jasperreports.engine.JRField;

/**
 * Key of a field, compared by name and value class name.
 */
public class FieldKey implements Comparable
{

    public JRField jrField;

    /**
     * Creates a new key for the specified field.
     *
     * @param jrField  Field to key
     */
    public FieldKey(JRField jrField)
    {
        this.jrField = jrField;
    }

    /**
     * Returns whether the specified key is equal in value to the current
     * key instance.
     *
     * @param obj  Other key to check against this one
     * @return true if the other key has the same name and value class name,
     *         false otherwise
     */
    public boolean equals(Object obj)
    {
        if (!(obj instanceof FieldKey))
            return false;
        // Name and value class must both be non-null; equal keys hash alike because hashCode uses
        // the same two strings.
        return jrField.getName().equals(((FieldKey)obj).jrField.getName())
            && jrField.getValueClassName().equals(((FieldKey)obj).jrField.getValueClassName());
    }
    
    /*
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    public int hashCode()
    {
       return jrField.getName().hashCode() * 37 + jrField.getValueClassName().hashCode();
    }

    /**
     * Compares keys by field name.
     */
    public int compareTo(Object obj)
    {
        // Orders by name only, so keys with the same name but different classes compare as 0 while
        // not being equal.
        return jrField.getName().compareTo(((FieldKey)obj).jrField.getName());
    }

}
