/*
 * Subclass of ElementContainerPolicy that adds no members and keeps all inherited behaviour.
 */
package com.elsanex.designer;

public final class DesignerModelBase extends ElementContainerPolicy {
}
