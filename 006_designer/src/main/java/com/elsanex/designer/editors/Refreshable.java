/*
 * Contract with one method, refresh(), taking no arguments and returning nothing.
 */
package com.elsanex.designer.editors;

public interface Refreshable {
 
    public void refresh();
    
}
