package com.elsanex.designer;

/**
 * Interface implemented by objects that can refresh their state.
 * 
 */
public interface Refreshable {

    /**
     * Refresh the object.
     */
    public void refresh();
	
}
// end of file
