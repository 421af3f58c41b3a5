package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRGroup;
import net.sf.jasperreports.engine.design.JRDesignDataset;
import net.sf.jasperreports.engine.design.JRDesignGroup;

/**
 * Container node for all group nodes.
 */
public class GroupsContainer extends DesignNode2 implements NameAvailabilityChecker {

	private UniqueNameGenerator nameGenerator = new UniqueNameGenerator(
			"Group_", this);

	/**
	 * Constructor.
	 * 
	 * @param parent the parent element
	 */
	public GroupsContainer(AbstractElement parent) {
		// The dataset's group array becomes this node's value, so children mirror the groups in
		// dataset order.
		super(parent, parent.getDataset().getGroups());
		reloadChildren();
	}

	/**
	 * Returns the dataset.
	 */
	private JRDesignDataset getDataset() {
		return (JRDesignDataset) ((AbstractElement) getParent()).getDataset();
	}

	public String getTypeName() {
		return "GROUPS";
	}

	public String getDescription2() {
		return "Groups";
	}

	public String getName2() {
		return getDescription2();
	}

	/**
	 * Create all child elements.
	 */
	public List createChildren() {
		// A null group array yields an empty list rather than null.
		JRGroup[] groups = (JRGroup[]) getValue();
		if (groups != null) {
			List list = new ArrayList(groups.length);
			for (int i = 0; i < groups.length; i++) {
				list.add(new GroupNode(this, groups[i]));
			}
			return list;
		} else {
			return new ArrayList();
		}
	}

	/**
	 * Indicate whether the specified node may be a child of this node. Groups may only contain groups.
	 * 
	 * @param node the node to be tested
	 * @return <code>true</code> iff the node is of type {@link GroupNode}
	 */
	public boolean containsChild(ReportElementNode node) {
		return node instanceof GroupNode;
	}

	/**
	 * Insert the child at the specified index.
	 * 
	 * @param index the index
	 * @param node {@link GroupNode} which should become child
	 */
	public void insertChild(int index, ReportElementNode node) {
		// Inserting at the end goes through addSibling, which appends to the dataset directly
		// instead of rebuilding it.
		if (index == getChildren().size()) {
			addSibling(node);
			return;
		}
		node.addChild(this);
		// A node with no name gets the next free "Group_" name before it reaches the dataset.
		if (node.getDescription2() == null) {
			((JRDesignGroup) node.getValue()).setName(nameGenerator.nextName());
		}

		// The dataset keeps groups in insertion order, so all groups are removed and re-added to
		// place the new one at the index; e.g. inserting at 1 among A,B gives A,new,B.
		removeAllFromDataset();
		getChildren().add(index, node);
		addAllToDataset();

		fireChildrenChanged();
	}

	/**
	 * Add the node as sibling.
	 */
	public void addSibling(ReportElementNode node) {
		node.addChild(this);
		try {
			JRDesignDataset dataset = getDataset();
			JRDesignGroup group = (JRDesignGroup) node.getValue();
			if (node.getDescription2() == null) {
				group.setName(nameGenerator.nextName());
			}
			// The group joins the dataset before the tree list, so a failed add leaves the tree
			// unchanged and is rethrown unchecked.
			dataset.addGroup(group);
			getChildren().add(node);
		} catch (JRException e) {
			throw new DesignRuntimeException(e);
		}
		fireChildrenChanged();
	}

	/**
	 * Add all the report elements to the dataset.
	 */
	public void addAllToDataset() {
		JRDesignDataset dataset = getDataset();
		List list = getChildren();
		try {
			for (int i = 0, m = list.size(); i < m; i++) {
				dataset.addGroup((JRDesignGroup) ((GroupNode) list.get(i)).getValue());
			}
		} catch (JRException e) {
			throw new DesignRuntimeException(e);
		}
	}

