/*
 * A container policy subclass that adds nothing to ElementContainerPolicy.
 */
package com.elsanex.designer;

public final class PlaceholderFigure extends ElementContainerPolicy {
}
