/*
 * Adds nothing to ElementContainerEditPolicy and only gives it a separate type.
 */
package com.elsanex.designer;

public class ContainerSelectionPolicy extends ElementContainerEditPolicy {
}
