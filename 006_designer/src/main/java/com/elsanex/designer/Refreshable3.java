/*
 * Declares a single refresh operation for types that can refresh themselves.
 */
package com.elsanex.designer;

interface Refreshable3 {
    
    public void refresh();
    
}
