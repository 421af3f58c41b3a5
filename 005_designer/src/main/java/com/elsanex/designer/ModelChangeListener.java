package com.elsanex.designer;

/**
 * Callback interface that receives a notification when the data source manager
 * information changes.
 */
public interface ModelChangeListener
{
    /**
     * Called when a model change occurs.
     *  
     * @param dsm the data source manager containing the changes
     */
    public void modelChanged(DataSourceManager dsm);
}
