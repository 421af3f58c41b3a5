/*
 * Final subclass of ElementContainerPolicy that adds no behaviour of its own.
 */
package com.elsanex.designer;

public final class ContainerEditPolicy2 extends ElementContainerPolicy {
}
