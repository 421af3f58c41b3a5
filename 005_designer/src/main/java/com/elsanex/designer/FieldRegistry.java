/*
 * Groups query field entries under table nodes keyed by table name. A node is created on first use
 * and dropped when its last field is removed. Fields can be listed per table (sorted) or all
 * together. markDuplicates marks entries equal to an earlier one as required and expands their
 * tables. It also records whether any table node is selected.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class FieldRegistry {
	private Map tablesByName = new HashMap();
	private boolean duplicatesFound, ambiguousTables;

	public void addFieldToTable(String tableName, String fieldName,
			Class valueClass) {
		addFieldToNamedTable(tableName, new NamedEntry(fieldName, valueClass));
	}

	public void addFieldToNamedTable(String tableName, NamedEntry namedEntry) {
		// Null or blank table names share a single bucket, "Unknown Table".
		if ((tableName == null) || (tableName.trim().length() == 0)) {
			tableName = "Unknown Table";
		}

		DesignNode table = (DesignNode) tablesByName.get(tableName);
		if (table == null) {
			table = new DesignNode(tableName);
			table.setOwner(this);
			tablesByName.put(tableName, table);
		}
		table.addChild(namedEntry);
	}

	public void addField(NamedEntry namedEntry) {
		// Files the entry under its owner's name, so the entry's owner must already be set.
		addFieldToNamedTable(namedEntry.getOwner().getName(), namedEntry);
	}

	public void addFields(NamedEntry[] fields) {
		for (int i = 0; i < fields.length; i++) {
			addField(fields[i]);
		}
	}

	public void removeField(NamedEntry namedEntry) {
		DesignNode table = namedEntry.getOwner();
		table.removeChild(namedEntry);

		// Dropping empty tables keeps isEmpty and getTables in step with the fields still present.
		if (table.isEmpty()) {
			tablesByName.remove(table.getName());
		}
	}

	public void removeFields(NamedEntry[] fields) {
		for (int i = 0; i < fields.length; i++) {
			removeField(fields[i]);
		}
	}

	public DesignNode[] getTables() {
		DesignNode[] array = (DesignNode[]) tablesByName.values().toArray(
				new DesignNode[tablesByName.size()]);
		// Sorts by the nodes' natural order, which requires DesignNode to be Comparable.
		Arrays.sort(array);
		return array;
	}

	public boolean isEmpty() {
		return tablesByName.isEmpty();
	}

	public NamedEntry[] getAllFields() {
		// The set merges equal entries, so a field present in two tables is returned once, in no
		// defined order.
		Set set = new HashSet(); 

		for (Iterator i = tablesByName.values().iterator(); i.hasNext();) {
			DesignNode table = (DesignNode) i.next();
			set.addAll(table.getFilteredChildren());
		}

		return (NamedEntry[]) set.toArray(new NamedEntry[set.size()]);
	}

	public void markDuplicates() {
		// Both flags are only ever set, never cleared, so they reflect every call made so far.
		ArrayList found = new ArrayList(); 

		for (Iterator i = tablesByName.values().iterator(); i.hasNext();) {
			DesignNode table = (DesignNode) i.next();
			if (table.getSelected()) {
				ambiguousTables = true;
			}

			for (Iterator j = table.getChildren().iterator(); j.hasNext();) {
				NamedEntry namedEntry = (NamedEntry) j.next();
				// indexOf compares with equals. For example, ID in table A and again in table B
				// marks both entries required and expands both tables.
				int index = found.indexOf(namedEntry);

				if (index != -1) {
					duplicatesFound = true;
					namedEntry.setRequired(true);
					namedEntry.getOwner().setExpanded(true);
					NamedEntry previous = (NamedEntry) found.get(index);
					previous.setRequired(true);
					previous.getOwner().setExpanded(true);
				} else {
					found.add(namedEntry);
				}
			}
		}
	}

	public boolean hasDuplicates() {
		return duplicatesFound;
	}

	public boolean hasAmbiguousTables() {
		return ambiguousTables;
	}

	public NamedEntry findField(NamedEntry field) {
		NamedEntry match = null;

		// Stops at the first table whose updateMatching returns non-null. Tables follow hash-map
		// order, so when several match, which one wins is not defined.
		for (Iterator i = tablesByName.values().iterator(); (match == null)
				&& i.hasNext();) {
			DesignNode table = (DesignNode) i.next();
			match = table.updateMatching(field);
		}

		return match;
	}
}
