/*
 * Named, typed entry owned by a TableNode that holds a string value plus modified and read-only
 * flags. Equality, hash code and ordering all use the name alone, so two entries with the same
 * name but different types or values count as equal and sort together.
 */
package com.elsanex.designer;

final class ChildElement implements Comparable {
    
    private TableNode owner;
    private String name;
    private Class type;
    private String value;
    private boolean modified;
    private boolean readOnly;

    public ChildElement(String elementName, Class elementType) {
        this.name = elementName;
        this.type = elementType;
        // Names that NameValidator2 rejects make the entry read-only from construction.
        this.readOnly = !NameValidator2.isValidName(elementName);
    }

    public final String getName() {
        return this.name;
    }

    public final Class getType() {
        return this.type;
    }

    public final String getValue() {
        return this.value;
    }

    public final void setValue(String newValue) {
        this.value = newValue;
    }

    /**
     * Comparing against anything other than a ChildElement throws ClassCastException at the cast;
     * a null name throws NullPointerException here and in hashCode.
     */
    public final int compareTo(Object obj) {
        ChildElement otherElement = (ChildElement)obj;
        return this.name.compareTo(otherElement.name);
    }

    @Override
    public final boolean equals(Object obj) {
        if(!(obj instanceof ChildElement)) return false;
        ChildElement otherElement = (ChildElement)obj;
        return this.name.equals(otherElement.name);
    }

    @Override
    public final int hashCode() {
        return this.name.hashCode();
    }
    
    /**
     * Set the owner table.
     * @param owner
     */
    public final void setOwner(TableNode owner) {
        this.owner = owner;        
    }
    
    /**
     * Returns the owner table, or <code>null</code> if not present.
     * @return the owner table, or <code>null</code> if not present.
     */
    public final TableNode getOwner() {
        return this.owner;        
    }
    
    /**
     * Once setModified has been called this stays true, since no method here clears it.
     */
    public final boolean isModified() {
        return this.modified;
    }
    
    /**
     * Marks this element as modified; the argument is not used.
     */
    public final void setModified(boolean m) {
        this.modified = true;
    }

    public final boolean isReadOnly() {
        return this.readOnly;
    }

    private void setReadOnly(boolean b) {
        this.readOnly = b;
    }

}
