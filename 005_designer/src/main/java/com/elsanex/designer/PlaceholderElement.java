/*
 * Adds nothing to ElementContainerEditPolicy, so it behaves exactly like it.
 */
package com.elsanex.designer;

public class PlaceholderElement extends ElementContainerEditPolicy {

}
