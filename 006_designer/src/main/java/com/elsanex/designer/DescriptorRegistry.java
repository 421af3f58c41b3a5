package com.elsanex.designer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The fields a query or data source offers, grouped by the table they come from: the model of
 * the available and the selected lists of the query fields wizard page. A table is dropped when
 * its last field is removed.
 */
final class DescriptorRegistry {

    static final String UNKNOWN_TABLE = "Unknown Table";

    private final Map tablesByName = new HashMap();
    private boolean duplicatesFound;
    private boolean ambiguousTables;

    /** Adds a field to the named table (a blank name is the unknown table), creating the table. */
    void registerInGroup(String tableName, ChildElement field) {
        if (tableName == null || tableName.trim().length() == 0) {
            tableName = UNKNOWN_TABLE;
        }
        TableNode table = (TableNode) tablesByName.get(tableName);
        if (table == null) {
            table = new TableNode(tableName);
            table.setOwner(this);
            tablesByName.put(tableName, table);
        }
        table.addChild(field);
    }

    /** Adds fields moved from another registry, each to a table named as the one it was in. */
    void addAll(ChildElement[] fields) {
        for (int i = 0; i < fields.length; i++) {
            registerInGroup(fields[i].getOwner().getName(), fields[i]);
        }
    }

    /** Removes fields from their tables; a table left empty is dropped. */
    void removeAll(ChildElement[] fields) {
        for (int i = 0; i < fields.length; i++) {
            TableNode table = fields[i].getOwner();
            table.removeChild(fields[i]);
            if (table.hasNoChildren()) {
                tablesByName.remove(table.getName());
            }
        }
    }

    /** The tables, by name. */
    Object[] getGroups() {
        TableNode[] tables = (TableNode[]) tablesByName.values().toArray(new TableNode[tablesByName.size()]);
        Arrays.sort(tables);
        return tables;
    }

    boolean isEmpty() {
        return tablesByName.isEmpty();
    }

    /** The fields of all tables that can be moved: neither invalid nor duplicate names. */
    ChildElement[] getAll() {
        Set fields = new HashSet();
        for (Iterator it = tablesByName.values().iterator(); it.hasNext();) {
            fields.addAll(((TableNode) it.next()).getVisibleChildren());
        }
        return (ChildElement[]) fields.toArray(new ChildElement[fields.size()]);
    }

    /**
     * The field of the same name and type, given the other's value; from the first table that has
     * one, or null.
     */
    ChildElement findField(ChildElement field) {
        ChildElement match = null;
        for (Iterator it = tablesByName.values().iterator(); match == null && it.hasNext();) {
            match = ((TableNode) it.next()).findChild(field);
        }
        return match;
    }

    /**
     * Marks fields whose name is in more than one place, and their tables, and notes whether a
     * table holds fields with invalid names.
     */
    void prepare() {
        ArrayList found = new ArrayList();
        for (Iterator it = tablesByName.values().iterator(); it.hasNext();) {
            TableNode table = (TableNode) it.next();
            if (table.isModified()) {
                ambiguousTables = true;
            }
            for (Iterator f = table.getChildren().iterator(); f.hasNext();) {
                ChildElement field = (ChildElement) f.next();
                // Fields are equal by name, within a table or across tables.
                int index = found.indexOf(field);
                if (index != -1) {
                    duplicatesFound = true;
                    field.setModified(true);
                    field.getOwner().markClosed(true);
                    ChildElement previous = (ChildElement) found.get(index);
                    previous.setModified(true);
                    previous.getOwner().markClosed(true);
                } else {
                    found.add(field);
                }
            }
        }
    }

    boolean hasDuplicateNames() {
        return duplicatesFound;
    }

    boolean hasInvalidNames() {
        return ambiguousTables;
    }
}
