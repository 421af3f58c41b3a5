package com.elsanex.designer;

/** Container policy: new children go into the host's model node. */
public class PartContainerEditPolicy extends ContainerEditPolicy {
}
