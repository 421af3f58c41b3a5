/*
 * Final subclass of ElementContainerPolicy that adds nothing and inherits all behavior.
 */
package com.elsanex.designer;

public final class DefaultPlaceholder extends ElementContainerPolicy {
}
