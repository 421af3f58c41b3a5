/*
 * Adds nothing to ElementContainerPolicy and only supplies a concrete, final subtype.
 */
package com.elsanex.designer;

public final class ContainerPolicy extends ElementContainerPolicy {

}
