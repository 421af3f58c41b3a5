/*
 * Orders section names such as "WORKING-STORAGE SECTION" by where their constant sits in the
 * private enum, so sorting follows declaration order and not alphabetical order. compare checks
 * that both arguments are non-null Strings, looks each up in the enum's static name table and
 * compares the two constants.
 */
package com.ez.mainframe.data.results.comparator;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Comparator used for comparing variable section names by the order of their VariableSectionType
 * 
 * 
 */
public class VariableSectionTypeComparator implements Comparator<Object> {
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Sample Vendor\n5737-B16\n\ufffd\ufffd Copyright Sample Vendor Corp. 2003, 2016." + "\nUS Government Users Restricted Rights - Use, duplication or disclosure\n"
            + "restricted by GSA ADP Schedule Contract with Sample Vendor Corp.\n\n";

    public VariableSectionTypeComparator() {
    }

    @Override
    public int compare(Object o1, Object o2) {
        if (o1 == null || o2 == null) {
            throw new IllegalArgumentException("unexpected null values");
        }

        if (!(o1 instanceof String) || !(o2 instanceof String)) {
            throw new IllegalArgumentException("Unexpected compraison values; the expected variables are of type String");
        }
        // Lookup is exact and case-sensitive. A name missing from the table yields null, and the
        // compareTo below then throws NullPointerException.
        VariableSectionType vt1 = VariableSectionType.getVariableSectionType((String) o1);
        VariableSectionType vt2 = VariableSectionType.getVariableSectionType((String) o2);

        // Enum comparison follows declaration order: FILE SECTION has ordinal 0 and LINKAGE
        // SECTION ordinal 5, so comparing those two names gives a negative result.
        return vt1.compareTo(vt2);
    }

    /**
     * Mainframe variable section types used for comparison
     * 
     * 
     */
    private enum VariableSectionType {
        FILE_SECTION("FILE SECTION"), WORKING_STORAGE_SECTION("WORKING-STORAGE SECTION"), LOCAL_STORAGE_SECTION("LOCAL-STORAGE SECTION"), MESSAGE_SECTION("MESSAGE SECTION"), SCHEMA_SECTION(
                "SCHEMA SECTION"), LINKAGE_SECTION("LINKAGE SECTION");

        /**
         * This field has no initializer, and that matters. Enum constants are built before later
         * static initializers run, so an initializer here would replace the map the constructors
         * already filled with an empty one.
         */
        private static Map<String, VariableSectionType> dbNames;

        private String dbName;

        private VariableSectionType(String dbName) {
            this.dbName = dbName;
            init(dbName);
        }

        private void init(String dbName) {
            if (dbNames == null) {
                dbNames = new HashMap<String, VariableSectionType>();
            }
            dbNames.put(dbName, this);
        }

        public String getDbName() {
            return dbName;
        }

        public static VariableSectionType getVariableSectionType(String dbName) {
            return dbNames.get(dbName);
        }
    }
}
