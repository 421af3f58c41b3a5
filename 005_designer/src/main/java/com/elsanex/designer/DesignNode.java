/*
 * A named node holding a hash set of NamedEntry children, plus an owner and expanded and selected
 * flags. Equality, hashing and ordering use the name alone, so two nodes with the same name count
 * as the same in sets and maps. Adding a built-in entry marks the node as selected.
 */
package com.elsanex.designer;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * The <code>DesignNode</code> class is a named node that holds a set of named
 * entries. Nodes are compared and ordered by name.
 * 
 */
public class DesignNode implements Comparable {
	
	public static final String UNKNOWN_TABLE = "Unknown Table";
	
	private NodeOwner owner;
	
	private String name;
	/**
	 * A HashSet has no order and ignores an entry already present by NamedEntry.equals;
	 * getSortedChildren provides an ordered view.
	 */
	private Set children = new HashSet();
	
	private boolean expanded;
	private boolean selected;
	
	public DesignNode(String name) {
		this.name = name;
	}

	public int compareTo(Object other) {
		// Throws ClassCastException for an object that is not a DesignNode, and
		// NullPointerException if this node's name is null.
		return name.compareTo(((DesignNode)other).getName());
	}
	
	public boolean equals(Object obj) {
		if (!(obj instanceof DesignNode)) {
			return false;
		}
		
		return this.name.equals(((DesignNode)obj).getName());
	}
	
	public int hashCode() {
		return name.hashCode();
	}
	
	public String getName() {
		return name;
	}
	
	public void addChild(NamedEntry node) {
		// The owner is set even when the set already holds an equal entry and the add changes
		// nothing.
		node.setOwner(this);
		children.add(node);
		
		// Selection is only ever turned on here, never cleared.
		if (node.isBuiltIn()) {
			setSelected(true);
		}
	}
	
	public boolean removeChild(NamedEntry child) {
		return children.remove(child);
	}

	public NamedEntry[] getSortedChildren() {
		// Relies on NamedEntry's natural ordering for the sort.
		NamedEntry[] array = (NamedEntry[])children.toArray(new NamedEntry[children.size()]);
		Arrays.sort(array);
		return array;
	}
	
	public Set getChildren() {
		// Returns the live set, so changes made through it change this node.
		return children;
	}

    /**
     * Returns a set of children excluding any that are required or built-in.
     * 
     * @return set of children that are neither required nor built-in.
     */
    public Set getFilteredChildren() {
        // A new set is built, but its entries are the same objects as in children.
        Set visibleChildren = new HashSet(children.size());
        for (Iterator iterator = children.iterator(); iterator.hasNext();) {
            NamedEntry nextChild = (NamedEntry)iterator.next();
            if (!nextChild.isRequired() && !nextChild.isBuiltIn()) {
                visibleChildren.add(nextChild);
            }
        }
        
        return visibleChildren;
    }
    
	public void setOwner(NodeOwner owner) {
		this.owner = owner;
	}
	
	public NodeOwner getOwner() {
		return owner;
	}
	
	public boolean isEmpty() {
		return children.isEmpty();
	}

	public boolean getExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public boolean getSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public NamedEntry updateMatching(NamedEntry node) {
		for (Iterator iter = children.iterator(); iter.hasNext(); ) {
			NamedEntry namedEntry = (NamedEntry)iter.next();
			// The first entry found with the same name and value class gets the description copied
			// from the given entry and is returned. Null means no entry matched.
			if (namedEntry.getName().equals(node.getName()) && 
					namedEntry.getValueClass().equals(node.getValueClass())) {
				namedEntry.setDescription(node.getDescription());
				return namedEntry;
			}
		}
		
		return null;
	}
	

}
