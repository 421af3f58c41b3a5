/*
 * Answers whether a name is still free for use; FieldsNode and ParametersNode implement it.
 */
package com.elsanex.designer;

public interface NameAvailabilityChecker {
    
    boolean isNameAvailable(String name);
}
