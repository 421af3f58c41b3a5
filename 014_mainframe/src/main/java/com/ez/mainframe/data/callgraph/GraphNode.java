package com.ez.mainframe.data.callgraph;

import com.ez.mainframe.data.internal.Messages;
import com.ez.mainframe.data.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * a node involved in a call graph object
 */
public class GraphNode implements Serializable, Comparable<GraphNode> {

	public final static String COPYRIGHT = "\n\n" + //$NON-NLS-1$
			"Licensed Materials - Property of IBM\n" + //$NON-NLS-1$
			"5737-B16\n" + //$NON-NLS-1$
			"\ufffd\ufffd Copyright IBM Corp. 2003, 2016.\n" + //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
			"restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	private String name;

	private Integer dbId;

	/**
	 * very important, like a number of UUID
	 */
	private int id;

	/**
	 * followings of this node
	 */
	private List<GraphNode> followings;

	/**
	 * attributes for each following link(first key is the following , second key is the attri key)
	 */
	private Map<GraphNode, Map<String, List<String>>> attributes = new HashMap<GraphNode, Map<String, List<String>>>();

	/**
	 * parents of following
	 */
	private List<GraphNode> parents;

	/**
	 * for some fields is not necessary for intern algorithm, but it could be necesary for external use
	 */
	private Map<String, Object> properties;

	/**
	 * resources links
	 */
	private List<ResourceLink> resources;

	private static int idx = 0;

	private String path;


    // property keys
    public static final String ANCESTOR_NAME = "ANCESTOR_NAME"; //$NON-NLS-1$

    public static final String ANCESTOR_PROGRAM_ID = "ANCESTOR_PRG_ID"; //$NON-NLS-1$

    public static final String PROGRAM_TYPE_ID = "PROGRAM_TYPE_ID"; //$NON-NLS-1$

    public static final String PROGRAM_ID = "PROGRAM_ID"; //$NON-NLS-1$

    public static final String DYNAMIC_CALLED_PROGRAM_TYPE = Messages.getString(GraphNode.class, "call.programType.dynamic"); //$NON-NLS-1$
    
    public static final String UNKNOWN_CALLED_PROGRAM_TYPE = Messages.getString(GraphNode.class, "call.programType.unknown"); //$NON-NLS-1$
    
	/**
	 * constructor : create a node
	 * 
	 * @param name physical object name
	 */
	public GraphNode(String name) {
		this.name = name;
		// Ids come from a static counter shared by every node in the JVM, so two nodes get the
		// same id only if setId copies one or the counter wraps past Integer.MAX_VALUE. The
		// counter is not synchronized, so nodes built at once on several threads can end up with
		// the same id.
		id = idx++;
		followings = new ArrayList<GraphNode>();
		parents = new ArrayList<GraphNode>();
		resources = new ArrayList<ResourceLink>();
	}

	/**
	 * constructor : create a node
	 * 
	 * @param name physical object name
	 * @param dbID database id
	 */
	public GraphNode(String name, Integer dbID) {
		this(name);
		this.dbId = dbID;
	}

	/**
	 * natural order is name alpha
	 */
	@Override
	public int compareTo(GraphNode o) {
		// Throws NullPointerException if either name is null.
		return name.compareToIgnoreCase(o.getName());
	}

	/**
	 * hash code is the id
	 */
	@Override
	public int hashCode() {
		// Hash and equality both use only the id, so a later setId on a node already held in a
		// HashMap or in the attributes map makes it unreachable there.
		return id;
	}

