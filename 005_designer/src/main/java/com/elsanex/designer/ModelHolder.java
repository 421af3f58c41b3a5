/*
 * Lets a view expose, replace and refresh its CommandSupport model, and report whether it is
 * editable.
 */
package com.elsanex.designer;

public interface ModelHolder {
    public boolean isEditable();
    
    public void refresh();
    
    public void setModel(CommandSupport model);
    
    public CommandSupport getModel();
}
