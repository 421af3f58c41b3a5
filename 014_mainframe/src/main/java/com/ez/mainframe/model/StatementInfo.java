package com.ez.mainframe.model;

import java.util.List;

/**
 * Defines the data structure for an object containing information about a program statement.
 * 
 *  
 */
public interface StatementInfo {

    /**
     * Returns the statement's name.
     * 
     * @return the name
     */
    String getStatementName();

    /**
     * Returns a list of locations found in program.
     * 
     * @return a list of location descriptors
     */
    List<Object[]> getLocations();
    }
