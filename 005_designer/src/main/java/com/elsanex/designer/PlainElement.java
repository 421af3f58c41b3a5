/*
 * Adds nothing to ElementContainerEditPolicy, so it behaves as that policy does.
 */
package com.elsanex.designer;

public class PlainElement extends ElementContainerEditPolicy {
}
