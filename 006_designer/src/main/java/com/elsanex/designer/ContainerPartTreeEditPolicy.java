package com.elsanex.designer;

/** Tree container policy: creates children in, and reorders the children of, the host's model node. */
public class ContainerPartTreeEditPolicy extends TreeContainerEditPolicy {
}
