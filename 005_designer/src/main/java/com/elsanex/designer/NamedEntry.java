/*
 * Named, typed entry with a description, an owner node, and required and built-in flags. Ordering,
 * equality and hashing use only the name, so two entries with the same name but different value
 * classes count as equal and sort together.
 */
package com.elsanex.designer;

public class NamedEntry implements Comparable {
	
	private DesignNode owner;
	private String name;
	private Class valueClass;
	private String description;
	private boolean required;
	private boolean builtIn;
	
	public NamedEntry(String name, Class valueClass) {
		
		this.name = name;
		this.valueClass = valueClass;
		// An entry whose name fails the name check starts as built-in; setBuiltIn can change the
		// flag later.
		this.builtIn = !NameUtils.isValidName(
				name); 
	}

	public String getName() {
		return name;
	}

	public Class getValueClass() {
		
		return valueClass;
	}

	public String getDescription() {
		
		return description;
	}
	
	public void setDescription(String description) {
		
		this.description = description;
	}
	
	public int compareTo(Object item) {
		
		// Throws ClassCastException for an argument that is not a NamedEntry, and
		// NullPointerException if either name is null.
		return name.compareTo(((NamedEntry)item).getName());
	}
	
	public boolean equals(Object item) {
		
		if (!(item instanceof NamedEntry))
			return false;
		return name.equals(((NamedEntry)item).getName());
	}
	
	public int hashCode() {
		
		return name.hashCode();
	}

	public void setOwner(DesignNode owner) {

		this.owner = owner;
	}
	
	public DesignNode getOwner() {
	
		return owner;
	}

	public boolean isRequired() {
		
		return required;
	}

	public void setRequired(boolean required) {

		this.required = required;
	}

	public boolean isBuiltIn() {
	
		return builtIn;
	}
	
	public void setBuiltIn(boolean builtIn) {
		
		this.builtIn = builtIn;
	}
}
