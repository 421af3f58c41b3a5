package com.elsanex.designer;

/**
 * An ElementContainerPolicy with no added behavior.
 */
public final class ContainerLayoutPolicy extends ElementContainerPolicy {
    
}
