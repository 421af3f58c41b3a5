/*
 * Declares a subclass of ElementContainerEditPolicy that adds no members of its own.
 */
package com.elsanex.designer;

public class DefaultFormat extends ElementContainerEditPolicy {
}
