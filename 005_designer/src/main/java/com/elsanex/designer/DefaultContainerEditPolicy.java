/*
 * Adds nothing to ElementContainerEditPolicy and carries its behaviour under another type name.
 */
package com.elsanex.designer;

public class DefaultContainerEditPolicy extends ElementContainerEditPolicy {
}
