package com.elsanex.designer;

/**
 * Adds nothing of its own to ElementContainerEditPolicy.
 */
public class DesignRootNode extends ElementContainerEditPolicy {

}