	/**
	 * equality is done using the id, not the name
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		GraphNode other = (GraphNode) obj;
		// Two nodes with the same name but different ids are different, while compareTo orders by
		// name alone, so a sorted set drops nodes whose names differ only by case.
		if (id != other.id) {
			return false;
		}
		return true;
	}

	/**
	 * toString is the name
	 */
	@Override
	public String toString() {
		return name;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the name with ancestor name prefix
	 */
	public String getNameWithAncestor() {
		String ancestorName = (String) getProperty(GraphNode.ANCESTOR_NAME);
		// Example: ancestor "LIB1" and name "PGM" give "LIB1:PGM"; a missing or empty ancestor
		// gives just "PGM".
		return (ancestorName == null || ancestorName.isEmpty()) ? name : ancestorName.concat(":").concat(name); //$NON-NLS-1$
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @return the followings
	 */
	public List<GraphNode> getFollowings() {
		// Returns the live list, so callers can change this node's followings directly and skip
		// the duplicate check.
		return followings;
	}


	/**
	 * @return the path
	 */
	public String getPath() {
		return path;
	}

	/**
	 * @param path the path to set
	 */
	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * add a following node
	 * 
	 * @param follow the following to set
	 */
	public void addFollowing(GraphNode follow) {
		// contains uses equals, so the duplicate check is by id. The reverse parent link is not
		// added here.
		if (!followings.contains(follow)) {
			followings.add(follow);
		}
	}
	
    /**
     * Values pile up: setting the same key twice for the same neighbour keeps both values in
     * order, and null values are kept. Only a null key is ignored.
     */
    public void setFollowingOrParentAttribute(GraphNode followOrParent, String attrKey, String attrValue) {
    	if (attrKey == null) {
    		return;
    	}
        Map<String, List<String>> attrs = attributes.get(followOrParent);
        if (attrs == null) {
            attrs = new HashMap<String, List<String>>();
            attributes.put(followOrParent, attrs);
        }
        List<String> l = attrs.get(attrKey);
        if (l == null) {
            l = new ArrayList<String>();
            attrs.put(attrKey, l);
        }
        l.add(attrValue);
    }

    
    /**
     * Returns null when the neighbour or the key has no entry, never an empty list.
     */
    public List<String> getFollowingOrParentAttribute(GraphNode followOrParent, String attrKey) {
        List<String> ret = null;
        Map<String, List<String>> attrs = attributes.get(followOrParent);
        if (attrs != null) {
            ret = attrs.get(attrKey);
        }
        return ret;
    }

    /**
	 * for test purpose : add a following node (set parent too)
	 * 
	 * @param follow follow set
	 */
	public void addTestFollowing(GraphNode follow) {
		// Unlike addFollowing, this skips the duplicate check, so repeated calls add the same
		// following more than once. The parent side still goes through addParent and stays unique.
		followings.add(follow);
		follow.addParent(this);
	}

	/**
	 * @return the parents
	 */
	public List<GraphNode> getParents() {
		return parents;
	}

	/**
	 * @param parents the parents to set
	 */
	public void setParents(List<GraphNode> parents) {
		// Replaces the list by reference. A null here makes later calls to addParent throw.
		this.parents = parents;
	}

	/**
	 * add a parent
	 * 
	 * @param parent
	 */
	public void addParent(GraphNode parent) {
		if (!parents.contains(parent)) {
			parents.add(parent);
		}
	}

	/**
	 * @return the dbId
	 */
	public Integer getDbId() {
		return dbId;
	}

	/**
	 * @param dbId the dbId to set
	 */
	public void setDbId(Integer dbId) {
		this.dbId = dbId;
	}

	/**
	 * add a key/value property that could be usefull for external uses
	 * 
	 * @param name
	 * @param value
	 */
	public void addProperty(String name, Object value) {
		// Created lazily, so nodes with no properties never allocate the map.
		if (properties == null) {
			properties = new HashMap<String, Object>();
		}
		properties.put(name, value);
	}

	/**
	 * get a property
	 * 
	 * @param name
	 * @return Object
	 */
	public Object getProperty(String name) {
		if (properties != null) {
			return properties.get(name);
		}
		return null;
	}


	/**
	 * is this node a dynamic call node ?
	 * 
	 * @return true if dynamic program call.
	 */
    public boolean isDynamic() {
        Object val = getProperty(PROGRAM_TYPE_ID);
        if (val != null) {
            // Throws ClassCastException if PROGRAM_TYPE_ID was stored as anything but a String.
            String prgType = Utils.getPrgType((String) val);
            return DYNAMIC_CALLED_PROGRAM_TYPE.equals(prgType); 
        }
        return false;
    }

	/**
	 * is this node an unknown call node ?
	 * 
	 * @return true if unknown program call.
	 */
    public boolean isUnknown() {
        Object val = getProperty(PROGRAM_TYPE_ID);
        if (val != null) {
            String prgType = Utils.getPrgType((String) val);
            // Compares against a localized message text, so the match depends on the same bundle
            // text being in use on both sides.
            return UNKNOWN_CALLED_PROGRAM_TYPE.equals(prgType); 
        }
        return false;
    }


	/**
	 * add a resource link
	 * 
	 * @param rl the rl to set
	 */
	public void addResourceLink(ResourceLink rl) {
		// No duplicate check: the same link can be added more than once.
		resources.add(rl);
	}

	/**
	 * @return the resources
	 */
	public List<ResourceLink> getResourceLinks() {
		return resources;
	}


}
