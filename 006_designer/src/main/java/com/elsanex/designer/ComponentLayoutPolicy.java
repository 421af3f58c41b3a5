/*
 * Adds nothing to ElementContainerPolicy; it inherits the insert command, the null orphan command
 * and the target filter.
 */
package com.elsanex.designer;

public final class ComponentLayoutPolicy extends ElementContainerPolicy
{
}
