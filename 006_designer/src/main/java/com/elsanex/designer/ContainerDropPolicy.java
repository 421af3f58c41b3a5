/*
 * Adds nothing to ElementContainerPolicy and only gives it a separate type.
 */
package com.elsanex.designer;

public class ContainerDropPolicy extends ElementContainerPolicy {
}
