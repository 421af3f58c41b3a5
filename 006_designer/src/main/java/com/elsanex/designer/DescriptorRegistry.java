package com.elsanex.designer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * The fields a query returns, grouped by the table they come from (the field wizard's available
 * and selected lists).
 */
final class DescriptorRegistry {

    /** Tables without a known name are grouped under this one. */
    static final String UNKNOWN_TABLE = "Unknown Table";

    /** Tables by name, in name order. */
    private final Map tables = new TreeMap();
    /** Names that occur in more than one table (computed by prepare). */
    private final Set duplicateNames = new HashSet();

    /** Adds a field to the named table, creating the table when needed. */
    void registerInGroup(String tableName, ChildElement field) {
        String name = tableName == null ? UNKNOWN_TABLE : tableName;
        TableNode table = (TableNode) tables.get(name);
        if (table == null) {
            table = new TableNode(name);
            table.setOwner(this);
            tables.put(name, table);
        }
        table.addChild(field);
    }

    /** Adds fields, each to the table of its current owner. */
    void addAll(ChildElement[] fields) {
        for (int i = 0; i < fields.length; i++) {
            TableNode owner = fields[i].getOwner();
            registerInGroup(owner == null ? UNKNOWN_TABLE : owner.getName(), fields[i]);
        }
    }

    /** Removes fields; tables left empty are dropped. */
    void removeAll(ChildElement[] fields) {
        for (int i = 0; i < fields.length; i++) {
            for (Iterator it = tables.values().iterator(); it.hasNext();) {
                TableNode table = (TableNode) it.next();
                if (table.getChildren().contains(fields[i]) && fields[i].getOwner() == table) {
                    table.removeChild(fields[i]);
                    if (table.hasNoChildren()) {
                        it.remove();
                    }
                    break;
                }
            }
        }
    }

    /** The tables that hold fields, by name. */
    Object[] getGroups() {
        List groups = new ArrayList();
        for (Iterator it = tables.values().iterator(); it.hasNext();) {
            TableNode table = (TableNode) it.next();
            if (!table.hasNoChildren()) {
                groups.add(table);
            }
        }
        return groups.toArray();
    }

    /** All fields, sorted by name. */
    ChildElement[] getAll() {
        List all = new ArrayList();
        for (Iterator it = tables.values().iterator(); it.hasNext();) {
            all.addAll(((TableNode) it.next()).getChildren());
        }
        ChildElement[] result = (ChildElement[]) all.toArray(new ChildElement[all.size()]);
        Arrays.sort(result);
        return result;
    }

    boolean isEmpty() {
        for (Iterator it = tables.values().iterator(); it.hasNext();) {
            if (!((TableNode) it.next()).hasNoChildren()) {
                return false;
            }
        }
        return true;
    }

    /** A registered field with the same name and value class, or null. */
    ChildElement findField(ChildElement field) {
        for (Iterator it = tables.values().iterator(); it.hasNext();) {
            for (Iterator f = ((TableNode) it.next()).getChildren().iterator(); f.hasNext();) {
                ChildElement candidate = (ChildElement) f.next();
                if (candidate.getName().equals(field.getName()) && candidate.getType() == field.getType()) {
                    return candidate;
                }
            }
        }
        return null;
    }

    /** Finds the field names that occur in more than one table. */
    void prepare() {
        duplicateNames.clear();
        Set seen = new HashSet();
        for (Iterator it = tables.values().iterator(); it.hasNext();) {
            for (Iterator f = ((TableNode) it.next()).getChildren().iterator(); f.hasNext();) {
                String name = ((ChildElement) f.next()).getName();
                if (!seen.add(name)) {
                    duplicateNames.add(name);
                }
            }
        }
    }

    /** True when prepare found a name in more than one table. */
    boolean hasDuplicateNames() {
        return !duplicateNames.isEmpty();
    }

    /** True when a field name is not a valid report field name. */
    boolean hasInvalidNames() {
        ChildElement[] all = getAll();
        for (int i = 0; i < all.length; i++) {
            if (all[i].isReadOnly()) {
                return true;
            }
        }
        return false;
    }
}
