/*
 * Adds nothing to ElementContainerEditPolicy and only gives it a separate type name.
 */
package com.elsanex.designer;

public class EmptyDesignPart extends ElementContainerEditPolicy {
}
