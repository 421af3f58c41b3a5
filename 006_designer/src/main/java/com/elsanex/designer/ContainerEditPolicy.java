package com.elsanex.designer;

/** Container policy of design-tree parts: new children go into the host's model node. */
public class ContainerEditPolicy extends ElementContainerPolicy {
}