	/**
	 * Adds a copied group under a unique name.
	 */
	public void setParent(ReportElementNode node) {
		// Ensure that the group has a unique name.
		JRDesignGroup group = (JRDesignGroup) node.getValue();
		// A pasted group takes a copy-based unique name first, since the dataset rejects duplicate
		// names.
		group.setName(nameGenerator.copyName(group.getName()));
		addSibling(node);
	}

	/**
	 * Return the index of the group.
	 */
	public int indexOfChild(ReportElementNode node) {
		return getChildren().indexOf(node);
	}

	/**
	 * Remove the group.
	 * 
	 * @param node the {@link GroupNode} which should be removed
	 */
	public void removeChild(ReportElementNode node) {
		// The node is detached from its parent before its group leaves the dataset and the tree.
		node.addChild(null);
		getDataset().removeGroup((JRDesignGroup) node.getValue());
		getChildren().remove(node);
		fireChildrenChanged();
	}

	/**
	 * Remove all the report elements from the report dataset.
	 */
	public void removeAllFromDataset() {
		JRDesignDataset dataset = getDataset();
		List list = getChildren();
		for (int i = 0, m = list.size(); i < m; i++) {
			// Every child is removed, so addAllToDataset must follow to restore the dataset.
			dataset.removeGroup((JRGroup) ((GroupNode) list.get(i)).getValue());
		}
	}

	/**
	 * Apply the visitors to the groups, starting with the first group.
	 */
	public void applyToGroups(List visitors) {
		List list = getChildren();
		for (int i = 0; i < list.size(); i++) {
			GroupNode group = (GroupNode) list.get(i);
			group.applyVisitors(visitors);
		}
	}

	/**
	 * Apply the visitors to the groups in reverse order, starting with the last group.
	 */
	public void applyToGroupsReversed(List visitors) {
		List list = getChildren();
		for (int i = list.size() - 1; i >= 0; i--) {
			GroupNode group = (GroupNode) list.get(i);
			group.applyVisitorsReversed(visitors);
		}
	}

	/**
	 * Apply the visitor to the entries of every group.
	 */
	public void applyToGroupEntries(ElementVisitor visitor) {
		List list = getChildren();
		for (int i = 0; i < list.size(); i++) {
			GroupNode group = (GroupNode) list.get(i);
			group.applyToEntries(visitor);
		}
	}

	/**
	 * No properties to add.
	 */
	public void addPropertyDescriptors(List list) {
		// No properties.
	}

	/**
	 * Returns the {@link GroupNode} wrapping the specified group.
	 * 
	 * @param group the group to be wrapped
	 * @return the {@link GroupNode}
	 */
	public GroupNode findGroupWrapper(JRGroup group) {
		List list = getChildren();
		for (int i = 0; i < list.size(); i++) {
			GroupNode node = (GroupNode) list.get(i);
			// Matching is by identity of the wrapped group, not by name.
			if (node.getValue() == group) {
				return node;
			}
		}
		return null;
	}
	
	/**
	 * Checks whether the name may be used by the given group.
	 */
	public boolean isUniqueGroupName(GroupNode group, String name) {
		// The dataset's name map is the source of truth, so groups not shown as children still
		// count.
		JRDesignGroup namedGroup = (JRDesignGroup) getDataset().getGroupsMap().get(name);
		if (namedGroup == null) {
			// No group has the same name.
			return true;
		} else {
			if (group == null) {
				// There's a group with the same name, but we've asked for an
				// entirely new group.
				return false;
			} else {
				// We've found the group.
				return group.getValue() == namedGroup;
			}
		}
	}

	public boolean isNameAvailable(String name) {
		// With no group given, any existing group with this name makes it unavailable.
		return isUniqueGroupName(null, name);
	}

	public int getPosition2() {
		// Fixed ordering position among sibling container nodes.
		return 9;
	}

	public void accept(DesignVisitor visitor) {
		// Children are visited only when the visitor accepts this container.
		if (visitor.visit(this)) {
			List children = getChildren();
			for (int i = 0; i < children.size(); i++) {
				((ReportElementNode) children.get(i)).accept(visitor);
			}
		}
	}

	public boolean isLeaf() {
		return true;
	}
}
