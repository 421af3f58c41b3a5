/*
 * Adds nothing of its own; all behavior comes from ElementContainerEditPolicy.
 */
package com.elsanex.designer;

public class PlaceholderReportPart extends ElementContainerEditPolicy {
    
}
